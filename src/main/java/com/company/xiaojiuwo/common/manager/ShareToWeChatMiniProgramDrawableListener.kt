/*
 * Click listener that shares a mini-program card to WeChat using a Drawable as its image. The
 * clicked view is ignored, and each click reuses the drawable, path, title and description fixed
 * at construction.
 */
package com.company.xiaojiuwo.common.manager

import android.graphics.drawable.Drawable
import android.view.View

import com.company.xiaojiuwo.common.manager.platform.wechat.WeChatManager

/**
 * 分享到微信小程序监听，分享drawable
 */
class ShareToWeChatMiniProgramDrawableListener(private val drawable: Drawable,
                                                       private val path: String,
                                                       private val title: String,
                                                       private val description: String)
    : View.OnClickListener {

    override fun onClick(view: View) {
        WeChatManager.shareToWeChatMiniProgram(drawable,
                path,
                title,
                description)
    }

}
