/*
 * Persists the current shop as string entries through DataSaveManager and reads each one back. A
 * missing or empty entry falls back to the matching field of Constant.DEFAULT_SHOP, and to "0" for
 * distance. The shopId and isDirectSaleShop properties recompute on every read. isNowAtOpenTime
 * compares the current minute of the day with the stored hours.
 */
package com.company.xiaojiuwo.common.manager

import com.company.xiaojiuwo.config.Constant
import com.company.xiaojiuwo.ui.selectshop.entity.response.ShopEntity
import java.util.Calendar

/**
 * 当前门店；未选择时为默认门店
 */
object ShopInfoManager {

    /**
     * The JVM getter names are changed so they do not collide with getShopId() and
     * isDirectSaleShop().
     */
    @get:JvmName("shopIdValue")
    val shopId: String
        get() = getShopId()

    /** 直营店（与默认门店同类型） */
    @get:JvmName("isDirectSaleShopValue")
    val isDirectSaleShop: Boolean
        get() = isDirectSaleShop()

    fun saveShopInfo(shop: ShopEntity) {
        DataSaveManager.put(Constant.KEY_SHOP_ID, shop.shopId)
        DataSaveManager.put(Constant.KEY_SHOP_NAME, shop.shopName)
        DataSaveManager.put(Constant.KEY_SHOP_ADDRESS, shop.shopAddress)
        DataSaveManager.put(Constant.KEY_SHOP_LA, shop.latitude)
        DataSaveManager.put(Constant.KEY_SHOP_LO, shop.longitude)
        DataSaveManager.put(Constant.KEY_SHOP_TYPE, shop.shopType)
        DataSaveManager.put(Constant.KEY_SHOP_PHONE, shop.phone)
        DataSaveManager.put(Constant.KEY_SHOP_START_TIME, shop.startTime)
        DataSaveManager.put(Constant.KEY_SHOP_END_TIME, shop.endTime)
        DataSaveManager.put(Constant.KEY_SHOP_DISTANCE, shop.kilometer)
    }

    /**
     * Treats a saved empty string as unsaved, so saving "" for a field reverts it to the default.
     */
    private fun get(key: String, default: String): String =
        DataSaveManager.getString(key).takeUnless { it.isNullOrEmpty() } ?: default

    fun getDefaultShop(): ShopEntity = Constant.DEFAULT_SHOP

    fun getShopId() = get(Constant.KEY_SHOP_ID, Constant.DEFAULT_SHOP.shopId)

    fun getShopName() = get(Constant.KEY_SHOP_NAME, Constant.DEFAULT_SHOP.shopName)

    fun getShopAddress() = get(Constant.KEY_SHOP_ADDRESS, Constant.DEFAULT_SHOP.shopAddress)

    fun getShopPhone() = get(Constant.KEY_SHOP_PHONE, Constant.DEFAULT_SHOP.phone)

    fun getShopStartTime() = get(Constant.KEY_SHOP_START_TIME, Constant.DEFAULT_SHOP.startTime)

    fun getShopEndTime() = get(Constant.KEY_SHOP_END_TIME, Constant.DEFAULT_SHOP.endTime)

    /** 与门店的距离（km） */
    fun getShopDistance() = get(Constant.KEY_SHOP_DISTANCE, "0")

    /**
     * A shop is direct-sale when its stored type equals the default shop's type; with nothing
     * saved, it counts as direct-sale.
     */
    fun isDirectSaleShop() = get(Constant.KEY_SHOP_TYPE, Constant.DEFAULT_SHOP.shopType) == Constant.DEFAULT_SHOP.shopType

    /** 当前时间是否在营业时间（H:mm）内 */
    fun isNowAtOpenTime(): Boolean {
        // Parses H:mm into minutes, so "9:30" gives 570; text without a colon, or with parts that
        // are not numbers, throws.
        fun minutes(time: String) = time.split(":").let { it[0].trim().toInt() * 60 + it[1].trim().toInt() }
        val now = Calendar.getInstance().let { it.get(Calendar.HOUR_OF_DAY) * 60 + it.get(Calendar.MINUTE) }
        // The range is inclusive. With 9:00 to 22:00, 22:00 (1320) is open and 22:01 is not. An
        // end earlier than the start makes the range empty, so the result is false.
        return now in minutes(getShopStartTime())..minutes(getShopEndTime())
    }
}
