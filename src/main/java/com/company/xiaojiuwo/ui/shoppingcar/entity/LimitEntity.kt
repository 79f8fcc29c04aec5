package com.company.xiaojiuwo.ui.shoppingcar.entity

/** 商品限购信息（App.limitList） */
class LimitEntity
