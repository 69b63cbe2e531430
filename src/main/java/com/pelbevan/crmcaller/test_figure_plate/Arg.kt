/*
 * Process-wide singleton of mutable type, mobile and cAllType values that any caller can
 * overwrite.
 */
package com.pelbevan.crmcaller.test_figure_plate

object Arg {
    var type = 0
    var mobile: String? = null
    var cAllType = 0
}
