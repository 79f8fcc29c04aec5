/*
 * Click listener that starts WeChat authorization from the given BaseActivity. The outcome goes to
 * onAuthCompleteListener, which is fixed at construction and reused on each click.
 */
package com.company.xiaojiuwo.common.manager

import android.view.View

import com.company.xiaojiuwo.common.manager.platform.wechat.OnAuthCompleteListener
import com.company.xiaojiuwo.common.manager.platform.wechat.WeChatManager
import com.ralrotec.base.view.activity.BaseActivity

class StartWeChatAuthListener(private val activity: BaseActivity,
                                      private val onAuthCompleteListener: OnAuthCompleteListener)
    : View.OnClickListener {

    override fun onClick(view: View) {
        WeChatManager.weChatAuth(activity, onAuthCompleteListener)
    }

}
