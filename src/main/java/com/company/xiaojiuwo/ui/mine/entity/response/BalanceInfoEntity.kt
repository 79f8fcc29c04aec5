package com.company.xiaojiuwo.ui.mine.entity.response

/** 余额（元） */
data class BalanceInfoEntity(var balance: Float = 0f)
