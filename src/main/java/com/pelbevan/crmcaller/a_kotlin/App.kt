/*
 * Gives Kotlin code a Context: the getter calls CrmCallerApp.getInstance() on every read and
 * caches nothing.
 */
package com.pelbevan.crmcaller.a_kotlin

import android.app.Application
import android.content.Context
import com.pelbevan.crmcaller.CrmCallerApp

/**
 * Kotlin 页面的 Application，instance 取正在运行的 CrmCallerApp
 */
open class App : Application() {
    companion object {
        val instance: Context get() = CrmCallerApp.getInstance()
    }
}
