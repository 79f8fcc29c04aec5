/*
 * Splash advertisement. A delayed runnable and the skip button both call next, which cancels the
 * pending runnable before opening the main screen. onDestroy also cancels it, so leaving early
 * never starts navigation later.
 */
package com.company.xiaojiuwo.ui.splash.view.activity

import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.common.manager.RouterManager
import com.ralrotec.base.manager.StatusBarManager
import com.ralrotec.base.view.activity.BaseActivity

import kotlinx.android.synthetic.main.activity_ad.*

/**
 * 广告页：展示3秒或点击跳过后进入首页
 */
class AdActivity : BaseActivity() {

    // Kept as one instance so that the same object can be removed from the view's queue.
    private val toMain = Runnable { next() }

    override fun setContentView(): Int = R.layout.activity_ad

    override fun initStatusBar() {
        StatusBarManager.setImmersionStatusBar(this)
    }

    override fun init() {
        // The delay is 3000 milliseconds, and it is posted on the skip view, so removing it uses
        // that view too.
        tv_skip.postDelayed(toMain, 3000)
    }

    override fun setListener() {
        super.setListener()
        tv_skip.setOnClickListener { next() }
    }

    private fun next() {
        // Cancelling here stops the timer from opening the main screen a second time after a
        // manual skip.
        tv_skip.removeCallbacks(toMain)
        RouterManager.routerToMainActivity(this)
        finish()
    }

    override fun onDestroy() {
        tv_skip.removeCallbacks(toMain)
        super.onDestroy()
    }
}
