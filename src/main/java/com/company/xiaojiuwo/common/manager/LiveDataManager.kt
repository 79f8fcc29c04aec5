/*
 * Holds process-wide LiveData shared between screens. Every post goes through postValue, so any
 * thread may call it. Observers get values on the main thread, and several posts made before
 * dispatch deliver only the last.
 */
package com.company.xiaojiuwo.common.manager

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.company.xiaojiuwo.ui.selectshop.entity.response.ShopEntity

/**
 * 页面间共享的数据
 */
object LiveDataManager {
    private val mainTabId = MutableLiveData<Int>()

    /** 购物车商品数 */
    @get:JvmName("shoppingCarCountLiveData")
    val shoppingCarCount = MutableLiveData<String>()

    /** 分类页要显示的一级分类 */
    val firstClassifyId = MutableLiveData<String>()

    /** 订单中心要显示的订单类型 */
    val orderType = MutableLiveData<Int>()

    /** 当前门店 */
    val shopInfo = MutableLiveData<ShopEntity>()

    fun postMainTabId(tabId: Int) = mainTabId.postValue(tabId)

    fun getMainTabId(): LiveData<Int> = mainTabId

    fun postShoppingCarCount(count: String) = shoppingCarCount.postValue(count)

    /**
     * The property's getter is renamed so its JVM name does not clash with this function.
     */
    fun getShoppingCarCount(): LiveData<String> = shoppingCarCount

    fun postFirstClassifyId(id: String) = firstClassifyId.postValue(id)

    fun postOrderType(type: Int) = orderType.postValue(type)

    /** 切换门店：保存并通知 */
    fun postShopInfo(shop: ShopEntity) {
        // Saved first, so observers that read ShopInfoManager already see the new shop.
        ShopInfoManager.saveShopInfo(shop)
        shopInfo.postValue(shop)
    }
}
