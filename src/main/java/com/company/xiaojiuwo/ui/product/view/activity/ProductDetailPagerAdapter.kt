/*
 * Serves the given fragments to a ViewPager2 by index, one page each, tied to the owner's
 * lifecycle.
 */
package com.company.xiaojiuwo.ui.product.view.activity

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * 商品详情页的商品与评价两页
 */
class ProductDetailPagerAdapter(activity: FragmentActivity, private val fragments: ArrayList<out Fragment>, owner: LifecycleOwner) :
    FragmentStateAdapter(activity.supportFragmentManager, owner.lifecycle) {

    override fun getItemCount(): Int = fragments.size

    /**
     * Page order follows the order of the list passed in.
     */
    override fun createFragment(position: Int): Fragment = fragments[position]
}
