package com.company.xiaojiuwo.ui.cutprice.entity.request

/**
 * 参与砍价
 */
data class CutJustAttentionBean(val activityId: String = "", val goodsId: String = "")
