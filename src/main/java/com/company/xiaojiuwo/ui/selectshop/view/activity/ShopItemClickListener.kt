/*
 * Handles a tap on a shop row. It persists the shop, broadcasts it, reports RESULT_OK and closes
 * the selection screen, in that order.
 */
package com.company.xiaojiuwo.ui.selectshop.view.activity

import android.app.Activity
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.company.xiaojiuwo.common.manager.LiveDataManager
import com.company.xiaojiuwo.common.manager.ShopInfoManager
import com.company.xiaojiuwo.ui.selectshop.entity.response.ShopEntity

/**
 * 选中门店：保存并通知，返回 RESULT_OK
 */
class ShopItemClickListener(private val activity: SelectShopActivity) : BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // A null adapter or an item that is not a ShopEntity returns without doing anything, so
        // the activity stays open.
        val shop = adapter?.getItem(position) as? ShopEntity ?: return
        ShopInfoManager.saveShopInfo(shop)
        LiveDataManager.postShopInfo(shop)
        activity.setResult(Activity.RESULT_OK)
        activity.finish()
    }
}
