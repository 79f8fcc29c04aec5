/*
 * Exercises the login screens under Robolectric: the phone-and-code flow of LoginActivity, and the
 * WeChat path that sends a new user on to BindPhoneActivity. Clicks run on the main thread but the
 * server's answers arrive later, so until polls a condition and idles the main looper between
 * tries. SMS codes are read back from the server's smsCodes table so that the right code can be
 * typed in. After login the tests check what the app refreshes: the user id, the cart count, the
 * VIP state and the activity result.
 */
package com.company.xiaojiuwo.ui.login

import android.app.Activity
import android.os.Looper
import android.view.View
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.ServerTest
import com.company.xiaojiuwo.common.manager.DataSaveManager
import com.company.xiaojiuwo.common.manager.LiveDataManager
import com.company.xiaojiuwo.common.manager.PrivacyManager
import com.company.xiaojiuwo.common.manager.UserInfoManager
import com.company.xiaojiuwo.ui.login.view.activity.BindPhoneActivity
import com.company.xiaojiuwo.ui.login.view.activity.LoginActivity
import com.company.xiaojiuwo.ui.shoppingcar.entity.request.AddShoppingCarBean
import com.company.xiaojiuwo.ui.shoppingcar.viewmodel.ShoppingCarViewModel
import kotlinx.android.synthetic.main.activity_login.et_password
import kotlinx.android.synthetic.main.activity_login.et_phone
import kotlinx.android.synthetic.main.activity_login.tv_get_code
import kotlinx.android.synthetic.main.activity_login.tv_mobile_login
import kotlinx.android.synthetic.main.activity_login.tv_wechat_login
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginTest : ServerTest() {

    /**
     * Gives up with `what` as the failure message once ten seconds have passed. Each round sleeps
     * 10 ms so background answers can land, then runs whatever they posted to the main looper.
     */
    private fun until(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { what }
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private fun toast() = ShadowToast.getTextOfLatestToast()
    /**
     * Reads the code recorded for this phone; the !! fails the test at once if no code was sent.
     */
    private fun sentCode(phone: String) = server.find("smsCodes", "phone", phone)!!.get("code").asString

    @Test
    fun phoneLoginRefusesEmptyAndWrongCode_thenRefreshesCartAndVip() {
        PrivacyManager.saveAgree(true)
        DataSaveManager.put("userId", "U1")
        // Puts two of c201 into U1's cart while logged in, then logs out by blanking userId and
        // the VIP status. The later checks therefore see only values that were loaded again after
        // login.
        await(ShoppingCarViewModel().addToShoppingCar(AddShoppingCarBean("c201", 2)))
        DataSaveManager.put("userId", "")
        DataSaveManager.put("user_vip_status", "")

        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.tv_mobile_login.performClick()
        // Both buttons check the phone first, so each click with an empty phone gives the same
        // toast.
        assertEquals("请输入手机号", toast())
        login.tv_get_code.performClick()
        assertEquals("请输入手机号", toast())
        login.et_phone.setText("13800000001")
        login.tv_mobile_login.performClick()
        assertEquals("请输入验证码", toast())

        login.tv_get_code.performClick()
        // The text ends in "s" only once the countdown has started, and the button stays disabled
        // while it runs.
        until("countdown") { login.tv_get_code.text.endsWith("s") }
        assertFalse(login.tv_get_code.isEnabled)
        login.et_password.setText("000000")
        login.tv_mobile_login.performClick()
        // A wrong code gives this toast and leaves the activity open.
        until("wrong code refused") { toast() == "用户名或验证码输入错误,请重新输入" }
        assertFalse(login.isFinishing)

        login.et_password.setText(sentCode("13800000001"))
        login.tv_mobile_login.performClick()
        // A successful login finishes LoginActivity with RESULT_OK. The cart count "2" then
        // matches the two items added before logging out.
        until("logged in") { login.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)
        assertEquals("U1", UserInfoManager.getUserId())
        until("cart count") { LiveDataManager.getShoppingCarCount().value == "2" }
        until("vip state") { UserInfoManager.getYearVipStatus() == "0" }
    }

    @Test
    fun weChatAbsentIsTold_newWeChatUserBindsAPhone() {
        PrivacyManager.saveAgree(true)
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.tv_wechat_login.performClick()
        // Confirms the dialog shown before WeChat login. The toast shows the app reporting that no
        // WeChat client is installed.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_confirm).performClick()
        assertEquals("您还未安装微信客户端", toast())

        // WeChat's answer (a code) as the auth listener hands it on
        login.weChatLogin("wx-code", "")
        // A new WeChat user must bind a phone, so LoginActivity starts BindPhoneActivity for a
        // result. peek waits without consuming it, and the next line takes it.
        until("bind phone opened") { shadowOf(login).peekNextStartedActivityForResult() != null }
        val bind = shadowOf(login).nextStartedActivityForResult
        assertEquals(BindPhoneActivity::class.java.name, bind.intent.component!!.className)
        // The bind screen is built from the very intent LoginActivity started, so the extras it
        // carries reach the screen.
        val bindPhone = Robolectric.buildActivity(BindPhoneActivity::class.java, bind.intent).setup().get()
        bindPhone.findViewById<android.widget.EditText>(R.id.et_phone).setText("13900000009")
        bindPhone.findViewById<View>(R.id.tv_get_code).performClick()
        // Waits for the server's record of the send, so sentCode below finds a code.
        until("code sent") { server.find("smsCodes", "phone", "13900000009") != null }
        bindPhone.findViewById<android.widget.EditText>(R.id.et_password).setText(sentCode("13900000009"))
        bindPhone.findViewById<View>(R.id.tv_mobile_login).performClick()
        until("bound") { bindPhone.isFinishing }
        assertTrue(UserInfoManager.isLogin())
        assertEquals("13900000009", UserInfoManager.getPhone())

        // Robolectric does not link the two activities, so the bind screen's result is handed back
        // to LoginActivity by hand. On that result LoginActivity also finishes with RESULT_OK.
        shadowOf(login).receiveResult(bind.intent, shadowOf(bindPhone).resultCode, null)
        assertTrue(login.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)
    }
}
