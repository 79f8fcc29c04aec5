/*
 * Receives the code of a successful WeChat authorization.
 */
package com.company.xiaojiuwo.common.manager.platform.wechat

/**
 * 微信授权完成回调，code 用于微信登录
 */
interface OnAuthCompleteListener {
    fun onAuthComplete(code: String)
}
