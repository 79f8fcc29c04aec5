/*
 * Click listener that shares a mini-program card to WeChat, using an image given by URL plus a
 * path, title and description. Each click passes the same stored values and context to
 * WeChatManager, which performs the share.
 */
package com.company.xiaojiuwo.common.manager

import android.content.Context
import android.view.View

import com.company.xiaojiuwo.common.manager.platform.wechat.WeChatManager

/**
 * 分享到微信小程序监听，分享图片链接
 */
class ShareToWeChatMiniProgramContextListener(private val context: Context,
                                                      private val imageUrl: String,
                                                      private val path: String,
                                                      private val title: String,
                                                      private val description: String)
    : View.OnClickListener {

    override fun onClick(view: View) {
        WeChatManager.shareToWeChatMiniProgram(context,
                imageUrl,
                path,
                title,
                description)
    }

}
