package com.company.xiaojiuwo.trade

import com.company.xiaojiuwo.ui.shoppingcar.entity.request.AddShoppingCarBean
import com.company.xiaojiuwo.ui.shoppingcar.entity.request.ShoppingCarCountBean
import com.company.xiaojiuwo.ui.shoppingcar.entity.request.ShoppingCarEditBean
import com.company.xiaojiuwo.ui.shoppingcar.entity.request.ShoppingCarIdBean
import com.company.xiaojiuwo.ui.shoppingcar.viewmodel.ShoppingCarViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ShoppingCarTest : TradeTest() {

    @Test
    fun addThenCountListEditSelectDelete() {
        given()
        login("U1")
        val vm = ShoppingCarViewModel()
        assert(await(vm.addToShoppingCar(AddShoppingCarBean("c201", 2, 1))).success())
        await(vm.addToShoppingCar(AddShoppingCarBean("c301", 1)))
        assertEquals("3", await(vm.getShoppingCarTotalCount(ShoppingCarCountBean())).data())

        val list = await(vm.shoppingCarList()).data()
        assertEquals("246.00", list.commodityTotal)
        val first = list.commodity.commodityList[0]
        assertEquals("2" to "1", first.commodityNumber to first.frozenCount)

        await(vm.shoppingCarEdit(ShoppingCarEditBean(first.shoppingCartId, type = "1")))
        await(vm.selectShoppingCar(ShoppingCarIdBean(list.commodity.commodityList[1].shoppingCartId, "2")))
        val edited = await(vm.shoppingCarList()).data()
        assertEquals("3" to "2", edited.commodity.commodityList[0].commodityNumber to edited.commodity.commodityList[1].isSelect())
        assertEquals("177.00", edited.commodityTotal)

        await(vm.deleteShoppingCar(ShoppingCarIdBean(first.shoppingCartId)))
        assertEquals("1", await(vm.getShoppingCarTotalCount(ShoppingCarCountBean())).data())
    }

    @Test
    fun refusals() {
        given()
        val vm = ShoppingCarViewModel()
        assertEquals("0", await(vm.getShoppingCarTotalCount(ShoppingCarCountBean())).data())
        assertEquals("请先登录", await(vm.addToShoppingCar(AddShoppingCarBean("c301"))).message())
        login("U1")
        val cart = ShoppingCarViewModel()
        assertEquals("库存不足", await(cart.addToShoppingCar(AddShoppingCarBean("c301", 13))).message())
        await(cart.addToShoppingCar(AddShoppingCarBean("c301", 1)))
        val id = await(cart.shoppingCarList()).data().commodity.commodityList[0].shoppingCartId
        assertEquals("购买数量最小为1", await(cart.shoppingCarEdit(ShoppingCarEditBean(id, type = "2"))).message())
        assertEquals("库存不足", await(cart.shoppingCarEdit(ShoppingCarEditBean(id, commodityNumber = "13"))).message())
        assertFalse(await(cart.deleteShoppingCar(ShoppingCarIdBean("nope"))).success())
    }
}
