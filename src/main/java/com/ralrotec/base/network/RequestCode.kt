package com.ralrotec.base.network

/**
 * 服务端返回码
 */
object RequestCode {
    /** 请求成功 */
    const val REQUEST_CODE = 200
    /** 请求失败，message 为提示信息 */
    const val SHOW_ERROR_MSG = 500
}
