/*
 * Screen that links a phone number to a pending login. It reads session and source from the
 * launching intent, requests an SMS code, then submits phone, code and session through the view
 * model. A successful bind completes the login via UserInfoManager, returns RESULT_OK to the
 * caller and closes. Failures show the server message as a toast.
 */
package com.company.xiaojiuwo.ui.login.view.activity

import android.app.Activity
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.common.manager.UserInfoManager
import com.company.xiaojiuwo.ui.login.entity.request.BindPhoneBean
import com.company.xiaojiuwo.ui.login.entity.request.RegisterCodeBean
import com.company.xiaojiuwo.ui.login.viewmodel.LoginViewModel
import com.company.xiaojiuwo.utils.ToastUtils
import com.ralrotec.base.manager.CountDownManager
import com.ralrotec.base.view.activity.BaseActivity
import com.ralrotec.common.manager.TitleBarManager
import kotlinx.android.synthetic.main.activity_bind_phone.*

class BindPhoneActivity : BaseActivity() {
    private val viewModel: LoginViewModel by lazy {
        LoginViewModel()
    }
    private var session = ""
    private var source = ""
    override fun init() {
        // Missing extras fall back to empty strings, so session and source are never null.
        session = intent.getStringExtra("session") ?: ""
        source = intent.getStringExtra("source") ?: ""
    }

    override fun setListener() {
        super.setListener()
        TitleBarManager.backListener(this.toolbar) { finish() }
        // Only the phone is checked here. The code field is checked just before binding.
        tv_get_code.setOnClickListener {
            val phone = et_phone.text.toString().trim()
            if (phone.isEmpty()) {
                ToastUtils.showToast("请输入手机号")
                return@setOnClickListener
            }
            // The session comes from the intent, not from user input.
            sendCode(phone, session)
        }
        tv_mobile_login.setOnClickListener {
            val phone = et_phone.text.toString().trim()
            val code = et_password.text.toString().trim()
            if (phone.isEmpty()) {
                ToastUtils.showToast("请输入手机号")
                return@setOnClickListener
            }
            if (code.isEmpty()) {
                ToastUtils.showToast("请输入验证码")
                return@setOnClickListener
            }
            bindPhone(phone, code, session)
        }
    }

    override fun setContentView(): Int {
        return R.layout.activity_bind_phone
    }

    private fun sendCode(phone: String, sessionId: String) {
        loading(false)
        // Observing with this ties delivery to the activity lifecycle. On success the send-code
        // countdown starts on tv_get_code. A failed or null result shows the message only if there
        // is one.
        viewModel.registerSmsCode(RegisterCodeBean(phone, sessionId)).observe(this) {
            try {
                if (it?.success() == true) {
                    val countDownManager = CountDownManager()
                    countDownManager.startSendCodeCountDown(tv_get_code)
                } else {
                    it?.message()?.let { msg -> ToastUtils.showToast(msg) }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // This is placed after the try/catch so the loading state clears even when handling
            // the result throws.
            finishLoading()
        }
    }

    /**
     * 绑定手机号
     */
    private fun bindPhone(phone: String, code: String, session: String) {
        loading(false)
        viewModel.bind(
            BindPhoneBean(
                phone = phone,
                code = code,
                session = session,
                source = UserInfoManager.getLoginSource(source)
            )
        ).observe(this@BindPhoneActivity) {
            // Loading is cleared before the result is handled, because the success branch finishes
            // the activity.
            finishLoading()
            try {
                // A null result is treated as a failure.
                if (it != null && it.success()) {
                    UserInfoManager.loginComplete(this, it.data())
                    setResult(Activity.RESULT_OK)
                    finish()
                } else {
                    it?.message()?.let { s -> ToastUtils.showToast(s) }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
