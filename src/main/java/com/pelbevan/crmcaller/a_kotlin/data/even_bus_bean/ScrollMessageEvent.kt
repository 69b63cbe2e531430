/*
 * Mutable event object carrying one list position, which defaults to zero.
 */
package com.pelbevan.crmcaller.a_kotlin.data.even_bus_bean

class ScrollMessageEvent {
    var position: Int = 0
}
