package com.company.xiaojiuwo.net

import com.company.xiaojiuwo.ServerTest
import com.company.xiaojiuwo.common.entity.request.SystemValueBean
import com.company.xiaojiuwo.common.entity.request.WeChatMiniProgramCodeBean
import com.company.xiaojiuwo.common.entity.request.WeChatMiniProgramCodeEncryptBean
import com.company.xiaojiuwo.common.viewmodel.CommonViewModel
import com.company.xiaojiuwo.config.AppConfig
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CommonViewModelTest : ServerTest() {
    private val viewModel by lazy { CommonViewModel() }

    @Test
    fun settingsAndMiniProgramCode() {
        assertEquals("2000", await(viewModel.getSystemValue(SystemValueBean("real_auth_amt"))).data().setupValue)
        assertEquals("", await(viewModel.getSystemValue(SystemValueBean("no_such_key"))).data().setupValue)

        val scene = await(viewModel.getWeChatMiniProgramCodeEncrypt(WeChatMiniProgramCodeEncryptBean("U1,S1,1")))
        assertTrue(scene.isNotEmpty())
        // InviteGetMoneyActivity posts the scene as a form to AppConfig.weChatMiniProgramCodeUrl and reads the text back
        val form = Request.Builder().url(AppConfig.weChatMiniProgramCodeUrl)
            .post("scene=U1,S1,1".toRequestBody("application/x-www-form-urlencoded".toMediaTypeOrNull())).build()
        assertEquals(scene, RetrofitClient.okHttpClient().newCall(form).execute().body!!.string())
        // WeChat draws mini-program codes; it is absent here
        assertEquals("微信服务不可用，小程序码生成失败", await(viewModel.getWeChatMiniProgramCode(WeChatMiniProgramCodeBean(scene, "p", 400))).message())
    }
}
