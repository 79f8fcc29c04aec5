/*
 * Confirm callback that, on agreement, starts LoginActivity for a result from the given activity
 * under requestCode. Unlike the fragment variant, it carries only the source extra and never sends
 * type, invite code or shop extras.
 */
package com.company.xiaojiuwo.common.manager

import android.app.Activity
import android.content.Intent

import com.company.xiaojiuwo.ui.login.view.activity.LoginActivity
import com.ralrotec.base.listener.OnConfirmClickListener

/**
 * 跳转登录Activity，返回结果
 */
class RouterToLoginActivityForResultListener(private val activity: Activity,
                                             private val isNewTask: Boolean,
                                             private val source: String,
                                             private val requestCode: Int)
    : OnConfirmClickListener<Boolean> {

    override fun onConfirmClick(isAgree: Boolean) {
        if (isAgree) {
            val intent = Intent(activity, LoginActivity::class.java)
            if (isNewTask) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            // An empty source adds no extra, so the login screen receives no source at all.
            if (source.isNotEmpty()) {
                intent.putExtra("source", source)
            }
            activity.startActivityForResult(intent, requestCode)
        }
    }

}
