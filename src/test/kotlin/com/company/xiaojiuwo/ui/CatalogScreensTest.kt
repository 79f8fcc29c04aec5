package com.company.xiaojiuwo.ui

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.ServerTest
import com.company.xiaojiuwo.common.manager.DataSaveManager
import com.company.xiaojiuwo.common.manager.PrivacyManager
import com.company.xiaojiuwo.common.manager.ShopInfoManager
import com.company.xiaojiuwo.ui.address.entity.response.AddressListEntity
import com.company.xiaojiuwo.ui.address.view.activity.AddAddressActivity
import com.company.xiaojiuwo.ui.address.view.activity.AddressListActivity
import com.company.xiaojiuwo.ui.home.view.fragment.HomeFragment
import com.company.xiaojiuwo.ui.main.view.activity.MainActivity
import com.company.xiaojiuwo.ui.product.view.activity.ProductDetailActivity
import com.company.xiaojiuwo.ui.product.view.activity.ProductListActivity
import com.company.xiaojiuwo.ui.product.view.activity.ProductSearchActivity
import com.company.xiaojiuwo.ui.selectshop.entity.response.ShopEntity
import com.ralrotec.base.widget.flow.TagFlowLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** 商品、首页与地址的页面：从入口一路点下去 */
@RunWith(RobolectricTestRunner::class)
class CatalogScreensTest : ServerTest() {

    @After
    fun forgetPosition() {
        listOf("latitude", "longitude", "city").forEach { System.clearProperty("location.$it") }
    }

    private fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "$what not reached" }
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private fun find(view: View, text: String): View? = when {
        !view.isShown -> null
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    /** Taps the list row (or tag) that shows the text, once it is shown. */
    private fun tapRow(activity: Activity, text: String) {
        waitFor(text) { find(activity.window.decorView, text) != null }
        var row = find(activity.window.decorView, text)!!
        while (row.parent !is RecyclerView && row.parent !is TagFlowLayout) row = row.parent as View
        row.performClick()
    }

    private fun toastAfter(action: () -> Unit): String? {
        ShadowToast.reset()
        action()
        waitFor("a toast") { ShadowToast.getLatestToast() != null }
        return ShadowToast.getTextOfLatestToast()
    }

    /** 首页：服务端的功能入口、生活馆与分类，点击按配置跳转；优惠卡入口只在活动上线时放行 */
    @Test
    fun homeTabRowsRouteTheirTaps() {
        PrivacyManager.saveAgree(true)
        DataSaveManager.put("userId", "U1")
        ShopInfoManager.saveShopInfo(ShopEntity(shopId = "S1"))
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val home = main.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()
        waitFor("online activity") { home.onlineActivityData != null }
        val started = shadowOf(main)
        val routes = listOf("发现" to "FindActivity", "优惠卡" to "DiscountsCardActivity", "¥1099.00" to "ProductDetailActivity", "新人有礼" to "NewUserActivity")
        for ((text, screen) in routes) {
            tapRow(main, text)
            assertEquals(screen, started.nextStartedActivity.component!!.shortClassName.substringAfterLast('.'))
        }
        home.onlineActivityData = null
        assertEquals("暂无上线活动", toastAfter { tapRow(main, "优惠卡") })
        assertNull(started.nextStartedActivity)
    }

    /** 商品详情：立即购买的数量不少于 1，超出库存提示，超出限购被拒，限购内去提交订单 */
    @Test
    fun productDetailBuyNowWithinStockAndLimit() {
        DataSaveManager.put("userId", "U1")
        ShopInfoManager.saveShopInfo(ShopEntity(shopId = "S1"))
        val detail = Robolectric.buildActivity(ProductDetailActivity::class.java, Intent().putExtra("commodityId", "c101")).setup().get()
        waitFor("the product") { find(detail.window.decorView, "五粮液 52度") != null }
        fun buyDialog(): View {
            detail.findViewById<View>(R.id.tv_buy).performClick()
            return ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_confirm).rootView
        }
        var dialog = buyDialog()
        val count = dialog.findViewById<EditText>(R.id.et_count)
        dialog.findViewById<View>(R.id.tv_minus).performClick()
        assertEquals("1", count.text.toString())
        repeat(9) { dialog.findViewById<View>(R.id.tv_plus).performClick() }
        assertEquals("商品库存不足", toastAfter { dialog.findViewById<View>(R.id.tv_plus).performClick() })
        assertEquals("五粮液 52度每次限购6件", toastAfter { dialog.findViewById<View>(R.id.tv_confirm).performClick() })

        dialog = buyDialog()
        dialog.findViewById<View>(R.id.tv_plus).performClick()
        dialog.findViewById<View>(R.id.tv_confirm).performClick()
        waitFor("order submission") { shadowOf(detail).peekNextStartedActivity() != null }
        assertEquals(1, shadowOf(detail).nextStartedActivity.getIntExtra("type", 0))
        assertEquals("2", server.rows("buyNow").single().get("quantity").asString)
    }

    /** 商品详情的活动与领券弹框：活动标签，领取一张商品券后该行已领数随之更新 */
    @Test
    fun productDetailActivityAndCouponDialogs() {
        DataSaveManager.put("userId", "U1")
        ShopInfoManager.saveShopInfo(ShopEntity(shopId = "S1"))
        val detail = Robolectric.buildActivity(ProductDetailActivity::class.java, Intent().putExtra("commodityId", "c101")).setup().get()
        waitFor("the product") { find(detail.window.decorView, "五粮液 52度") != null }
        detail.findViewById<View>(R.id.ll_active).performClick()
        val active = ShadowDialog.getLatestDialog()
        waitFor("the label") { find(active.window!!.decorView, "买6赠1") != null }
        active.dismiss()
        detail.findViewById<View>(R.id.ll_coupon).performClick()
        waitFor("the coupon dialog") { ShadowDialog.getLatestDialog() !== active }
        val coupons = ShadowDialog.getLatestDialog().window!!.decorView
        waitFor("a coupon") { find(coupons, "领取") != null }
        find(coupons, "领取")!!.performClick()
        waitFor("one acquired") { coupons.findViewById<TextView>(R.id.tv_name).text.contains("已领1张") }
    }

    /** 搜索页：空词被拒，搜索词去结果页；分类列表逐页加载到最后一页 */
    @Test
    fun searchThenResultsAndCategoryPaging() {
        PrivacyManager.saveAgree(true)
        DataSaveManager.put("userId", "U1")
        ShopInfoManager.saveShopInfo(ShopEntity(shopId = "S1"))
        val search = Robolectric.buildActivity(ProductSearchActivity::class.java).setup().get()
        waitFor("hot words") { find(search.window.decorView, "茅台") != null }
        assertEquals("请输入搜索内容", toastAfter { search.findViewById<View>(R.id.search).performClick() })
        search.findViewById<EditText>(R.id.et).setText(" 五粮液 ")
        search.findViewById<View>(R.id.search).performClick()
        val results = shadowOf(search).nextStartedActivity
        assertEquals("五粮液", results.getStringExtra("content"))
        val found = Robolectric.buildActivity(ProductListActivity::class.java, results).setup().get()
        val grid = found.findViewById<RecyclerView>(R.id.rc_product)
        waitFor("2 results") { grid.adapter!!.itemCount == 2 }

        val list = Robolectric.buildActivity(ProductListActivity::class.java, Intent().putExtra("firstClassifyId", "1")).setup().get()
        val products = list.findViewById<RecyclerView>(R.id.rc_product)
        waitFor("page 1") { products.adapter!!.itemCount == 10 }
        val refresh = list.findViewById<SmartRefreshLayout>(R.id.refresh)
        refresh.autoLoadMore()
        waitFor("page 2") { products.adapter!!.itemCount == 13 }
        refresh.autoLoadMore()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(13, products.adapter!!.itemCount)
    }

    /** 新增地址：空项逐个被拒，选好省市区与标签后保存；列表里选中它带回 */
    @Test
    fun addAnAddressThenChooseIt() {
        DataSaveManager.put("userId", "U1")
        System.setProperty("location.latitude", "45.7499")
        System.setProperty("location.longitude", "126.6830")
        System.setProperty("location.city", "哈尔滨市")
        val add = Robolectric.buildActivity(AddAddressActivity::class.java).setup().get()
        val save = add.findViewById<View>(R.id.tv_add_address)
        assertEquals("请输入收货人姓名", toastAfter { save.performClick() })
        add.findViewById<EditText>(R.id.et_receive_name).setText("张三")
        assertEquals("请输入电话", toastAfter { save.performClick() })
        add.findViewById<EditText>(R.id.et_phone).setText("13800000001")
        assertEquals("请输入地址", toastAfter { save.performClick() })
        add.findViewById<View>(R.id.et_address).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("请输入详细地址", toastAfter { save.performClick() })
        add.findViewById<EditText>(R.id.et_detail_address).setText("中央大街 1 号")
        tapRow(add, "公司")
        assertEquals("添加地址成功", toastAfter { save.performClick() })
        assertEquals(true, add.isFinishing)

        val list = Robolectric.buildActivity(AddressListActivity::class.java, Intent().putExtra("isSelect", true)).setup().get()
        tapRow(list, "张三")
        val chosen = shadowOf(list).resultIntent.getSerializableExtra("selectedAddress") as AddressListEntity.Address
        assertEquals(listOf("张三", "13800000001", "4"), listOf(chosen.name, chosen.phoneNum, chosen.addressClassify.toString()))
        assertEquals("黑龙江省哈尔滨市", chosen.address.take(8))
    }
}
