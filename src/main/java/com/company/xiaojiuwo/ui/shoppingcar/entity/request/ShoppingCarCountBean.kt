package com.company.xiaojiuwo.ui.shoppingcar.entity.request

/** 购物车数量请求（用户由请求头携带） */
class ShoppingCarCountBean
