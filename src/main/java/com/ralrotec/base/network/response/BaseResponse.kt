/*
 * Wraps a server reply; success() compares code with 200, and with no code given the default is
 * 500, which reads as failure.
 */
package com.ralrotec.base.network.response

import com.ralrotec.base.network.RequestCode

/**
 * 服务端返回的统一结构：{"code": 200, "message": "", "data": ...}
 */
open class BaseResponse<T>(
    val code: Int = RequestCode.SHOW_ERROR_MSG,
    val message: String = "",
    private val data: T? = null
) {
    fun success(): Boolean = code == RequestCode.REQUEST_CODE

    fun message(): String = message

    @Suppress("UNCHECKED_CAST")
    fun data(): T = data as T
}
