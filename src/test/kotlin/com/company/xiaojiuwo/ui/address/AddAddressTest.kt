/*
 * Drives AddressViewModel's calls through the server provided by ServerTest, waiting on each one
 * with await and then checking the answer's success flag, message or data. The logged-in user is
 * chosen by writing userId into DataSaveManager before a call. The first test adds one address,
 * lists it, reads its details and edits it. The second test checks that a call with no login and
 * adds with an empty required field are refused.
 */
package com.company.xiaojiuwo.ui.address

import com.company.xiaojiuwo.ServerTest
import com.company.xiaojiuwo.common.manager.DataSaveManager
import com.company.xiaojiuwo.ui.address.entity.request.AddAddressBean
import com.company.xiaojiuwo.ui.address.entity.request.AddressInfoBean
import com.company.xiaojiuwo.ui.address.entity.request.AddressListBean
import com.company.xiaojiuwo.ui.address.viewmodel.AddressViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AddAddressTest : ServerTest() {
    private val viewModel by lazy { AddressViewModel() }
    /**
     * The shared input. Each test changes only the fields it names through copy, so every other
     * field keeps the value given here.
     */
    private val home = AddAddressBean("张三", 1, "13800000001", "黑龙江省", "哈尔滨市", "道里区", "中央大街 1 号", 1)

    /** 新增地址后列表里有它（第一个为默认），详情带坐标；带 addressId 保存为修改 */
    @Test
    fun addsListsAndEditsAnAddress() {
        DataSaveManager.put("userId", "U1")
        assertTrue(await(viewModel.addAddress(home)).success())
        // single() fails the test unless the list holds exactly one address, so the add must
        // create one row and no duplicates.
        val address = await(viewModel.addressList(AddressListBean())).data().addressList.single()
        // The list joins province, city and district into one address string and keeps the street
        // part separately in detailAddress.
        assertEquals(listOf("张三", "黑龙江省哈尔滨市道里区", "中央大街 1 号"), listOf(address.name, address.address, address.detailAddress))
        assertEquals(1, address.isDefault)
        val info = await(viewModel.getAddressInfo(AddressInfoBean(address.addressId))).data()
        assertEquals("45.755" to "126.617", info.latitude to info.longitude)

        // addressId is not a constructor argument here, so it is set on the copy afterwards.
        // Passing that id makes the same addAddress call save over the existing address.
        val edit = home.copy(name = "李四", addressClassify = 4).apply { addressId = address.addressId }
        assertTrue(await(viewModel.addAddress(edit)).success())
        // single() again proves that the edit changed the existing row and did not add a second
        // one.
        val edited = await(viewModel.addressList(AddressListBean())).data().addressList.single()
        assertEquals("李四" to 4, edited.name to edited.addressClassify)
    }

    /** 必填项为空、未登录时被拒绝 */
    @Test
    fun refusesEmptyFieldsAndStrangers() {
        // Runs before any userId is written, so the list call is refused with the login message.
        assertEquals("请先登录", await(viewModel.addressList(AddressListBean())).message())
        DataSaveManager.put("userId", "U1")
        assertEquals("请输入收货人姓名", await(viewModel.addAddress(home.copy(name = ""))).message())
        assertEquals("请输入详细地址", await(viewModel.addAddress(home.copy(detailAddress = ""))).message())
        // Neither refused add stored anything, so U1's list is still empty.
        assertTrue(await(viewModel.addressList(AddressListBean())).data().addressList.isEmpty())
    }
}
