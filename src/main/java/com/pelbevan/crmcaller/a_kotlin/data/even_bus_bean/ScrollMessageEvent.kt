// The task list row to scroll to (-1: none), posted on EventBus.
package com.pelbevan.crmcaller.a_kotlin.data.even_bus_bean

class ScrollMessageEvent {
    var position: Int = 0
}
