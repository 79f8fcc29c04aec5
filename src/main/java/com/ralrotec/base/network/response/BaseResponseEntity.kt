package com.ralrotec.base.network.response

/**
 * 同一返回结构的另一名称
 */
typealias BaseResponseEntity<T> = BaseResponse<T>
