/*
 * Keeps a list of registered activities and, on exit, finishes each one before ending the process;
 * the lazily created companion instance holds that list.
 */
package com.pelbevan.crmcaller.a_kotlin.utils

import android.app.Activity
import com.pelbevan.crmcaller.a_kotlin.App
import java.util.LinkedList

/**
 * des:退出APP的工具类
 */
class ExitAPPUtil : App() {
    private val activityList: MutableList<Activity?> =
        LinkedList()

    // add Activity
    fun addActivity(activity: Activity?) {
        activityList.add(activity)
    }

    fun exit() {
        for (activity in activityList) {
            activity!!.finish()
        }
        // Runs only after every listed activity has been asked to finish; status 0 then ends the
        // process, so nothing after this call runs.
        System.exit(0)
    }

    companion object {
        // 懒加载的单例
        var instance: ExitAPPUtil? = null
            get() {
                if (field == null) {
                    field = ExitAPPUtil()
                }
                return field
            }
            private set
    }
}
