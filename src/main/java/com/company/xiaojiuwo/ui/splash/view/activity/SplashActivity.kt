/*
 * Launch screen that waits for the privacy check, then sends the user on to one of two screens.
 * init passes PrivacyManager.checkAgree a callback that ignores its Boolean and calls next. next
 * reads KEY_IS_NOT_FIRST, defaulting to false, routes to the main screen when it is true or to the
 * guide screen otherwise, and finishes this activity either way.
 */
package com.company.xiaojiuwo.ui.splash.view.activity

import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.common.manager.DataSaveManager
import com.company.xiaojiuwo.common.manager.PrivacyManager
import com.company.xiaojiuwo.common.manager.RouterManager
import com.company.xiaojiuwo.config.Constant
import com.ralrotec.base.listener.OnConfirmClickListener
import com.ralrotec.base.manager.StatusBarManager
import com.ralrotec.base.view.activity.BaseActivity

/**
 * 闪屏页
 */
class SplashActivity: BaseActivity() {

    override fun setContentView(): Int = R.layout.activity_splash

    override fun initStatusBar() {
        StatusBarManager.setImmersionStatusBar(this)
    }

    override fun init() {
        PrivacyManager.checkAgree(this,true,object : OnConfirmClickListener<Boolean>{
            override fun onConfirmClick(b: Boolean?) {
                next()
            }
        })
    }

    private fun next(){
        val isNotFirst = DataSaveManager.getBoolean(Constant.KEY_IS_NOT_FIRST,false)
        if (isNotFirst)
        {
            RouterManager.routerToMainActivity(this)
            finish()
        }
        else
        {
            RouterManager.routerToGuideActivity(this)
            finish()
        }
    }

    override fun finish() {
        super.finish()
        // Zero animations here remove the exit transition for every finish call on this activity.
        overridePendingTransition(0, 0)
    }
}
