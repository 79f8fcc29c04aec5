/*
 * Evaluation list response: each entry holds the reviewer, grade, text and an optional shop reply.
 */
package com.company.xiaojiuwo.ui.product.entity.response

/** 商品评价 */
data class ProductEvaluationEntity(val evaluateList: List<Evaluate> = listOf()) {
    /**
     * labels and replyContent are the only nullable fields, so readers must handle null there; the
     * other fields default to empty strings.
     */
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
