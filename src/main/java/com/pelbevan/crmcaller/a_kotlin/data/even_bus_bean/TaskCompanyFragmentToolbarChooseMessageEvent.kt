/*
 * Mutable event object carrying one nullable name, null until assigned.
 */
package com.pelbevan.crmcaller.a_kotlin.data.even_bus_bean

class TaskCompanyFragmentToolbarChooseMessageEvent {
    var name: String? = null
}
