package com.company.xiaojiuwo.ui.product.entity.response

/** 商品评价 */
class ProductEvaluationEntity {
    data class Evaluate(
        val userPhoto: String = "",
        val userPhone: String = "",
        val createTime: String = "",
        val communityGrade: String = "",
        val communityName: String = "",
        val labels: String? = null,
        val evaluationContent: String = "",
        val replyContent: String? = null,
        val replyUserName: String = "",
        val replyDate: String = ""
    )
}
