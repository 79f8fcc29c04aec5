package com.company.xiaojiuwo.ui.topay.entity.response

/**
 * 配送规则
 */
data class SendInfoEntity(val merchantRules: MerchantRules = MerchantRules(), val merchantRulesList: List<MerchantRules> = listOf()) {
    /** 起送金额与送达分钟数 */
    data class MerchantRules(val deliveryMoney: String = "0", val deliveryTime: String = "")
}
