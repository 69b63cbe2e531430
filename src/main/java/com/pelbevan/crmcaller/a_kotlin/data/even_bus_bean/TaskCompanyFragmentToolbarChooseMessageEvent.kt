// The resource kind chosen in the task toolbar's popup, posted on EventBus.
package com.pelbevan.crmcaller.a_kotlin.data.even_bus_bean

class TaskCompanyFragmentToolbarChooseMessageEvent {
    var name: String? = null
}
