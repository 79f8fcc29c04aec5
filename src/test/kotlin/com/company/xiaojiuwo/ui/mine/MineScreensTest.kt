/*
 * Covers the mine tab and the screens it leads to, including profile, real-name, invitation,
 * settings and wallet. The top-level helpers are shared: until polls a condition while idling the
 * main looper, and settle waits until OkHttp has no running call and the looper queue is idle. tap
 * waits for a list row to be laid out before clicking it, and next takes the class name of the
 * next started activity. Server rows are seeded or edited through server.find, table and json
 * before a screen opens, and each test checks what the screen shows or writes back.
 */
package com.company.xiaojiuwo.ui.mine

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import androidx.core.net.toFile
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.ServerTest
import com.company.xiaojiuwo.common.manager.DataSaveManager
import com.company.xiaojiuwo.common.manager.LiveDataManager
import com.company.xiaojiuwo.common.manager.PrivacyManager
import com.company.xiaojiuwo.common.manager.ShopInfoManager
import com.company.xiaojiuwo.common.manager.UserInfoManager
import com.company.xiaojiuwo.ui.selectshop.entity.response.ShopEntity
import com.company.xiaojiuwo.ui.login.view.activity.LoginActivity
import com.company.xiaojiuwo.ui.main.view.activity.MainActivity
import com.company.xiaojiuwo.ui.mine.view.activity.MyCollectListActivity
import com.company.xiaojiuwo.ui.mine.view.activity.RealNameAuthActivity
import com.company.xiaojiuwo.ui.product.view.activity.ProductDetailActivity
import android.content.Intent
import com.company.xiaojiuwo.ui.mine.view.activity.SettingActivity
import com.company.xiaojiuwo.ui.mine.view.activity.UserInfoEditActivity
import com.company.xiaojiuwo.ui.vip.view.activity.VipActivity
import com.company.xiaojiuwo.common.view.activity.WebViewActivity
import com.company.xiaojiuwo.net.RetrofitClient
import kotlinx.android.synthetic.main.activity_main.nav_view
import kotlinx.android.synthetic.main.activity_user_info_edit.*
import kotlinx.android.synthetic.main.fragment_mine.*
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import android.widget.TextView
import com.company.xiaojiuwo.common.entity.QRCodeInfoEntity
import com.company.xiaojiuwo.ui.inventgift.view.activity.InventGiftActivity
import com.company.xiaojiuwo.ui.invite.view.activity.MyInventInfoActivity
import com.company.xiaojiuwo.ui.invite.view.activity.MyInventListActivity
import com.company.xiaojiuwo.ui.invite.view.activity.MyVipInventListActivity
import com.company.xiaojiuwo.ui.invitegetmoney.view.activity.InviteGetMoneyActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Idles the main looper until the condition holds (answers of the server stand-in are posted there). */
fun until(what: String, condition: () -> Boolean) {
    // Ten-second limit; the failure message names the condition that never held.
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "never: $what" }
        Thread.sleep(10)
        shadowOf(Looper.getMainLooper()).idle()
    }
}

/** Waits until every request sent has been answered and its answer handled. */
fun settle() = until("answers") { RetrofitClient.okHttpClient().dispatcher.runningCallsCount() == 0 && Looper.getMainLooper().queue.isIdle }

/**
 * A row exists only after layout, which may wait on data, so clicking at once could meet a null
 * view holder.
 */
fun tap(list: RecyclerView, position: Int) {
    until("list laid out") { list.findViewHolderForAdapterPosition(position) != null }
    list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
}

/**
 * Looks up R.id.tv_confirm on the given activity on each call.
 */
private fun Activity.tv_confirm_auth(): View = findViewById(R.id.tv_confirm)

/**
 * Consumes the next started activity, so a second call returns the one after it, or null when none
 * is left.
 */
fun Activity.next(): String? = shadowOf(this).nextStartedActivity?.component?.className

@RunWith(RobolectricTestRunner::class)
class MineScreensTest : ServerTest() {

    /**
     * Stores consent first, then selects the mine tab and runs the work that the selection queued.
     */
    private fun mineTab(): MainActivity {
        PrivacyManager.saveAgree(true)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.nav_view.selectedItemId = R.id.navigation_mine
        shadowOf(Looper.getMainLooper()).idle()
        return main
    }

    @Test
    fun mineTabLoggedOutThenLoggedIn() {
        val main = mineTab()
        // While logged out, the member tip still shows, but the assets and the VIP label stay
        // hidden.
        until("non-member tip") { main.tv_vip_hint.text == "开通年卡，全年享会员价" && main.ll_vip.isShown }
        assertTrue(main.tv_no_login.isShown)
        assertFalse(main.ll_asset_info.isShown || main.iv_vip_label.isShown)
        main.tv_no_login.performClick()
        assertEquals(LoginActivity::class.java.name, main.next())
        main.tv_user_agreement.performClick()
        // The agreement link opens a page whose title comes from the title extra.
        assertEquals("服务协议", shadowOf(main).nextStartedActivity.getStringExtra("title"))

        // Logged in at a shop picked from the server's list (a direct-sale shop): shown again, the page reloads with the
        // user's assets, VIP label and coupon banner
        ShopInfoManager.saveShopInfo(Gson().fromJson(server.find("shops", "shopId", "S1"), ShopEntity::class.java))
        DataSaveManager.put("userId", "U1")
        // Leaving the tab and coming back reloads the page, now with U1's data.
        main.nav_view.selectedItemId = R.id.navigation_home
        main.nav_view.selectedItemId = R.id.navigation_mine
        // The amounts are compared as text, so their formatting is checked too: "￥" or no sign,
        // and two decimals.
        until("assets") { main.tv_money_amount.text == "￥100.00" && main.tv_balance.text == "100.00" }
        until("VIP label and coupons") { main.iv_vip_label.isShown && main.vip_coupon_banner.isShown }
        assertEquals("20.00", main.tv_integral_amount.text)
        assertFalse(main.tv_no_login.isShown)

        main.ll_vip.performClick()
        assertEquals(VipActivity::class.java.name, main.next())
        main.iv_user_head.performClick()
        assertEquals(UserInfoEditActivity::class.java.name, main.next())
        // Position 4 of the rc_more list opens settings, so this index depends on the order of the
        // list.
        tap(main.rc_more, 4)
        assertEquals(SettingActivity::class.java.name, main.next())
        // "推荐赚钱" for a user who never applied opens the application page
        settle()
        // Clicked only after settle, so the row acts on the user's apply state loaded from the
        // server.
        tap(main.rc_mine, 0)
        assertEquals("申请开通", shadowOf(main).nextStartedActivity.getStringExtra("title"))
    }

    /** 商品详情里加入我的店的商品计入我的页的收藏数，并列在我的收藏里 */
    @Test
    fun addedToMyShopIsListedInMyCollect() {
        DataSaveManager.put("userId", "U1")
        ShopInfoManager.saveShopInfo(ShopEntity(shopId = "S1"))
        val detail = Robolectric.buildActivity(ProductDetailActivity::class.java, Intent().putExtra("commodityId", "c201")).setup().get()
        until("add to my shop") { detail.findViewById<View>(R.id.rl_add_shop).isShown }
        detail.findViewById<View>(R.id.rl_add_shop).performClick()
        until("added") { ShadowToast.getTextOfLatestToast() == "添加成功" }
        val main = mineTab()
        // Checked on a freshly built MainActivity, so the count is loaded after the add.
        until("collect count") { main.tv_collect_count.text == "2" }
        main.ll_collect.performClick()
        val collect = Robolectric.buildActivity(MyCollectListActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // rows reads the adapter's data rather than the laid-out views, so it counts every loaded
        // row.
        until("collected") { rows(collect, R.id.rv_list).size == 2 }
    }

    @Test
    fun recommendFollowsTheShopAudit() {
        DataSaveManager.put("userId", "U1")
        val user = server.find("users", "userId", "U1")!!
        val main = mineTab()
        // Each triple holds audit, valid and the expected page title. An empty audit opens
        // nothing. Audit 1 opens the result page. Audit 2 with valid 1 opens the shop page, and
        // audit 2 with valid 2 opens nothing, leaving the blacklist toast checked after the loop.
        for ((audit, valid, opens) in listOf(Triple("", "1", null), Triple("1", "1", "审核结果"), Triple("2", "1", "我的小店"), Triple("2", "2", null))) {
            // JsonObject.add replaces the existing shopUser member, so the server holds only the
            // current case.
            user.add("shopUser", server.json(mapOf("audit" to audit, "valid" to valid, "failedCause" to "")))
            main.nav_view.selectedItemId = R.id.navigation_home
            main.nav_view.selectedItemId = R.id.navigation_mine
            // Waits for the reload, so the tap acts on the new audit state.
            settle()
            tap(main.rc_mine, 0)
            val started = shadowOf(main).nextStartedActivity
            // The audit value is used as the assert message, so a failure names its case.
            assertEquals(audit, opens, started?.getStringExtra("title"))
            // A WebViewActivity must start exactly when a title is expected, and nothing must
            // start otherwise.
            assertEquals(WebViewActivity::class.java.name.takeIf { opens != null }, started?.component?.className)
        }
        assertEquals("您的账号在黑名单中", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun settingsClearCacheAndLogOut() {
        PrivacyManager.saveAgree(true)
        DataSaveManager.put("userId", "U1")
        // A cart count of 3 lets the logout check see it reset to "0".
        LiveDataManager.shoppingCarCount.value = "3"
        val setting = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        assertTrue(setting.findViewById<View>(R.id.rl_logout).isShown)
        setting.findViewById<View>(R.id.rl_clear_cache).performClick()
        until("cache cleared") { setting.findViewById<android.widget.TextView>(R.id.tv_cache_size).text == "0M" }
        assertEquals("清理完成", ShadowToast.getTextOfLatestToast())
        // 检查更新：已是最新版本时告知；服务端有了新版本时提示
        setting.findViewById<View>(R.id.rl_version).performClick()
        until("up to date") { ShadowToast.getTextOfLatestToast() == "已是最新版本" }
        // A newer version row for the channel makes the same click report 1.7.9.
        server.table("appVersions").add(server.json(mapOf("channel" to "ralrotec", "versionCode" to 79, "versionName" to "1.7.9")))
        setting.findViewById<View>(R.id.rl_version).performClick()
        until("new version") { ShadowToast.getTextOfLatestToast() == "发现新版本 1.7.9" }

        setting.findViewById<View>(R.id.rl_logout).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_confirm).performClick()
        // Runs the logout work queued by the confirm click before the checks read its effects.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(UserInfoManager.isLogin())
        assertEquals("0", LiveDataManager.shoppingCarCount.value)
        assertTrue(setting.isFinishing)

        // A guest sees no logout, and the address row asks for login
        val guest = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        // The new activity reads the logged-out state, so the logout row is hidden.
        assertFalse(guest.findViewById<View>(R.id.rl_logout).isShown)
        guest.findViewById<View>(R.id.rl_address).performClick()
        assertEquals(LoginActivity::class.java.name, guest.next())
        // Only the login screen was started, so nothing else is pending.
        assertNull(guest.next())
    }

    @Test
    fun editUserInfoSavedAndShownAgain() {
        DataSaveManager.put("userId", "U1")
        val edit = Robolectric.buildActivity(UserInfoEditActivity::class.java).setup().get()
        // Six hobby tags and the man button checked show that U1's profile has loaded.
        until("hobby tags") { edit.tag.childCount == 6 && edit.rb_man.isChecked }
        edit.tv_confirm.performClick()
        // The birthday is checked first, so confirming without one gives this toast.
        assertEquals("请选择出生日期", ShadowToast.getTextOfLatestToast())

        edit.ll_birthday.performClick()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).run {
            // DatePicker months start at 0, so month 4 is May and the date shows as 1990-05-20.
            updateDate(1990, 4, 20)
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        edit.ll_address.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Lets the results of both dialogs reach the screen before the birthday text is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("1990-05-20", edit.tv_birthday.text.toString())
        edit.rb_woman.performClick()
        // Tags 1 and 4 are selected. The reopened screen must show exactly those two as selected.
        edit.tag.getChildAt(1).performClick()
        edit.tag.getChildAt(4).performClick()
        edit.et_email.setText("a@b.cn")
        edit.tv_confirm.performClick()
        until("saved") { edit.isFinishing }
        assertEquals("资料提交成功", ShadowToast.getTextOfLatestToast())

        // A new screen loads the saved profile from the server.
        val again = Robolectric.buildActivity(UserInfoEditActivity::class.java).setup().get()
        until("shown again") { again.tv_birthday.text == "1990-05-20" }
        assertEquals("黑龙江省 哈尔滨市 南岗区", again.tv_address.text.toString())
        assertEquals("a@b.cn", again.et_email.text.toString())
        assertTrue(again.rb_woman.isChecked)
        assertEquals(listOf(false, true, false, false, true, false), (0 until 6).map { again.tag.getChildAt(it).isSelected })
        // A birthday once saved can no longer be picked
        val dialog = ShadowDialog.getLatestDialog()
        // Opening the picker would replace the latest dialog, so the identity check below shows
        // that none opened.
        again.ll_birthday.performClick()
        assertTrue(dialog === ShadowDialog.getLatestDialog())
    }

    @Test
    fun realNamePhotoFromTheCameraThenSubmitted() {
        PrivacyManager.saveAgree(true)
        DataSaveManager.put("userId", "U1")
        val auth = Robolectric.buildActivity(RealNameAuthActivity::class.java).setup().get()
        auth.tv_confirm_auth().performClick()
        assertEquals("请先拍摄证件照片", ShadowToast.getTextOfLatestToast())
        // The camera asks for the camera permission only
        auth.findViewById<View>(R.id.iv_id_card).performClick()
        // Without the permission, the click requests CAMERA and no other permission.
        assertEquals(listOf(Manifest.permission.CAMERA), shadowOf(auth).lastRequestedPermission.requestedPermissions.toList())
        // Consumes anything started so far, so the next read after granting is the camera intent.
        shadowOf(auth).nextStartedActivityForResult
        shadowOf(auth.application).grantPermissions(Manifest.permission.CAMERA)
        auth.findViewById<View>(R.id.iv_id_card).performClick()
        val camera = shadowOf(auth).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.action)
        // Writes a file at the output URI the app handed to the camera, as the camera itself
        // would.
        camera.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!.toFile().writeText("id-card")
        shadowOf(auth).receiveResult(camera.intent, Activity.RESULT_OK, null)
        // A fixed half second (20 × 25 ms) is used instead of until, because there is no condition
        // to poll.
        repeat(20) { Thread.sleep(25); shadowOf(Looper.getMainLooper()).idle() } // the compression's own thread
        auth.tv_confirm_auth().performClick()
        until("submitted") { auth.isFinishing }
        assertEquals("实名认证成功", ShadowToast.getTextOfLatestToast())
        assertEquals(Activity.RESULT_OK, shadowOf(auth).resultCode)
        // settle waits for the refresh that follows, so isRealName reflects the server.
        settle()
        assertTrue(UserInfoManager.isRealName())
        assertEquals("1", server.find("users", "userId", "U1")!!.get("authState").asString)
    }

    /** The QR code an image view shows, read back. */
    private fun qr(view: ImageView): QRCodeInfoEntity.Data {
        // The image must be a BitmapDrawable. Its pixels are copied into one int array whose row
        // stride equals the width.
        val bitmap = (view.drawable as BitmapDrawable).bitmap
        val pixels = IntArray(bitmap.width * bitmap.height).also { bitmap.getPixels(it, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height) }
        // ZXing decodes the pixels to text, and that text is JSON parsed into QRCodeInfoEntity.
        val text = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels)))).text
        return Gson().fromJson(text, QRCodeInfoEntity::class.java).data
    }

    private fun rows(activity: Activity, list: Int) = (activity.findViewById<RecyclerView>(list).adapter as BaseQuickAdapter<*, *>).data

    @Test
    fun invitesCodeListsEarningsAndGift() {
        DataSaveManager.put("userId", "U1")
        // 21 friends came through U1's invite-to-earn; the earliest has bought a year card with U1's code
        repeat(21) {
            // Creates friends F0 to F20 with phones 13900000000 to 13900000020 and creation
            // minutes 00 to 20, so F0 is the earliest.
            server.table("users").add(server.json(mapOf("userId" to "F$it", "mobile" to "1390000%04d".format(it), "inviterId" to "U1", "source" to "1",
                "createDate" to "2026-02-01 10:%02d:00".format(it))))
        }
        // F0's year-card order carries U1's code C1 and is the single VIP invite.
        server.table("orders").add(server.json(mapOf("orderId" to "VO1", "userId" to "F0", "orderType" to "50", "orderState" to "2", "vipId" to "V1", "inviteCode" to "C1")))

        val info = Robolectric.buildActivity(MyInventInfoActivity::class.java).setup().get()
        // 21 invites in all, one of which is a VIP invite.
        until("counts") { info.findViewById<TextView>(R.id.tv_invite_count).text == "21" && info.findViewById<TextView>(R.id.tv_vip_invite_count).text == "1" }
        // The invite QR carries type 1 and exactly this userId string.
        assertEquals(listOf("1", "VTE="), qr(info.findViewById(R.id.iv_invite_qr_code_image)).let { listOf(it.type, it.userId) })
        info.findViewById<View>(R.id.iv_invite_type_switch).performClick()
        assertTrue(info.findViewById<View>(R.id.ll_vip_invite).isShown)
        // After the switch, the VIP invite QR carries type 2.
        assertEquals("2", qr(info.findViewById(R.id.iv_vip_invite_qr_code_image)).type)
        // 保存二维码到相册
        PrivacyManager.saveAgree(true)
        shadowOf(info.application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        info.findViewById<View>(R.id.tv_save_vip_invite_qr_code_image).performClick()
        // Saving inserts exactly one image row, marked image/jpeg, into MediaStore.
        assertEquals("image/jpeg", shadowOf(info.contentResolver).insertStatements.single().contentValues.getAsString(MediaStore.Images.Media.MIME_TYPE))
        info.findViewById<View>(R.id.tv_vip_invite_check).performClick()
        val vips = Robolectric.buildActivity(MyVipInventListActivity::class.java, shadowOf(info).nextStartedActivity).setup().get()
        info.findViewById<View>(R.id.tv_invite_check).performClick()
        val invited = Robolectric.buildActivity(MyInventListActivity::class.java, shadowOf(info).nextStartedActivity).setup().get()
        // Both lists open from the info screen: one VIP invite and 21 invited friends.
        until("lists") { rows(vips, R.id.rv_list).size == 1 && rows(invited, R.id.rv_list).size == 21 }

        // Invite-to-earn lists its records on one page (its load-more is off): the friend who ordered shows the reward
        val earn = Robolectric.buildActivity(InviteGetMoneyActivity::class.java).setup().get()
        // All 21 records arrive on one page.
        until("records") { rows(earn, R.id.rv_invite_get_money).size == 21 }
        settle()
        // Child 20 is the 21st laid-out row, and it is the one expected to carry the reward.
        val last = earn.findViewById<RecyclerView>(R.id.rv_invite_get_money).getChildAt(20)
        assertEquals("+10.00元", last.findViewById<TextView>(R.id.tv_money).text.toString())
        earn.findViewById<View>(R.id.tv_rule).performClick()
        assertTrue(ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_message).text.contains("现金奖励"))

        val gift = Robolectric.buildActivity(InventGiftActivity::class.java).setup().get()
        // With 21 invited, U1 ranks first, and the gift list holds one row.
        until("gift") { gift.findViewById<TextView>(R.id.tv_invent_count).text == "已邀请21人 当前排名第1名" && rows(gift, R.id.rc_invent_list).size == 1 }
        assertEquals("x140元", gift.findViewById<TextView>(R.id.tv_user_coupon).text.toString())
    }

    /** 钱包：未开通时点击即开通，再去设置支付密码 */
    @Test
    fun walletOpensThenAsksForAPayPassword() {
        DataSaveManager.put("userId", "U1")
        val main = mineTab()
        settle()
        // The wallet is not open yet, so the click opens it, shows a toast, then starts the
        // pay-password page.
        main.ll_wallet.performClick()
        settle()
        assertEquals("钱包开通成功", ShadowToast.getTextOfLatestToast())
        assertEquals("设置支付密码", shadowOf(main).nextStartedActivity.getStringExtra("title"))
    }
}
