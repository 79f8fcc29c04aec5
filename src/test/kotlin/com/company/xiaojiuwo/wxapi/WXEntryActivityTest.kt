/*
 * Calls the WeChat SDK callbacks of WXEntryActivity directly. An auth response must be published
 * unchanged as WeChatManager.isAuthSuccess, and the activity must close. A message request whose
 * messageExt JSON holds an orderId and a userId must open CutActiveChangeDetailActivity with both
 * as string extras.
 */
package com.company.xiaojiuwo.wxapi

import android.os.Looper
import com.company.xiaojiuwo.common.manager.platform.wechat.WeChatManager
import com.company.xiaojiuwo.ui.cutprice.view.activity.CutActiveChangeDetailActivity
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WXEntryActivityTest {

    @Test
    fun authAnswerIsPostedAndAMessageWithAnOrderOpensTheCutPriceDetail() {
        // 微信 SDK 把回调交给 onResp / onReq
        val auth = Robolectric.buildActivity(WXEntryActivity::class.java).setup().get()
        val answer = SendAuth.Resp().apply { code = "wx-code" }
        auth.onResp(answer)
        // The main looper is idled so any posted work has run before isAuthSuccess.value is read.
        shadowOf(Looper.getMainLooper()).idle()
        // assertSame: the very response object is published, not a copy of it.
        assertSame(answer, WeChatManager.isAuthSuccess.value)
        assertTrue(auth.isFinishing)

        val message = Robolectric.buildActivity(WXEntryActivity::class.java).setup().get()
        message.onReq(ShowMessageFromWX.Req().apply {
            this.message = WXMediaMessage().apply { messageExt = """{"orderId":"O9","userId":"U1"}""" }
        })
        val detail = shadowOf(message).nextStartedActivity
        assertEquals(CutActiveChangeDetailActivity::class.java.name, detail.component!!.className)
        assertEquals("O9" to "U1", detail.getStringExtra("orderId") to detail.getStringExtra("userId"))
    }
}
