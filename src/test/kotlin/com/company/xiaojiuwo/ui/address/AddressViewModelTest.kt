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
class AddressViewModelTest : ServerTest() {
    private val viewModel by lazy { AddressViewModel() }

    private fun list() = await(viewModel.addressList(AddressListBean())).data().addressList

    /** 地址列表：设为默认后排在最前且只有它是默认，删除后不再列出 */
    @Test
    fun setsTheDefaultAndDeletes() {
        DataSaveManager.put("userId", "U1")
        for (name in listOf("张三", "李四")) {
            assertTrue(await(viewModel.addAddress(AddAddressBean(name, 1, "13800000000", "黑龙江省", "哈尔滨市", "南岗区", "1号"))).success())
        }
        val chosen = list().first { it.name == "李四" }
        assertTrue(await(viewModel.setDefaultAddress(AddressInfoBean(chosen.addressId))).success())
        assertEquals(chosen.addressId, list()[0].addressId)
        assertEquals(1, list().count { it.isDefault == 1 })

        val before = list().size
        assertTrue(await(viewModel.deleteAddress(AddressInfoBean(chosen.addressId))).success())
        assertEquals(before - 1, list().size)
        assertTrue(list().none { it.addressId == chosen.addressId })
    }
}
