package com.company.xiaojiuwo.ui.mine.entity.request

/** 查询用户资产（用户取自请求头） */
class UserAssetInfoBean
