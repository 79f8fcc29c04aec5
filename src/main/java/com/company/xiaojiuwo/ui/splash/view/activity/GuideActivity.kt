/*
 * First-launch guide. Pressing the experience button records that the guide was seen and then
 * opens the main screen.
 */
package com.company.xiaojiuwo.ui.splash.view.activity

import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.common.manager.DataSaveManager
import com.company.xiaojiuwo.common.manager.RouterManager
import com.company.xiaojiuwo.config.Constant
import com.ralrotec.base.manager.StatusBarManager
import com.ralrotec.base.view.activity.BaseActivity

import kotlinx.android.synthetic.main.activity_guide.*

/**
 * 引导页：首次启动显示，点击立即体验进入首页
 */
class GuideActivity : BaseActivity() {

    override fun setContentView(): Int = R.layout.activity_guide

    override fun initStatusBar() {
        StatusBarManager.setImmersionStatusBar(this)
    }

    override fun init() {
    }

    override fun setListener() {
        super.setListener()
        tv_experience.setOnClickListener {
            // 记录已看过引导页，下次启动直接进入首页
            DataSaveManager.put(Constant.KEY_IS_NOT_FIRST, true)
            RouterManager.routerToMainActivity(this)
            // Finishing removes the guide from the back stack, so Back from the main screen does
            // not return here.
            finish()
        }
    }
}
