/*
 * Covers WebViewActivity: the title and URL taken from the intent, JsBridge handlers reached
 * through the WebViewClient, tel: links, back navigation through WebView history, WeChat sharing
 * behind a consent dialog, and poster saving. Each test opens the screen through open, which saves
 * consent first.
 */
package com.company.xiaojiuwo.common.view.activity

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.util.Base64
import android.view.View
import android.widget.TextView
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.common.manager.DataSaveManager
import com.company.xiaojiuwo.common.manager.PrivacyManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream

@RunWith(RobolectricTestRunner::class)
class WebViewActivityTest {

    private fun open(): WebViewActivity {
        PrivacyManager.saveAgree(true)
        val intent = Intent(RuntimeEnvironment.getApplication(), WebViewActivity::class.java)
            .putExtra("title", "活动").putExtra("url", "http://h5.shop.test/a")
        return Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
    }

    /** 页面经 JsBridge 调用 App 的处理器 */
    private fun WebViewActivity.js(handler: String, data: String) =
        shadowOf(webview).webViewClient.shouldOverrideUrlLoading(webview, "bridge://$handler?callbackId=cb1&data=" + Uri.encode(data))

    /**
     * Takes and removes the next started intent and returns its simple class name, or null when
     * nothing was started.
     */
    private fun WebViewActivity.opened() = shadowOf(this).nextStartedActivity?.component?.className?.substringAfterLast('.')

    @Test
    fun pageWithTitle_jsHandlersRoute_telCalls_backWalksHistory() {
        // A stored userId lets the login-gated targets below open their own screens.
        DataSaveManager.put("userId", "U1")
        val web = open()
        assertEquals("活动", web.findViewById<TextView>(R.id.toolbar_title).text)
        assertEquals("http://h5.shop.test/a", shadowOf(web.webview).lastLoadedUrl)

        // js fakes a call from the page: a bridge URL with the handler name, a callback id and the
        // URI-encoded data goes through shouldOverrideUrlLoading, as a navigation from the page
        // would. goApp takes a route config, while goPlus and goCoupon get empty data.
        web.js("goApp", """{"name":"ProductDetailActivity","id":"P1"}""")
        assertEquals("ProductDetailActivity", web.opened())
        web.js("goPlus", "")
        assertEquals("VipActivity", web.opened())
        web.js("goCoupon", "")
        assertEquals("MyCouponListActivity", web.opened())

        shadowOf(web).grantPermissions(Manifest.permission.CALL_PHONE)
        // true means the WebView does not load the tel: URL itself; with CALL_PHONE granted, the
        // screen places the call with ACTION_CALL instead of opening the dialer.
        assertTrue(shadowOf(web.webview).webViewClient.shouldOverrideUrlLoading(web.webview, "tel:4000000000"))
        val call = shadowOf(web).nextStartedActivity
        assertEquals(Intent.ACTION_CALL to "tel:4000000000", call.action to call.dataString)

        // 页面内跳转留下的历史
        listOf("a", "b").forEach { shadowOf(web.webview).pushEntryToHistory("http://h5.shop.test/$it") }
        // The test expects the first press to step back to page a while history remains, and the
        // second to finish the screen.
        web.onBackPressed()
        assertFalse(web.isFinishing)
        assertEquals("http://h5.shop.test/a", web.webview.url)
        web.onBackPressed()
        assertTrue(web.isFinishing)
    }

    @Test
    fun shareAsksConsentThenTellsWeChatIsAbsent_posterSavesTheImage() {
        val web = open()
        // A real 4×4 PNG, encoded as a base64 data URI, so the image handlers get valid bytes to
        // decode.
        val png = ByteArrayOutputStream().also {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }.toByteArray()
        val image = "data:image/png;base64," + Base64.encodeToString(png, Base64.NO_WRAP)
        // 页面截图分享（Robolectric 的 WebView 没有尺寸，只看到征询）
        web.js("shareLuckDraw", """{"page":"pages/luck/index","title":"抽奖"}""")
        assertEquals("是否允许关联启动微信app，实现微信分享功能", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_message).text)
        // Declining leaves the screen ready for the next share request.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_cancel).performClick()
        // returnApp carries the picture, the target page, the title and the description;
        // confirming the consent dialog starts the share.
        web.js("returnApp", """{"pic":"$image","page":"pages/index","title":"T","desc":"D"}""")
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_confirm).performClick()
        // The share reports back asynchronously, so the main looper is idled every 10 ms, for up
        // to 10 s, until a toast appears.
        val end = System.currentTimeMillis() + 10_000
        while (ShadowToast.getTextOfLatestToast() == null && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast())

        // Saving the poster needs storage permission.
        shadowOf(web).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        web.js("poster", """{"codeUrl":"$image"}""")
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.tv_image_save).performClick()
        assertFalse(dialog.isShowing)
        // One insert into the content resolver is the saved image.
        assertEquals(1, shadowOf(web.contentResolver).insertStatements.size)
    }
}
