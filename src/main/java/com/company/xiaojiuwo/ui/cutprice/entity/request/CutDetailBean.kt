package com.company.xiaojiuwo.ui.cutprice.entity.request

/**
 * 砍价活动详情
 */
data class CutDetailBean(val activityId: String = "", val goodsId: String = "")
