/*
 * Click listener that starts a WeChat payment with the prebuilt WeChatPayBean; repeated clicks
 * submit the same payment data.
 */
package com.company.xiaojiuwo.common.manager

import android.view.View

import com.company.xiaojiuwo.common.manager.platform.wechat.WeChatManager
import com.company.xiaojiuwo.common.manager.platform.wechat.entity.request.WeChatPayBean

class StartWeChatPayListener(private val dataBean: WeChatPayBean) : View.OnClickListener {

    override fun onClick(view: View) {
        WeChatManager.startWeChatPay(dataBean)
    }

}
