package com.company.xiaojiuwo.ui.mine.entity.response

/** 余额明细 */
data class BalanceRecordListEntity(var list: List<BalanceRecordEntity> = emptyList()) {
    /** action 见 Constant.BALANCE_RECORD_TYPES，occur 金额，tran_time 时间 */
    data class BalanceRecordEntity(var action: String = "", var occur: Double = 0.0, var tran_time: String = "")
}
