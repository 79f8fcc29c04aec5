package com.company.xiaojiuwo.ui.inventgift.entity.response

/**
 * 邀请有礼：各阶段奖励、已邀请人数与排名、下一阶段、已得优惠券；时间为 yyyy-MM-dd HH:mm:ss
 */
data class InventGiftEntity(
    var avtivityContent: MutableList<Stage> = ArrayList(),
    var userNum: String = "0",
    var ranking: String? = null,
    var stageNum: String = "",
    var userNumNext: String = "",
    var couponNum: String = "",
    var userList: MutableList<String> = ArrayList(),
    var userHaveCoupon: String = "0",
    var startTime: String = "",
    var endTime: String = ""
) {
    /** 邀请满 userNum 人得 couponNum 元优惠券 */
    data class Stage(var stageNum: String = "", var userNum: String = "", var couponNum: String = "")
}
