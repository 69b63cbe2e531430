/*
 * Mutable entry for a choice list: a name, a checked flag and an integer type.
 */
package com.pelbevan.crmcaller.a_kotlin.widget.popup_window.taskchoose.bean

class SelectBean {
    var name: String? = null
    var check: Boolean = false
    var type: Int = 0
}
