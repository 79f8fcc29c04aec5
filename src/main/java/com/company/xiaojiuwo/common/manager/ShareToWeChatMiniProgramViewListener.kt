/*
 * Click listener that shares a mini-program card to WeChat whose image comes from targetView, not
 * from the view that was clicked. Path, title and description are fixed at construction.
 */
package com.company.xiaojiuwo.common.manager

import android.view.View

import com.company.xiaojiuwo.common.manager.platform.wechat.WeChatManager

/**
 * 分享到微信小程序监听，分享view
 */
class ShareToWeChatMiniProgramViewListener(private val targetView: View,
                                                   private val path: String,
                                                   private val title: String,
                                                   private val description: String)
    : View.OnClickListener {

    override fun onClick(view: View) {
        WeChatManager.shareToWeChatMiniProgram(targetView,
                path,
                title,
                description)
    }

}
