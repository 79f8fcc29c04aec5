package com.company.xiaojiuwo.net

import com.company.xiaojiuwo.ServerTest
import com.company.xiaojiuwo.common.manager.DataSaveManager
import com.company.xiaojiuwo.ui.inventgift.entity.request.InventGiftBean
import com.company.xiaojiuwo.ui.inventgift.viewmodel.InventGiftViewModel
import com.company.xiaojiuwo.ui.invite.viewmodel.InviteViewModel
import com.company.xiaojiuwo.ui.invitegetmoney.entity.request.FinishListBean
import com.company.xiaojiuwo.ui.invitegetmoney.entity.request.OrderActivityRecordListBean
import com.company.xiaojiuwo.ui.invitegetmoney.viewmodel.InviteGetMoneyViewModel
import com.company.xiaojiuwo.ui.login.entity.request.GetCodeBean
import com.company.xiaojiuwo.ui.login.entity.request.LoginBean
import com.company.xiaojiuwo.ui.login.viewmodel.LoginViewModel
import com.company.xiaojiuwo.ui.vip.entity.request.VipPayBean
import com.company.xiaojiuwo.ui.vip.viewmodel.VipViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InviteViewModelTest : ServerTest() {
    private val getMoney by lazy { InviteGetMoneyViewModel() }
    private val gift by lazy { InventGiftViewModel() }

    /** A friend logs in with U1's invite code through the invite-to-earn page (source "1"); returns his userId. */
    private fun friendLogsIn(phone: String): String {
        val login = LoginViewModel()
        await(login.smsCode(GetCodeBean(phone)))
        val code = server.find("smsCodes", "phone", phone)!!.get("code").asString
        return await(login.login(LoginBean(phone, code, "S1", "C1", "android", "1"))).data().userId
    }

    private fun paidOrder(userId: String, type: String, extra: Map<String, String> = emptyMap()) =
        server.table("orders").add(server.json(mapOf("orderId" to server.nextId("O"), "userId" to userId, "orderType" to type, "orderState" to "2") + extra))

    @Test
    fun invitedFriendsListsAndRewards() {
        DataSaveManager.put("userId", "U1")
        assertNull(await(gift.inviteActivity(InventGiftBean())).data().ranking)
        val friend = friendLogsIn("13900000005")
        DataSaveManager.put("userId", "U1")

        val invited = await(InviteViewModel.myInventList()).data().userList
        assertEquals(listOf("139****0005"), invited.map { it.mobile })

        val progress = await(gift.inviteActivity(InventGiftBean())).data()
        assertEquals(listOf("1", "1", "2", "2", "30", "10"),
            listOf(progress.userNum, progress.ranking, progress.stageNum, progress.userNumNext, progress.couponNum, progress.userHaveCoupon))
        assertEquals(1, await(gift.invitedUsersRankingList()).data().list.single().countNum)

        assertFalse(await(getMoney.getOrderActivityRecordList(OrderActivityRecordListBean())).data().list.single().ordered)
        assertTrue(await(getMoney.getFinishList(FinishListBean(1, 100))).data().list.isEmpty())
        paidOrder(friend, "00")
        assertEquals("10.00", await(getMoney.getOrderActivityRecordList(OrderActivityRecordListBean())).data().list.single().money)
        val finished = await(getMoney.getFinishList(FinishListBean(1, 100))).data().list.single()
        assertEquals(listOf("0001", "10.00"), listOf(finished.mobile, finished.money))

        assertEquals(0, await(InviteViewModel.getVipInventList()).data().total)
        paidOrder(friend, "50", mapOf("vipId" to "V1", "inviteCode" to "C1"))
        assertEquals(1, await(InviteViewModel.getVipInventList()).data().total)
    }
}
