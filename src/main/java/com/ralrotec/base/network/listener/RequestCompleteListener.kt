/*
 * Single-method callback, usable as a Kotlin lambda, run when a request completes.
 */
package com.ralrotec.base.network.listener

/**
 * 请求完成回调
 */
fun interface RequestCompleteListener {
    fun onRequestComplete()
}
