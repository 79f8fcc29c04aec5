package com.company.xiaojiuwo.ui.shoppingcar.entity.request

/**
 * 购物车条目：删除；isSelect "1" 选中，"2" 取消选中
 */
data class ShoppingCarIdBean(val shoppingCartId: String = "", val isSelect: String = "")
