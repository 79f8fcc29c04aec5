/*
 * Tracks the last resumed activity in App.currentActivity once registered as the application's
 * lifecycle callbacks; only the resume and destroy hooks act.
 */
package com.company.xiaojiuwo

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * 记录当前显示的 Activity（App.currentActivity）
 */
class AppCallback : Application.ActivityLifecycleCallbacks {
    override fun onActivityResumed(activity: Activity) {
        App.currentActivity = activity
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Clears only if the destroyed activity is still the stored one: after A resumes, B
        // resumes and then A is destroyed, B stays current.
        if (App.currentActivity == activity) App.currentActivity = null
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
