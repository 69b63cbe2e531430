// A Kotlin object holding the arguments of the current call.
package com.pelbevan.crmcaller.test_figure_plate

object Arg {
    var type = 0            // 0 direct, 1 card, 2 callback
    var mobile: String? = null
    var cAllType = 0
}
