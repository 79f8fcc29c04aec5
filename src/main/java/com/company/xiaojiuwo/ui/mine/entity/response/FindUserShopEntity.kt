package com.company.xiaojiuwo.ui.mine.entity.response

/**
 * 用户小店（推荐赚钱）申请状态
 */
data class FindUserShopEntity(var resultShopUser: ResultShopUser = ResultShopUser()) {
    /**
     * audit: 1 审核中 2 已通过 3 未通过 4 未申请；valid: 1 正常 2 黑名单
     */
    data class ResultShopUser(var audit: String = "4", var valid: String = "1", var failedCause: String = "") {
        fun isAudit(): String = audit

        fun isValid(): String = valid
    }
}
