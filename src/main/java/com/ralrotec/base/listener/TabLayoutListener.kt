/*
 * Gives empty bodies for all three tab callbacks, so a subclass overrides only the ones it needs.
 */
package com.ralrotec.base.listener

import com.google.android.material.tabs.TabLayout

/**
 * TabLayout 选中监听，按需重写
 */
open class TabLayoutListener : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab?) {}
    override fun onTabUnselected(tab: TabLayout.Tab?) {}
    override fun onTabReselected(tab: TabLayout.Tab?) {}
}
