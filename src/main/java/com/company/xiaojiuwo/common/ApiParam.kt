package com.company.xiaojiuwo.common

/**
 * H5 页面路径
 */
object ApiParam {
    /** 活动页，后接活动id */
    const val ACTIVE_WEB_PAGE = "active?activityId="
}
