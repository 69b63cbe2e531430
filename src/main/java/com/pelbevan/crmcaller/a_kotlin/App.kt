// The Kotlin screens' Application type; its instance is the running CrmCallerApp's context.
package com.pelbevan.crmcaller.a_kotlin

import android.app.Application
import android.content.Context
import com.pelbevan.crmcaller.CrmCallerApp

open class App : Application() {
    companion object {
        val instance: Context get() = CrmCallerApp.getInstance()
    }
}
