/*
 * Each onActivityStarted adds one to a companion counter and each onActivityStopped removes one,
 * so the count is zero when no activity is started. The counter is shared across instances, so
 * registering the callback twice would count every start twice.
 */
package com.pelbevan.crmcaller.utils

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * 统计已启动的 Activity 数，判断应用是否在后台
 */
class MyActivityLifecycleCallback : Application.ActivityLifecycleCallbacks {

    companion object {
        private var startedCount = 0

        fun isAppBackground(): Boolean = startedCount <= 0
    }

    override fun onActivityStarted(activity: Activity) {
        startedCount++
    }

    override fun onActivityStopped(activity: Activity) {
        startedCount--
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
