/*
 * Confirm callback that, once the user agrees, opens LoginActivity from the fragment's host
 * activity and returns the result to the fragment under requestCode. If the user declines, nothing
 * starts.
 */
package com.company.xiaojiuwo.common.manager

import android.content.Intent

import androidx.fragment.app.Fragment

import com.company.xiaojiuwo.ui.login.view.activity.LoginActivity
import com.ralrotec.base.listener.OnConfirmClickListener

/**
 * 跳转登录Activity，返回结果
 */
class RouterToLoginActivityForResultFragmentListener(private val fragment: Fragment,
                                             private val isNewTask: Boolean,
                                             private val source: String,
                                             private val type: Int,
                                             private val inviteCode: String,
                                             private val shopId: String,
                                             private val requestCode: Int)
    : OnConfirmClickListener<Boolean> {

    override fun onConfirmClick(isAgree: Boolean) {
        if (isAgree) {
            // requireActivity throws when the fragment is not attached, so this callback must fire
            // while the fragment is added.
            val intent = Intent(fragment.requireActivity(), LoginActivity::class.java)
            if (isNewTask) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            if (source.isNotEmpty()) {
                intent.putExtra("source", source)
            }
            // Only type 1 sends the invite extras; for any other type, inviteCode and shopId are
            // dropped and no type extra is set.
            if (type == 1) {
                intent.putExtra("type", type)
                intent.putExtra("inviteCode", inviteCode)
                intent.putExtra("shopId", shopId)
            }
            // Started through the fragment rather than its activity, so the result reaches the
            // fragment's onActivityResult.
            fragment.startActivityForResult(intent, requestCode)
        }
    }

}
