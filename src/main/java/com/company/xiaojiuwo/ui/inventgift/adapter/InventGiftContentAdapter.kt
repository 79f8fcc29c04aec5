/*
 * Renders each reward stage as a stage label and an invite-count/coupon sentence.
 */
package com.company.xiaojiuwo.ui.inventgift.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.ui.inventgift.entity.response.InventGiftEntity

/**
 * 邀请有礼各阶段奖励
 */
class InventGiftContentAdapter : BaseQuickAdapter<InventGiftEntity.Stage, BaseViewHolder>(R.layout.item_invent_gift_content) {
    override fun convert(helper: BaseViewHolder?, item: InventGiftEntity.Stage?) {
        // A null item renders as "null" inside the template. For example, stageNum "2" shows as
        // 第2阶段.
        helper?.setText(R.id.tv_stage, "第${item?.stageNum}阶段")
        helper?.setText(R.id.tv_content, "邀请满${item?.userNum}人得${item?.couponNum}元优惠券")
    }
}
