/*
 * Account deletion screen. The confirm button is blocked until the agreement box is checked; then
 * a confirm dialog runs accountDestroy. On success the user is logged out and the screen closes.
 */
package com.company.xiaojiuwo.ui.mine.view.activity

import androidx.lifecycle.Observer
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.common.manager.RouterManager
import com.company.xiaojiuwo.common.manager.UserInfoManager
import com.company.xiaojiuwo.ui.mine.viewmodel.MineViewModel
import com.company.xiaojiuwo.utils.ToastUtils
import com.ralrotec.base.view.activity.BaseActivity
import com.ralrotec.common.manager.TitleBarManager
import com.ralrotec.common.view.dialog.CommonDialog
import kotlinx.android.synthetic.main.activity_account_destroy.*

/**
 * 注销账号：同意注销协议后确认注销，成功后退出登录
 */
class AccountDestroyActivity : BaseActivity() {
    // Created lazily on first use, which is the first confirmed deletion.
    private val viewModel by lazy { MineViewModel() }

    override fun setContentView(): Int = R.layout.activity_account_destroy

    override fun init() {}

    override fun setListener() {
        super.setListener()
        TitleBarManager.backListener(toolbar) { finish() }
        tv_agreement.setOnClickListener { RouterManager.routerToAccountDestroyAgreement(this) }
        tv_confirm.setOnClickListener {
            // Deletion never starts unless the agreement checkbox is ticked.
            if (!cb_agree.isChecked) {
                ToastUtils.showToast("请先阅读并同意《账号注销协议》")
                return@setOnClickListener
            }
            // accountDestroy runs only when the dialog's confirm button is pressed.
            CommonDialog.start(this, "注销后账号将无法恢复，确定注销？", "确定", "取消") { accountDestroy() }
        }
    }

    private fun accountDestroy() {
        // The loading indicator is cleared by finishLoading whatever the response turns out to be.
        loading(false)
        viewModel.accountDestroy().observe(this, Observer {
            finishLoading()
            if (it != null && it.success()) {
                // Logs out before closing, so any screen shown next sees a logged-out user.
                UserInfoManager.logout()
                ToastUtils.showToast("账号已注销")
                finish()
            } else {
                // A failure without a message shows no toast.
                it?.message()?.let { message -> ToastUtils.showToast(message) }
            }
        })
    }
}
