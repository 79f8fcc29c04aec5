package com.company.xiaojiuwo.ui.mine.entity.request

/** 查询用户小店（用户取自请求头） */
class FindUserShopBean
