/*
 * Shows member rights as pages of a ViewPager2. The list and a start index arrive as intent
 * extras, each page is a VipInterestFragment built from one entry, and the pager opens on the
 * given index.
 */
package com.company.xiaojiuwo.ui.vip.view.activity

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.ui.vip.entity.response.VipRightEntity
import com.company.xiaojiuwo.ui.vip.view.fragment.VipInterestFragment
import com.ralrotec.base.manager.StatusBarManager
import com.ralrotec.base.view.activity.BaseActivity
import com.ralrotec.common.manager.TitleBarManager
import kotlinx.android.synthetic.main.activity_vip_interest.*

/**
 * 会员权益详情：每项权益一页，打开时停在点击的那一项
 */
class VipInterestActivity : BaseActivity() {

    override fun setContentView(): Int = R.layout.activity_vip_interest

    override fun initStatusBar() {
        StatusBarManager.setStatusBar(this, R.color.vip_interest_theme, false)
    }

    @Suppress("UNCHECKED_CAST")
    override fun init() {
        // A missing extra, or one that is not an ArrayList, gives an empty list and so no pages.
        // Element types are not checked at runtime, which is why the warning is suppressed.
        val list = intent.getSerializableExtra("vipInterestList") as? ArrayList<VipRightEntity> ?: arrayListOf()
        vp_interest.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = list.size

            override fun createFragment(position: Int): Fragment = VipInterestFragment.newInstance(list[position])
        }
        // Jumps to the page without a scroll animation; with no position extra, the first page is
        // shown.
        vp_interest.setCurrentItem(intent.getIntExtra("position", 0), false)
    }

    override fun setListener() {
        super.setListener()
        TitleBarManager.backListener(toolbar) { finish() }
    }
}
