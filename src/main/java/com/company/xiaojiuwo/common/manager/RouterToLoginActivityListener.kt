/*
 * Confirm callback that starts LoginActivity without waiting for a result once the user agrees. It
 * attaches the source, and for type 1 it also attaches the type, invite code and shop ID.
 */
package com.company.xiaojiuwo.common.manager

import android.content.Context
import android.content.Intent

import com.company.xiaojiuwo.ui.login.view.activity.LoginActivity
import com.ralrotec.base.listener.OnConfirmClickListener

/**
 * 跳转登录Activity回调实现
 */
class RouterToLoginActivityListener(private val context: Context,
                                            private val source: String,
                                            private val type: Int,
                                            private val inviteCode: String,
                                            private val shopId: String,
                                            private val isNewTask: Boolean)
    : OnConfirmClickListener<Boolean> {

    override fun onConfirmClick(isAgree: Boolean) {
        if (isAgree) {
            val intent = Intent(context, LoginActivity::class.java)
            if (source.isNotEmpty()) {
                intent.putExtra("source", source)
            }
            // Any type other than 1 sends none of the three extras; for example, type 0 with a
            // filled inviteCode still drops it.
            if (type == 1) {
                intent.putExtra("type", type)
                intent.putExtra("inviteCode", inviteCode)
                intent.putExtra("shopId", shopId)
            }
            // Needed when context is not an Activity, because Android requires a new task to start
            // an activity from such a context.
            if (isNewTask) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }

}
