/*
 * Drives phone-code and WeChat sign-in. Click listeners in setListener check the input and call
 * sendCode, phoneLogin or weChatLogin; each shows a loading state, observes a LiveData from
 * LoginViewModel and clears loading inside the observer. init fills type, inviteCode, shopId and
 * source from the intent, and the request beans read these fields when a button is pressed. A
 * successful login sets RESULT_OK and finishes; an unregistered WeChat user goes to phone binding,
 * whose OK result comes back through onActivityResult and finishes the same way.
 */
package com.company.xiaojiuwo.ui.login.view.activity

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.Observer
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.common.manager.RouterManager
import com.company.xiaojiuwo.common.manager.ShopInfoManager
import com.company.xiaojiuwo.common.manager.UserInfoManager
import com.company.xiaojiuwo.common.manager.platform.wechat.OnAuthCompleteListener
import com.company.xiaojiuwo.ui.login.entity.request.GetCodeBean
import com.company.xiaojiuwo.ui.login.entity.request.LoginBean
import com.company.xiaojiuwo.ui.login.entity.request.LoginWxBean
import com.company.xiaojiuwo.ui.login.viewmodel.LoginViewModel
import com.company.xiaojiuwo.utils.ToastUtils
import com.ralrotec.base.manager.CountDownManager
import com.ralrotec.base.view.activity.BaseActivity
import com.ralrotec.common.manager.TitleBarManager
import kotlinx.android.synthetic.main.activity_login.*

/**
 * 登录
 */
class LoginActivity : BaseActivity() {
    companion object {
        /**
         * Request code for the bind-phone screen; onActivityResult finishes this screen only when
         * it sees this code together with RESULT_OK.
         */
        const val REQUEST_CODE_PHONE_BIND = 0x03
    }

    /**
     * 登录方式，为1时从intent中读取邀请码和店铺id
     */
    private var type = 0


    // <editor-fold desc="生命周期方法">

    override fun setListener() {
        super.setListener()
        //返回按钮点击事件
        TitleBarManager.backListener(toolbar) { finish() }
        //获取验证码
        tv_get_code.setOnClickListener {
            // Trimming means a phone field holding only spaces counts as empty, so no code request
            // is sent.
            val phone = et_phone.text.toString().trim()
            if (phone.isEmpty()) {
                ToastUtils.showToast("请输入手机号")
            } else {
                sendCode(phone)
            }
        }
        //手机号登录
        tv_mobile_login.setOnClickListener {
            val phone = et_phone.text.toString().trim()
            val code = et_password.text.toString().trim()
            if (phone.isEmpty()) {
                ToastUtils.showToast("请输入手机号")
            } else if (code.isEmpty()) {
                ToastUtils.showToast("请输入验证码")
            } else {
                // inviteCode is the field set in init; it stays empty unless type is 1 and the
                // intent carried one.
                phoneLogin(phone, code, inviteCode)
            }
        }
        //微信登录
        tv_wechat_login.setOnClickListener {
            // The auth code arrives later in the listener, and the backend login starts only then.
            RouterManager.startWeChatAuth(this, object : OnAuthCompleteListener {
                override fun onAuthComplete(code: String) {
                    weChatLogin(code, inviteCode)
                }
            })
        }

    }

    override fun init() {
        // Any value other than 1, including the default 0 when the extra is absent, leaves
        // inviteCode and shopId empty.
        type = intent.getIntExtra("type", 0)
        if (type == 1) {
            intent.getStringExtra("inviteCode")?.let {
                inviteCode = it
            }
            intent.getStringExtra("shopId")?.let {
                shopId = it
            }
        }
        // source is read whatever the type; both login requests pass it through
        // UserInfoManager.getLoginSource, and it is also handed to the bind screen.
        intent.getStringExtra("source")?.let {
            source = it
        }
    }

    override fun setContentView(): Int {
        return R.layout.activity_login
    }
    // </editor-fold>


    // <editor-fold desc="变量和常量">

    /**
     * 登录ViewModel
     */
    private val viewModel: LoginViewModel by lazy {
        LoginViewModel()
    }

    /**
     * 邀请码
     */
    private var inviteCode: String = ""


    /**
     * 店铺id，type为1时登录使用
     */
    private var shopId = ""

    /**
     * 来源
     */
    private var source = ""
    // </editor-fold>


    // <editor-fold desc="业务逻辑方法">
    private fun sendCode(phone: String) {
        // finishLoading at the end of the observer still runs when handling throws, because the
        // catch swallows the exception.
        loading(false)
        viewModel.smsCode(GetCodeBean(phone)).observe(this, Observer { entity ->
            try {
                if (entity != null && entity.success()) {
                    // The countdown on the button starts only on success; a null entity shows no
                    // message at all.
                    CountDownManager().startSendCodeCountDown(tv_get_code)
                } else if (entity != null) {
                    entity.message()?.let {
                        ToastUtils.showToast(it)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            finishLoading()
        })

    }

    /**
     * 登录
     * @param phone String :手机号
     * @param code String :验证码
     * @param inviteCode String :邀请码
     */
    private fun phoneLogin(phone: String, code: String, inviteCode: String) {
        loading(false)
        // With type 1 the shop id from the intent is sent, otherwise the one held by
        // ShopInfoManager; weChatLogin makes the same choice.
        viewModel.login(
            LoginBean(
                phone,
                code,
                if (type == 1) shopId else ShopInfoManager.getShopId(),
                inviteCode,
                "android",
                UserInfoManager.getLoginSource(source)
            )
        ).observe(this, Observer { entity ->
            try {
                if (entity != null && entity.success()) {
                    // The login data is stored before the result is set and the activity closes,
                    // so the caller sees RESULT_OK only after loginComplete ran.
                    UserInfoManager.loginComplete(this, entity.data())
                    //登录成功
                    setResult(Activity.RESULT_OK)
                    finish()
                } else {
                    // Every failure, including a null entity, shows this fixed message rather than
                    // the server's text.
                    ToastUtils.showToast("用户名或验证码输入错误,请重新输入")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            finishLoading()
        })
    }

    /**
     * 微信登录
     * @param authCode String :微信授权码
     * @param inviteCode String :邀请码
     */
    fun weChatLogin(authCode: String, inviteCode: String) {
        loading(false)
        viewModel.logInWx(
            LoginWxBean(
                authCode,
                if (type == 1) shopId else ShopInfoManager.getShopId(),
                inviteCode,
                "android",
                UserInfoManager.getLoginSource(source)
            )
        ).observe(this, Observer { entity ->
            try {
                if (entity != null && entity.success()) {
                    // Only member "registered" counts as logged in; any other value opens the
                    // bind-phone screen with the returned session, and this activity stays open
                    // until that screen returns.
                    if (entity.data().member == "registered") {
                        UserInfoManager.loginComplete(this, entity.data())
                        //登录成功
                        setResult(Activity.RESULT_OK)
                        finish()
                    } else {
                        //未绑定，跳转到绑定手机号页面
                        RouterManager.routerToBindPhoneActivityForResult(
                            this,
                            REQUEST_CODE_PHONE_BIND,
                            entity.data().session,
                            source
                        )
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // A failed or null WeChat response shows no message; only the loading state is
            // cleared.
            finishLoading()
        })
    }
    // </editor-fold>


    // <editor-fold desc="系统回调方法">


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both checks must pass, so cancelling the bind screen leaves the user here to try again.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_PHONE_BIND) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }
    // </editor-fold>


}
