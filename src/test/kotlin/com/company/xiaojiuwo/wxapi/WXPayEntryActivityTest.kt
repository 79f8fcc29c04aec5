/*
 * Checks that WXPayEntryActivity turns WeChat pay responses into EventBus MessageEvents: ERR_OK,
 * ERR_COMM and ERR_USER_CANCEL must give codes 0, 1 and 2, in that order. PayResultCollector
 * records the code of every MessageEvent posted while it is registered.
 */
package com.company.xiaojiuwo.wxapi

import com.ralrotec.base.event.MessageEvent
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayResp
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** 收集支付结果事件 */
class PayResultCollector {
    val codes = mutableListOf<Int>()

    @Subscribe
    fun onMessageEvent(event: MessageEvent) {
        codes.add(event.code)
    }
}

@RunWith(RobolectricTestRunner::class)
class WXPayEntryActivityTest {

    @Test
    fun payResponseIsPostedAsPaidFailedOrCancelled() {
        val collector = PayResultCollector()
        // Registered before the activity is built and unregistered before the assert, so only
        // events posted in between are counted.
        EventBus.getDefault().register(collector)
        val activity = Robolectric.buildActivity(WXPayEntryActivity::class.java).setup().get()
        // 无微信：回调页立即关闭
        assertTrue(activity.isFinishing)
        for (errCode in listOf(BaseResp.ErrCode.ERR_OK, BaseResp.ErrCode.ERR_COMM, BaseResp.ErrCode.ERR_USER_CANCEL)) {
            activity.onResp(PayResp().apply { this.errCode = errCode })
        }
        EventBus.getDefault().unregister(collector)
        assertEquals(listOf(0, 1, 2), collector.codes)
    }
}
