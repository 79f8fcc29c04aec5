package com.company.xiaojiuwo.net

import com.company.xiaojiuwo.ServerTest
import com.company.xiaojiuwo.ui.login.entity.request.BindPhoneBean
import com.company.xiaojiuwo.ui.login.entity.request.GetCodeBean
import com.company.xiaojiuwo.ui.login.entity.request.LoginBean
import com.company.xiaojiuwo.ui.login.entity.request.LoginWxBean
import com.company.xiaojiuwo.ui.login.entity.request.RegisterCodeBean
import com.company.xiaojiuwo.ui.login.viewmodel.LoginViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoginViewModelTest : ServerTest() {
    private val viewModel by lazy { LoginViewModel() }

    private fun sentCode(phone: String): String = server.find("smsCodes", "phone", phone)!!.get("code").asString

    @Test
    fun phoneLoginWithTheCodeSent() {
        assertTrue(await(viewModel.smsCode(GetCodeBean("13900000002"))).success())
        val wrong = await(viewModel.login(LoginBean("13900000002", "000000", "S1", "C1", "android", "")))
        assertEquals("验证码错误", wrong.message())

        val user = await(viewModel.login(LoginBean("13900000002", sentCode("13900000002"), "S1", "C1", "android", ""))).data()
        assertEquals("registered", user.member)
        assertEquals("13900000002", user.mobile)
        assertEquals("U1", server.find("users", "userId", user.userId)!!.get("inviterId").asString)
        // the code is used up; the seeded user keeps his account
        assertFalse(await(viewModel.login(LoginBean("13900000002", "123456"))).success())
        await(viewModel.smsCode(GetCodeBean("13800000001")))
        assertEquals("U1", await(viewModel.login(LoginBean("13800000001", sentCode("13800000001")))).data().userId)
        assertEquals("请输入正确的手机号", await(viewModel.smsCode(GetCodeBean("12345"))).message())
    }

    @Test
    fun weChatLoginBindsAPhone() {
        val session = await(viewModel.logInWx(LoginWxBean("any-code", "S1"))).data()
        assertNotEquals("registered", session.member)
        assertFalse(await(viewModel.registerSmsCode(RegisterCodeBean("13900000003", "S-unknown"))).success())
        assertTrue(await(viewModel.registerSmsCode(RegisterCodeBean("13900000003", session.session))).success())

        val user = await(viewModel.bind(BindPhoneBean("13900000003", sentCode("13900000003"), session.session))).data()
        assertEquals("registered", user.member)
        assertEquals("13900000003", user.mobile)
        assertFalse(await(viewModel.bind(BindPhoneBean("13900000003", "1", session.session))).success())
    }
}
