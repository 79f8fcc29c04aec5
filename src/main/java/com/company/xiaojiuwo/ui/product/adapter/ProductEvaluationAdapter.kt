/*
 * Binds a product review row: a circular avatar, user, time, star rating, community, an optional
 * tag and the review text. A reply block appears only when the review has reply content. Otherwise
 * it is hidden, so a recycled row does not keep an earlier reply.
 */
package com.company.xiaojiuwo.ui.product.adapter

import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.ui.product.entity.response.ProductEvaluationEntity
import com.ralrotec.base.manager.ImageLoadManager

import per.wsj.library.AndRatingBar

class ProductEvaluationAdapter : BaseQuickAdapter<ProductEvaluationEntity.Evaluate, BaseViewHolder>(R.layout.item_product_evaluation) {
    override fun convert(helper: BaseViewHolder?, item: ProductEvaluationEntity.Evaluate?) {
        // The divider is hidden only for the first row.
        helper?.setGone(R.id.view_divider,helper.adapterPosition!=0)
        ImageLoadManager.loadCircleImage(mContext,item!!.userPhoto,helper?.getView<View>(R.id.img_head) as ImageView)
        helper?.setText(R.id.tv_user_name,item.userPhone)
        helper?.setText(R.id.tv_evaluation_time,item.createTime)
        // A grade that can't be parsed as a float, such as "abc", leaves the rating at 0 stars,
        // while "4.5" gives four and a half.
        val commentGrade=try {
            item.communityGrade.toFloat()
        }catch (e:Exception){
            e.printStackTrace()
            0f
        }
        helper?.getView<AndRatingBar>(R.id.rating_bar)?.rating=commentGrade
        helper?.setText(R.id.tv_community_name,item.communityName)
        // Both branches set visibility, so null or empty labels hide the tag even on a recycled
        // row that showed one before.
        if (item.labels.isNullOrEmpty()){
            helper?.setGone(R.id.tv_tag,false)
        }else{
            helper?.setText(R.id.tv_tag,item.labels)
            helper?.setGone(R.id.tv_tag,true)
        }
        helper?.setText(R.id.tv_evaluation_content,item.evaluationContent)
        // Reply name and time are set only when reply content exists and are not checked on their
        // own.
        if (!item.replyContent.isNullOrEmpty()){
            helper?.setText(R.id.tv_replay_name,item.replyUserName)
            helper?.setText(R.id.tv_replay_time,item.replyDate)
            helper?.setText(R.id.tv_replay_content,item.replyContent)
            helper?.setGone(R.id.ll_reply,true)
        } else{
            helper?.setGone(R.id.ll_reply,false)
        }
    }
}
