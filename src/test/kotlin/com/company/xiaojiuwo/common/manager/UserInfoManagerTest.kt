package com.company.xiaojiuwo.common.manager

import com.company.xiaojiuwo.ServerTest
import com.company.xiaojiuwo.ui.login.entity.request.GetCodeBean
import com.company.xiaojiuwo.ui.login.entity.request.LoginBean
import com.company.xiaojiuwo.ui.login.viewmodel.LoginViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UserInfoManagerTest : ServerTest() {

    @Test
    fun loginCompleteKeepsTheUserUntilLogout() {
        val activity = Robolectric.buildActivity(TestActivity::class.java).setup().get()
        val viewModel = LoginViewModel()
        await(viewModel.smsCode(GetCodeBean("13800000001")))
        val code = server.find("smsCodes", "phone", "13800000001")!!.get("code").asString
        val user = await(viewModel.login(LoginBean("13800000001", code))).data()
        assertFalse(UserInfoManager.isLogin())

        UserInfoManager.loginComplete(activity, user)
        assertTrue(UserInfoManager.isLogin())
        assertEquals(user.userId, UserInfoManager.getUserId())
        assertEquals(user.nickname ?: user.mobile, UserInfoManager.getNickname())
        assertEquals(user.authState == "1", UserInfoManager.isRealName())

        UserInfoManager.logout()
        assertFalse(UserInfoManager.isLogin())
        assertEquals("", UserInfoManager.getPhone())
    }
}
