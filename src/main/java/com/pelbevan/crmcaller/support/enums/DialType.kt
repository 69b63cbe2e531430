/*
 * Lists the dial types, each with a numeric id and a string type, and maps either one back to its
 * constant.
 */
package com.pelbevan.crmcaller.support.enums

enum class DialType(
    val id: Int,
    val type: String
) {

    CARD_DIAL(0, "card"),

    CLICK_DIAL(1, "click"),

    BACK_DIAL(2, "intellect_call"),//回拨

    DIRECT_DIAL(3, "direct");

    companion object {
        /**
         * Compares id with each constant's id; a null id or an unknown one such as 5 gives null.
         */
        fun build(id: Int?): DialType? {

            return when {
                id != null && id == CARD_DIAL.id -> CARD_DIAL
                id != null && id == CLICK_DIAL.id -> CLICK_DIAL
                id != null && id == BACK_DIAL.id -> BACK_DIAL
                id != null && id == DIRECT_DIAL.id -> DIRECT_DIAL
                else -> null
            }
        }

        /**
         * Uses an exact, case-sensitive match on type, so "Card" or null returns null.
         */
        fun build(type: String?): DialType? {
            return when (type) {
                CARD_DIAL.type -> CARD_DIAL
                CLICK_DIAL.type -> CLICK_DIAL
                BACK_DIAL.type -> BACK_DIAL
                DIRECT_DIAL.type -> DIRECT_DIAL
                else -> null
            }
        }
    }

}
