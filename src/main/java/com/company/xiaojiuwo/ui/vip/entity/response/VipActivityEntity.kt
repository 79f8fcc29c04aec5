package com.company.xiaojiuwo.ui.vip.entity.response

/** 会员活动；androidUrl 为跳转配置 */
data class VipActivityEntity(var image: String = "", var androidUrl: String = "")
