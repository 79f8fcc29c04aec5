package com.company.xiaojiuwo.common.manager.platform.wechat

import com.company.xiaojiuwo.common.manager.TestActivity
import com.company.xiaojiuwo.common.manager.platform.wechat.entity.request.WeChatPayBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class WeChatManagerTest {

    @Test
    fun withoutWeChatSignInAndPayTellTheUser() {
        val activity = Robolectric.buildActivity(TestActivity::class.java).setup().get()
        val codes = mutableListOf<String>()
        WeChatManager.weChatAuth(activity, object : OnAuthCompleteListener {
            override fun onAuthComplete(code: String) {
                codes.add(code)
            }
        })
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast())
        assertTrue(codes.isEmpty())

        ShadowToast.reset()
        WeChatManager.startWeChatPay(WeChatPayBean(prepayId = "P1"))
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast())
    }
}
