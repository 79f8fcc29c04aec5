package com.company.xiaojiuwo.net

import android.app.Activity
import com.company.xiaojiuwo.ServerTest
import com.company.xiaojiuwo.common.manager.DataSaveManager
import com.company.xiaojiuwo.ui.mine.entity.request.RealNameAuthNewBean
import com.company.xiaojiuwo.ui.mine.entity.request.UserAssetInfoBean
import com.company.xiaojiuwo.ui.mine.entity.request.UserInfoEditBean
import com.company.xiaojiuwo.ui.mine.viewmodel.MineViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MineViewModelTest : ServerTest() {
    private val viewModel by lazy { MineViewModel() }

    @Test
    fun editUserInfoAndReadItBack() {
        DataSaveManager.put("userId", "U1")
        val hobbies = await(viewModel.getHobbyList()).data()
        val area = "黑龙江省 哈尔滨市 道里区"
        assertEquals("请选择生日", await(viewModel.userInfoEdit(UserInfoEditBean("U1", "", area, "1", "", hobbies.take(1), ""))).message())
        assertEquals("邮箱格式不正确", await(viewModel.userInfoEdit(UserInfoEditBean("U1", "1990-05-20", area, "0", "mail", hobbies.take(1), ""))).message())

        assertTrue(await(viewModel.userInfoEdit(UserInfoEditBean("U1", "1990-05-20", area, "0", "a@b.cn", listOf(hobbies[0], hobbies[3]), "爱喝红酒"))).success())
        val info = await(viewModel.getUserInfo()).data()
        assertEquals(listOf("0", "1990-05-20", area, "a@b.cn", "爱喝红酒"), listOf(info.gender, info.birthday, info.area, info.mail, info.info))
        assertEquals(listOf(hobbies[0], hobbies[3]), info.hobby)
        assertEquals("生日不可修改", await(viewModel.userInfoEdit(UserInfoEditBean("U1", "1991-01-01", area, "0", "", emptyList(), ""))).message())
    }

    @Test
    fun realNameWalletAndAssets() {
        assertEquals("请先登录", await(viewModel.walletInfo()).message())
        DataSaveManager.put("userId", "U1")
        assertEquals("0", await(viewModel.getRealAuthState()).data())
        assertEquals("请上传证件照片", await(viewModel.realAuthAuthNew(RealNameAuthNewBean("idCard", ""))).message())
        assertTrue(await(viewModel.realAuthAuthNew(RealNameAuthNewBean("idCard", "aWQtY2FyZA=="))).success())
        assertEquals("1", await(viewModel.getRealAuthState()).data())

        assertEquals(0, await(viewModel.walletInfo()).data().state)
        assertTrue(await(viewModel.walletOpen()).success())
        assertEquals(1, await(viewModel.walletInfo()).data().state)
        assertEquals("钱包已开通", await(viewModel.walletOpen()).message())

        assertEquals(100.0, await(viewModel.getUserAssetInfo(UserAssetInfoBean())).data().balance, 0.0)
        assertEquals(100f, await(viewModel.balanceInfo()).data().balance, 0f)
        assertEquals("vip_true", await(viewModel.getVipTipInfo()).data()[0].key)
        assertEquals("1.7.8", await(viewModel.checkUpdate("ralrotec")).data().versionName)
    }

    @Test
    fun balanceRecordsCollectsFeedbackAndAccountDestroy() {
        DataSaveManager.put("userId", "U1")
        assertEquals(listOf("recharge"), await(viewModel.balanceRecordList("0")).data().list.map { it.action })
        // paid from the balance, then cancelled: spent and given back
        server.table("orders").add(server.json(mapOf("orderId" to "O9", "userId" to "U1", "column1" to "3", "payTime" to "2026-02-01 10:00:00", "orderAmount" to "30.00", "state" to "7")))
        assertEquals(listOf("consume" to 30.0, "restore" to 30.0), await(viewModel.balanceRecordList("1")).data().list.map { it.action to it.occur })

        assertEquals("c101", await(viewModel.collectList()).data().list.single().commodityId)
        assertEquals("请填写反馈内容", await(viewModel.feedback("")).message())
        assertTrue(await(viewModel.feedback("配送很快")).success())

        assertTrue(await(viewModel.accountDestroy()).success())
        assertEquals("请先登录", await(viewModel.walletInfo()).message())
    }

    @Test
    fun functionGridsFromAssets() {
        val activity = Robolectric.buildActivity(Activity::class.java).get()
        assertEquals("recommend", viewModel.getTopFunctionList(activity)[0].link)
        assertTrue(viewModel.getBottomFunctionList(activity).any { it.link.contains("SettingActivity") })
    }
}
