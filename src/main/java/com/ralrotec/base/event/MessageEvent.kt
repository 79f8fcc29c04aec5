package com.ralrotec.base.event

/**
 * 支付结果事件：0 成功，1 失败，2 取消
 */
data class MessageEvent(val code: Int = 0)
