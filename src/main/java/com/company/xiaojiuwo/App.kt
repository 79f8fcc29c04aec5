/*
 * Application entry point that, on start, stores itself as a process-wide context, runs a logout
 * check, starts upgrade handling, starts customer service only if privacy terms are agreed, and
 * registers activity lifecycle callbacks. The companion holds mutable state shared across the app.
 */
package com.company.xiaojiuwo

import android.app.Activity
import android.app.Application
import android.content.Context

import androidx.multidex.MultiDexApplication

import com.company.xiaojiuwo.common.manager.CustomerServiceManager
import com.company.xiaojiuwo.common.manager.PrivacyManager
import com.company.xiaojiuwo.common.manager.UpgradeManager
import com.company.xiaojiuwo.common.manager.UserInfoManager
import com.company.xiaojiuwo.ui.shoppingcar.entity.LimitEntity

class App : MultiDexApplication() {


    companion object {
        var limitList = ArrayList<LimitEntity>()
        var context: Context? = null
        var homeTabPosition: Int = 0
        var currentActivity: Activity? = null
        var inviteCode: String = ""
        /**
         * Becomes true only when startup saw privacy agreement, so otherwise customer service
         * stays uninitialized.
         */
        var isCustomerServiceInit = false
    }

    var callback: Application.ActivityLifecycleCallbacks = AppCallback()

    override fun onCreate() {
        super.onCreate()
        // Must be set before the calls below, which dereference it with !!.
        context = this
        UserInfoManager.versionLogout(context!!, false)
        UpgradeManager.init(this)
        if (PrivacyManager.isAgree()) {
            CustomerServiceManager.init(context!!)
            isCustomerServiceInit = true
        }
        registerActivityLifecycleCallbacks(callback)
    }

}
