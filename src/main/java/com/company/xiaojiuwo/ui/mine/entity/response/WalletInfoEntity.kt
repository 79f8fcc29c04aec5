package com.company.xiaojiuwo.ui.mine.entity.response

/**
 * state 1 已开通钱包；passwordState 1 已设置支付密码
 */
data class WalletInfoEntity(var state: Int = 0, var passwordState: Int = 0)
