/*
 * Robolectric tests that start the shopping app's screens one by one and drive them by tapping
 * what they show, checking toasts, started intents, dialogs and the rows the server recorded. Each
 * test first sets state: the logged-in userId in DataSaveManager, the current shop in
 * ShopInfoManager, privacy consent, and a position in the "location.*" system properties along
 * with granted location permissions. waitFor carries every step across the app's asynchronous
 * loads by polling and draining the main looper. find and tapRow locate views by their exact text,
 * and toastAfter captures the message an action produces. forgetPosition clears the position after
 * every test.
 */
package com.company.xiaojiuwo.ui

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.ServerTest
import com.company.xiaojiuwo.common.manager.CityInfoManager
import com.company.xiaojiuwo.common.manager.DataSaveManager
import com.company.xiaojiuwo.common.manager.PrivacyManager
import com.company.xiaojiuwo.common.manager.ShopInfoManager
import com.company.xiaojiuwo.ui.address.entity.response.AddressListEntity
import com.company.xiaojiuwo.ui.address.view.activity.AddAddressActivity
import com.company.xiaojiuwo.ui.address.view.activity.AddressListActivity
import com.company.xiaojiuwo.ui.activeZone.view.activity.ActiveZoneActivity
import com.company.xiaojiuwo.ui.category.view.fragment.CategoryFragment
import com.company.xiaojiuwo.ui.find.view.activity.FindActiveListActivity
import com.company.xiaojiuwo.ui.find.view.activity.FindActivity
import com.company.xiaojiuwo.ui.home.view.fragment.HomeFragment
import com.company.xiaojiuwo.ui.main.view.activity.MainActivity
import com.company.xiaojiuwo.ui.mine.settle
import com.company.xiaojiuwo.ui.news.view.activity.NewsActivity
import com.company.xiaojiuwo.ui.newuser.view.activity.NewUserActivity
import com.company.xiaojiuwo.ui.product.view.activity.ProductDetailActivity
import com.company.xiaojiuwo.ui.product.view.activity.ProductEvaluationListActivity
import com.company.xiaojiuwo.ui.product.view.activity.ProductListActivity
import com.company.xiaojiuwo.ui.product.view.activity.ProductSearchActivity
import com.company.xiaojiuwo.ui.selectshop.entity.response.ShopEntity
import com.company.xiaojiuwo.ui.selectshop.view.activity.SelectCityActivity
import com.company.xiaojiuwo.ui.selectshop.view.activity.SelectCityOldActivity
import com.company.xiaojiuwo.ui.selectshop.view.activity.SelectShopActivity
import com.company.xiaojiuwo.ui.topay.entity.request.CommitOrderBean
import com.company.xiaojiuwo.ui.topay.viewmodel.PayViewModel
import com.company.xiaojiuwo.ui.winehouse.view.activity.WineHouseDetailActivity
import com.google.android.material.tabs.TabLayout
import com.tencent.tencentmap.mapsdk.maps.MapView
import com.ralrotec.base.widget.flow.TagFlowLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import kotlinx.android.synthetic.main.activity_main.nav_view
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** 商品、首页与地址的页面：从入口一路点下去 */
@RunWith(RobolectricTestRunner::class)
class CatalogScreensTest : ServerTest() {

    /**
     * System properties belong to the whole JVM, so the position set by one test would otherwise
     * still be there for the next test in the same process.
     */
    @After
    fun forgetPosition() {
        listOf("latitude", "longitude", "city").forEach { System.clearProperty("location.$it") }
    }

    /**
     * Polls done about every 10 ms, which lets callbacks from background requests run on the main
     * thread between checks. It fails with "<what> not reached" after 10 seconds. When done is
     * already true, it returns without idling at all.
     */
    private fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            // The deadline is checked before each sleep, so a condition that never holds fails
            // after roughly 10 s instead of hanging the test.
            check(System.currentTimeMillis() < end) { "$what not reached" }
            Thread.sleep(10)
            // Runs the tasks already posted to the main looper, such as response handlers and
            // adapter updates. Without this, done would never see the results of the requests.
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /**
     * Depth-first search for the first shown TextView whose whole text equals text, taken in child
     * order. A hidden node ends the search of its subtree, and a partial match never counts, so
     * "¥1099.00" must be the entire text of the view.
     */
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
        // Climbs from the matching text view to the item view that is the direct child of the
        // RecyclerView or TagFlowLayout, because the item view carries the click. Text outside
        // both climbs to the decor view, whose parent is not a View, and the cast throws.
        while (row.parent !is RecyclerView && row.parent !is TagFlowLayout) row = row.parent as View
        row.performClick()
    }

    /**
     * Clears earlier toasts first, so a message left over from a previous step is never returned.
     * If action shows no toast within 10 s, waitFor throws rather than returning null.
     */
    private fun toastAfter(action: () -> Unit): String? {
        ShadowToast.reset()
        action()
        waitFor("a toast") { ShadowToast.getLatestToast() != null }
        return ShadowToast.getTextOfLatestToast()
    }

    /** 首页：服务端的功能入口、生活馆与分类，点击按配置跳转；优惠卡入口只在活动上线时放行 */
    @Test
    fun homeTabRowsRouteTheirTaps() {
        // Consent and login are stored before MainActivity is built, so the screen reads them on
        // its first start.
        PrivacyManager.saveAgree(true)
        DataSaveManager.put("userId", "U1")
        ShopInfoManager.saveShopInfo(ShopEntity(shopId = "S1"))
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val home = main.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()
        // The 优惠卡 entry's behaviour depends on onlineActivityData, so the routing taps start only
        // after it has loaded.
        waitFor("online activity") { home.onlineActivityData != null }
        val started = shadowOf(main)
        // Each pair is the exact text shown in a home row and the simple class name of the screen
        // that tapping it must start. "¥1099.00" is a product's price text.
        val routes = listOf("发现" to "FindActivity", "优惠卡" to "DiscountsCardActivity", "¥1099.00" to "ProductDetailActivity", "新人有礼" to "NewUserActivity",
            "限时秒杀" to "FlashSaleActivity", "促销活动" to "PromoteSalesListActivity", "拼团" to "GroupBuyingActivity", "砍价" to "CutActiveActivity", "待评价" to "WaitCommentActivity")
        for ((text, screen) in routes) {
            tapRow(main, text)
            // nextStartedActivity takes the started intents in order, so each tap is checked
            // against its own start. substringAfterLast reduces the short class name to the bare
            // class name.
            assertEquals(screen, started.nextStartedActivity.component!!.shortClassName.substringAfterLast('.'))
        }
        // With no loaded online activity, the discount card entry must refuse with a toast and
        // start nothing. The assertNull works because every earlier intent was already taken in
        // the loop.
        home.onlineActivityData = null
        assertEquals("暂无上线活动", toastAfter { tapRow(main, "优惠卡") })
        assertNull(started.nextStartedActivity)
    }

    /** 商品详情：当前规格显示为选中；立即购买的数量不少于 1，超出库存提示，超出限购被拒，限购内去提交订单 */
    @Test
    fun productDetailBuyNowWithinStockAndLimit() {
        DataSaveManager.put("userId", "U1")
        ShopInfoManager.saveShopInfo(ShopEntity(shopId = "S1"))
        val detail = Robolectric.buildActivity(ProductDetailActivity::class.java, Intent().putExtra("commodityId", "c101")).setup().get()
        waitFor("the product") { find(detail.window.decorView, "五粮液 52度") != null }
        val sizes = detail.findViewById<RecyclerView>(R.id.rv_size)
        waitFor("the sizes") { sizes.childCount > 0 }
        // The first size row is the current specification, so it must be drawn with the selected
        // shape.
        assertEquals(R.drawable.shape_product_detail_size_selected, shadowOf(sizes.getChildAt(0).background).createdFromResId)
        // Opens a fresh buy dialog and returns its root view, reached through its confirm button.
        fun buyDialog(): View {
            detail.findViewById<View>(R.id.tv_buy).performClick()
            return ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_confirm).rootView
        }
        var dialog = buyDialog()
        val count = dialog.findViewById<EditText>(R.id.et_count)
        // Minus at the starting count leaves it at 1, the floor.
        dialog.findViewById<View>(R.id.tv_minus).performClick()
        assertEquals("1", count.text.toString())
        // Nine presses take the count from 1 to 10. The tenth press would go past the stock and
        // only shows the stock toast.
        repeat(9) { dialog.findViewById<View>(R.id.tv_plus).performClick() }
        assertEquals("商品库存不足", toastAfter { dialog.findViewById<View>(R.id.tv_plus).performClick() })
        // Confirming 10 exceeds the per-order limit of 6, so the order is refused with the limit
        // message.
        assertEquals("五粮液 52度每次限购6件", toastAfter { dialog.findViewById<View>(R.id.tv_confirm).performClick() })

        // A new dialog starts again at 1, so one plus gives 2, which is the quantity the server
        // must receive.
        dialog = buyDialog()
        dialog.findViewById<View>(R.id.tv_plus).performClick()
        dialog.findViewById<View>(R.id.tv_confirm).performClick()
        // peekNextStartedActivity leaves the intent in place so that the next line can still read
        // it.
        waitFor("order submission") { shadowOf(detail).peekNextStartedActivity() != null }
        assertEquals(1, shadowOf(detail).nextStartedActivity.getIntExtra("type", 0))
        // Exactly one buyNow request was recorded, and its quantity was 2.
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
        // The activity dialog is kept so that the coupon wait can tell a newly opened dialog from
        // it.
        val active = ShadowDialog.getLatestDialog()
        waitFor("the label") { find(active.window!!.decorView, "买6赠1") != null }
        active.dismiss()
        detail.findViewById<View>(R.id.ll_coupon).performClick()
        // Reference comparison: the wait ends once a different dialog becomes the latest one.
        waitFor("the coupon dialog") { ShadowDialog.getLatestDialog() !== active }
        val coupons = ShadowDialog.getLatestDialog().window!!.decorView
        waitFor("a coupon") { find(coupons, "领取") != null }
        find(coupons, "领取")!!.performClick()
        // After one coupon is claimed, that row's name text must update in place to include
        // "已领1张".
        waitFor("one acquired") { coupons.findViewById<TextView>(R.id.tv_name).text.contains("已领1张") }
    }

    /** 定位在南岗店旁，本店 S1 无货的商品详情，等到切换门店按钮出现 */
    private fun outOfStockAtS1(): ProductDetailActivity {
        // S1 is saved as the current shop, and the position is placed beside another shop. c112
        // has no stock at S1, so the page offers a shop switch. Both callers record privacy
        // consent first.
        ShopInfoManager.saveShopInfo(ShopEntity(shopId = "S1"))
        System.setProperty("location.latitude", "45.7730")
        System.setProperty("location.longitude", "126.6180")
        System.setProperty("location.city", "哈尔滨市")
        // Without these grants, the screen cannot obtain the position that the shop switch depends
        // on.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val detail = Robolectric.buildActivity(ProductDetailActivity::class.java, Intent().putExtra("commodityId", "c112")).setup().get()
        waitFor("out of stock") { detail.findViewById<View>(R.id.tv_switch_shop).isShown }
        return detail
    }

    /** 本店无货：定位后切到附近有货的门店，页面按新门店重新加载可买；加入购物车按该店库存，下单记在该店 */
    @Test
    fun productDetailSwitchesToANearbyShopThatHasIt() {
        PrivacyManager.saveAgree(true)
        DataSaveManager.put("userId", "U1")
        val detail = outOfStockAtS1()
        val switchShop = detail.findViewById<View>(R.id.tv_switch_shop)
        // The toast begins with "已切换到" followed by the new shop, so only its prefix is compared.
        assertTrue(toastAfter { switchShop.performClick() }!!.startsWith("已切换到"))
        waitFor("in stock") { detail.findViewById<View>(R.id.tv_buy).isShown }
        // The switch is saved globally, not just on this page: S2 becomes the current shop.
        assertEquals("S2", ShopInfoManager.getShopId())
        detail.findViewById<View>(R.id.tv_add_shopping_car).performClick()
        assertEquals("添加成功", toastAfter { ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_confirm).performClick() })
        // Submits an order through PayViewModel directly, without the UI, to check that requests
        // made after the switch carry the new shop.
        val orderId = await(PayViewModel().commitOrder(CommitOrderBean("1", "2"))).data().orderId
        assertEquals("S2", server.find("orders", "orderId", orderId)!!.get("shopId").asString)
    }

    /** 本店无货时切换门店：服务端不可达，加载结束并提示原因 */
    @Test
    fun productDetailShopSwitchFailsWithoutTheServer() {
        PrivacyManager.saveAgree(true)
        val detail = outOfStockAtS1()
        val switchShop = detail.findViewById<View>(R.id.tv_switch_shop)
        // The server is stopped only after the switch button is shown, so the page load succeeded
        // and only the switch request fails.
        server.stop()
        assertEquals("网络连接失败", toastAfter { switchShop.performClick() })
        // The loading dialog must be closed after the failure, not left showing.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing)
    }

    /** 搜索页：空词被拒，搜索词去结果页；分类列表与分类页签逐页加载到最后一页 */
    @Test
    fun searchThenResultsAndCategoryPaging() {
        PrivacyManager.saveAgree(true)
        DataSaveManager.put("userId", "U1")
        ShopInfoManager.saveShopInfo(ShopEntity(shopId = "S1"))
        val search = Robolectric.buildActivity(ProductSearchActivity::class.java).setup().get()
        waitFor("hot words") { find(search.window.decorView, "茅台") != null }
        // An empty search field is refused with a toast and starts nothing.
        assertEquals("请输入搜索内容", toastAfter { search.findViewById<View>(R.id.search).performClick() })
        search.findViewById<EditText>(R.id.et).setText(" 五粮液 ")
        search.findViewById<View>(R.id.search).performClick()
        val results = shadowOf(search).nextStartedActivity
        // The padded input " 五粮液 " reaches the results screen trimmed.
        assertEquals("五粮液", results.getStringExtra("content"))
        // The results screen is built from the very intent the search started.
        val found = Robolectric.buildActivity(ProductListActivity::class.java, results).setup().get()
        val grid = found.findViewById<RecyclerView>(R.id.rc_product)
        waitFor("2 results") { grid.adapter!!.itemCount == 2 }

        val list = Robolectric.buildActivity(ProductListActivity::class.java, Intent().putExtra("firstClassifyId", "1")).setup().get()
        val products = list.findViewById<RecyclerView>(R.id.rc_product)
        // The category list loads 10 rows per page. The second page adds the remaining 3, for 13.
        waitFor("page 1") { products.adapter!!.itemCount == 10 }
        val refresh = list.findViewById<SmartRefreshLayout>(R.id.refresh)
        refresh.autoLoadMore()
        waitFor("page 2") { products.adapter!!.itemCount == 13 }
        refresh.autoLoadMore()
        // No further rows are expected, so the looper is drained once and the count must still be
        // 13.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(13, products.adapter!!.itemCount)

        // 分类页签：从启动定位到最近的中央大街店
        System.setProperty("location.latitude", "45.7730")
        System.setProperty("location.longitude", "126.6180")
        System.setProperty("location.city", "哈尔滨市")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Switching the bottom navigation tab is a fragment transaction, which the following idle
        // lets run.
        main.nav_view.selectedItemId = R.id.navigation_category
        shadowOf(Looper.getMainLooper()).idle()
        val tab = main.supportFragmentManager.fragments.filterIsInstance<CategoryFragment>().single().requireView()
        val goods = tab.findViewById<RecyclerView>(R.id.rc_product)
        waitFor("the tab's page 1") { goods.adapter!!.itemCount == 10 }
        tab.findViewById<SmartRefreshLayout>(R.id.refresh).autoLoadMore()
        waitFor("the tab's page 2") { goods.adapter!!.itemCount == 13 }
    }

    /** 商品评价：详情页点评价切到评价页签，单独的评价页也列出该商品的评价 */
    @Test
    fun productEvaluationsListed() {
        ShopInfoManager.saveShopInfo(ShopEntity(shopId = "S1"))
        val detail = Robolectric.buildActivity(ProductDetailActivity::class.java, Intent().putExtra("commodityId", "c101")).setup().get()
        waitFor("the product") { find(detail.window.decorView, "五粮液 52度") != null }
        detail.findViewById<View>(R.id.ll_evaluation).performClick()
        // The review's user appears with the masked mobile number.
        waitFor("the review") { find(detail.window.decorView, "138****0001") != null }
        val list = Robolectric.buildActivity(ProductEvaluationListActivity::class.java, Intent().putExtra("commodityId", "c101")).setup().get()
        // The tag text must be shown in a tv_tag view. When the text is absent, ?.id gives null
        // and the check stays false.
        waitFor("the listed review") { find(list.window.decorView, "酒香醇厚，送货也快") != null && find(list.window.decorView, "送货快,酒品正宗")?.id == R.id.tv_tag }
    }

    /** 活动页：专区商品进详情，发现活动换分类，新人价，酒馆活动进详情 */
    @Test
    fun activityPagesShowTheirGoods() {
        ShopInfoManager.saveShopInfo(ShopEntity(shopId = "S1"))
        val zone = Robolectric.buildActivity(ActiveZoneActivity::class.java, Intent().putExtra("activeId", "d704718a740141a991fc3cca5d1935d7")).setup().get()
        // tapRow waits for the product row to appear, so no separate wait is needed.
        tapRow(zone, "茅台 飞天 53度")
        assertEquals("c102", shadowOf(zone).nextStartedActivity.getStringExtra("commodityId"))
        val classes = Robolectric.buildActivity(FindActiveListActivity::class.java, Intent().putExtra("activityId", "f001")).setup().get()
        waitFor("the first class") { find(classes.window.decorView, "青岛啤酒 经典") != null }
        // Choosing the second tab must replace the listed goods with those of the other class.
        classes.findViewById<TabLayout>(R.id.tab).getTabAt(1)!!.select()
        waitFor("the second class") { find(classes.window.decorView, "张裕 解百纳") != null }
        val newUser = Robolectric.buildActivity(NewUserActivity::class.java).setup().get()
        waitFor("the new-user price") { find(newUser.window.decorView, "¥9.90") != null }
        val pubs = Robolectric.buildActivity(FindActivity::class.java).setup().get()
        waitFor("the pub's activities") { find(pubs.window.decorView, "参加") != null }
        find(pubs.window.decorView, "参加")!!.performClick()
        // The pub detail screen is built from the intent that tapping "参加" started.
        val detail = Robolectric.buildActivity(WineHouseDetailActivity::class.java, shadowOf(pubs).nextStartedActivity).setup().get()
        waitFor("the activity") { find(detail.window.decorView, "每周五 19:00") != null }
    }

    /** 新人专享：下一页没取到时，再上拉仍取这一页 */
    @Test
    fun newUserPageThatFailedIsLoadedAgain() {
        val gift = server.find("activities", "activityId", "n001")!!
        (101..108).forEach { gift.getAsJsonArray("commodities").add(server.json(mapOf("commodityId" to "c$it", "astrictPriceApp" to "1.00"))) }
        val newUser = Robolectric.buildActivity(NewUserActivity::class.java).setup().get()
        val list = newUser.findViewById<RecyclerView>(R.id.rv_new_user_commodity)
        waitFor("the first page") { list.adapter!!.itemCount == 10 }
        val refresh = newUser.findViewById<SmartRefreshLayout>(R.id.refresh)
        // With the activity row removed, the next page request gets nothing. Loading it again must
        // ask for the same page, not the one after it.
        server.table("activities").remove(gift)
        refresh.autoLoadMore()
        // Lets the failed load finish before the row is put back.
        settle()
        server.table("activities").add(gift)
        refresh.autoLoadMore()
        // Reaching 11 shows that the retry fetched the page that was missed. A skipped page could
        // not add the one remaining row.
        waitFor("the second page") { list.adapter!!.itemCount == 11 }
    }

    /** 选择门店：定位城市的门店由近到远，按店名搜索，选中即保存；先选城市时列该城门店；分组选城页 */
    @Test
    fun selectShopByPositionNameAndCity() {
        PrivacyManager.saveAgree(true)
        System.setProperty("location.latitude", "45.7499")
        System.setProperty("location.longitude", "126.6830")
        System.setProperty("location.city", "哈尔滨市")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // Reads the adapter's data rather than the views, so rows that are scrolled off screen
        // still count.
        fun names(select: Activity) = (select.findViewById<RecyclerView>(R.id.rc_shop).adapter as BaseQuickAdapter<*, *>).data.map { (it as ShopEntity).shopName }
        val select = Robolectric.buildActivity(SelectShopActivity::class.java).setup().get()
        waitFor("the city's shops") { names(select).size == 3 }
        // Three shops are in the located city, and with this position 南岗店 is the nearest one.
        assertEquals("小酒喔南岗店", names(select)[0])
        val map = select.findViewById<MapView>(R.id.mapview).map
        // Tapping the marker at latitude 45.71 re-sorts the list by distance from that marker, so
        // 香坊店 comes first. The marker count stays at 3.
        map.clickMarker(map.markers.single { it.position.latitude == 45.71 })
        waitFor("the shops around the marker") { names(select)[0] == "小酒喔香坊店" }
        assertEquals(3, map.markers.size)
        val search = select.findViewById<EditText>(R.id.et_search)
        search.setText("道外")
        // Triggers the search as the keyboard's search key would. "道外" matches no shop, which
        // empties the list.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitFor("no shop") { names(select).isEmpty() }
        search.setText("中央")
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitFor("the search") { names(select) == listOf("小酒喔中央大街店") }
        tapRow(select, "小酒喔中央大街店")
        // Choosing a shop returns RESULT_OK and saves S1 as the current shop.
        assertEquals(Activity.RESULT_OK, shadowOf(select).resultCode)
        assertEquals("S1", ShopInfoManager.getShopId())

        // With type 1, the screen at once starts the city picker for a result.
        val byCity = Robolectric.buildActivity(SelectShopActivity::class.java, Intent().putExtra("type", 1)).setup().get()
        val pick = shadowOf(byCity).nextStartedActivityForResult
        val cities = Robolectric.buildActivity(SelectCityOldActivity::class.java, pick.intent).setup().get()
        tapRow(cities, "长春市")
        // Feeds the picker's result back to the shop screen, which then lists only that city's
        // shop.
        shadowOf(byCity).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(cities).resultIntent)
        waitFor("the chosen city's shop") { names(byCity) == listOf("小酒喔人民大街店") }

        val grouped = Robolectric.buildActivity(SelectCityActivity::class.java).setup().get()
        waitFor("the group") { find(grouped.window.decorView, "全部") != null }
        (find(grouped.window.decorView, "全部")!!.parent as View).performClick()
        tapRow(grouped, "长春市")
        // The grouped picker returns the chosen city's cityId and also saves its name in
        // CityInfoManager.
        assertEquals("C220100", shadowOf(grouped).resultIntent.getStringExtra("cityId"))
        assertEquals("长春市", CityInfoManager.getCityName())

        // 服务端不可达时搜索，加载结束
        server.stop()
        // Searches again with the server stopped. The loading dialog must appear and then close
        // when the request fails.
        byCity.findViewById<EditText>(R.id.et_search).onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val searching = ShadowDialog.getLatestDialog()
        assertTrue(searching.isShowing)
        waitFor("the failed search") { !searching.isShowing }
    }

    /** 消息：登录用户看到通知列表 */
    @Test
    fun newsListShowsNotifications() {
        DataSaveManager.put("userId", "U1")
        val news = Robolectric.buildActivity(NewsActivity::class.java).setup().get()
        // A logged-in user's notice list must contain the welcome notice.
        waitFor("the notice") { find(news.window.decorView, "欢迎使用小酒喔") != null }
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
        // Empty fields are refused one at a time in this order: name, phone, address, detailed
        // address.
        assertEquals("请输入收货人姓名", toastAfter { save.performClick() })
        add.findViewById<EditText>(R.id.et_receive_name).setText("张三")
        assertEquals("请输入电话", toastAfter { save.performClick() })
        add.findViewById<EditText>(R.id.et_phone).setText("13800000001")
        assertEquals("请输入地址", toastAfter { save.performClick() })
        // Opens the region picker and confirms its default choice. The saved address later begins
        // with 黑龙江省哈尔滨市, the area of the position set above.
        add.findViewById<View>(R.id.et_address).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("请输入详细地址", toastAfter { save.performClick() })
        add.findViewById<EditText>(R.id.et_detail_address).setText("中央大街 1 号")
        // The 公司 tag is saved as addressClassify 4, as the check on the chosen address shows.
        tapRow(add, "公司")
        assertEquals("添加地址成功", toastAfter { save.performClick() })
        // A successful save closes the screen.
        assertEquals(true, add.isFinishing)

        // With isSelect true, tapping a row returns that address as selectedAddress instead of
        // opening it for editing.
        val list = Robolectric.buildActivity(AddressListActivity::class.java, Intent().putExtra("isSelect", true)).setup().get()
        tapRow(list, "张三")
        val chosen = shadowOf(list).resultIntent.getSerializableExtra("selectedAddress") as AddressListEntity.Address
        assertEquals(listOf("张三", "13800000001", "4"), listOf(chosen.name, chosen.phoneNum, chosen.addressClassify.toString()))
        assertEquals("黑龙江省哈尔滨市", chosen.address.take(8))
    }

    /** 商品详情：分享先征询隐私与微信（本机连分享图也取不到，到此为止）；客服先登录，登录后联系客服（客服服务的替身拨客服电话）；加入购物车记到服务端 */
    @Test
    fun productDetailShareServiceAndAddToCart() {
        ShopInfoManager.saveShopInfo(ShopEntity(shopId = "S1"))
        val detail = Robolectric.buildActivity(ProductDetailActivity::class.java, Intent().putExtra("commodityId", "c101")).setup().get()
        waitFor("the product") { find(detail.window.decorView, "五粮液 52度") != null }
        fun confirm() = ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_confirm)
        // Share first asks for privacy consent and then asks before starting WeChat. After both
        // are confirmed, the share image cannot be loaded, and only that toast is checked.
        detail.findViewById<View>(R.id.iv_right).performClick()
        confirm().performClick()
        assertEquals("是否允许关联启动微信app，实现微信分享功能", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_message).text)
        assertEquals("分享图片加载失败", toastAfter { confirm().performClick() })
        detail.findViewById<View>(R.id.rl_service).performClick()
        // With no user logged in, the customer service button opens login instead.
        assertEquals("LoginActivity", shadowOf(detail).nextStartedActivity.component!!.shortClassName.substringAfterLast('.'))
        DataSaveManager.put("userId", "U1")
        detail.findViewById<View>(R.id.rl_service).performClick()
        // After login, contacting customer service starts a dial intent.
        assertEquals(Intent.ACTION_DIAL, shadowOf(detail).nextStartedActivity.action)
        detail.findViewById<View>(R.id.tv_add_shopping_car).performClick()
        confirm().rootView.findViewById<View>(R.id.tv_plus).performClick()
        assertEquals("添加成功", toastAfter { confirm().performClick() })
        // One plus from the starting count makes 2, and the server's single cart row must hold
        // that quantity.
        assertEquals(2, server.rows("cart").single().get("quantity").asInt)
    }

    /** 商品详情：添加到我的小店只提供一次 */
    @Test
    fun productDetailAddsToMyShopOnce() {
        DataSaveManager.put("userId", "U1")
        ShopInfoManager.saveShopInfo(ShopEntity(shopId = "S1"))
        fun detail() = Robolectric.buildActivity(ProductDetailActivity::class.java, Intent().putExtra("commodityId", "c201")).setup().get()
        // The view comes from the first detail screen. It is shown only once the product has
        // loaded, and it is hidden after a successful add.
        val add = detail().findViewById<View>(R.id.rl_add_shop)
        waitFor("add to my shop") { add.isShown }
        assertEquals("添加成功", toastAfter { add.performClick() })
        assertTrue(!add.isShown)
        val again = detail()
        waitFor("the product again") { again.findViewById<View>(R.id.tv_buy).isShown }
        // A new detail screen for the same product still hides the button, so the server keeps the
        // added state.
        assertTrue(!again.findViewById<View>(R.id.rl_add_shop).isShown)
    }

    /** 新人专享：下过单的用户只见原价，并被引去邀新礼 */
    @Test
    fun newUserPricesEndOnceTheUserHasOrdered() {
        DataSaveManager.put("userId", "U1")
        // One paid order for U1 makes U1 no longer new, so only the regular price ¥19.00 is shown
        // and ¥9.90 is not.
        server.table("orders").add(server.json(mapOf("orderId" to "NO1", "userId" to "U1", "orderState" to "2")))
        val newUser = Robolectric.buildActivity(NewUserActivity::class.java).setup().get()
        waitFor("the regular price only") { find(newUser.window.decorView, "¥19.00") != null && find(newUser.window.decorView, "¥9.90") == null }
        // The dialog shown to a user who has ordered before leads to the invite gift screen.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_confirm).performClick()
        assertEquals("InventGiftActivity", shadowOf(newUser).nextStartedActivity.component!!.shortClassName.substringAfterLast('.'))
    }
}
