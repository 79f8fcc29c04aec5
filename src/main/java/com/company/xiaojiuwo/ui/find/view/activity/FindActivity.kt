/*
 * Hosts a WineHouseFragment in the fl_content container, asks it to refresh with an empty id, and
 * closes the screen on the toolbar's back button.
 */
package com.company.xiaojiuwo.ui.find.view.activity

import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.ui.winehouse.view.fragment.WineHouseFragment
import com.ralrotec.base.view.activity.BaseActivity
import com.ralrotec.common.manager.TitleBarManager
import kotlinx.android.synthetic.main.activity_find.*

/**
 * 发现：酒馆的轮播、活动与推荐商品
 */
class FindActivity : BaseActivity() {
    private val wineHouseFragment = WineHouseFragment()

    override fun setContentView(): Int = R.layout.activity_find

    override fun init() {
        // commitNow attaches the fragment at once, so the refresh call below reaches a fragment
        // that is already added.
        supportFragmentManager.beginTransaction().replace(R.id.fl_content, wineHouseFragment).commitNow()
        // 空 id 为默认酒馆
        wineHouseFragment.refresh("")
    }

    override fun setListener() {
        super.setListener()
        TitleBarManager.backListener(toolbar) { finish() }
    }
}
