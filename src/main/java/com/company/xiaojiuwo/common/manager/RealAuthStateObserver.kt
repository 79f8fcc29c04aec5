/*
 * Saves the real-name status only from a successful response, but calls the listener either way so
 * the caller always continues.
 */
package com.company.xiaojiuwo.common.manager

import androidx.lifecycle.Observer
import com.ralrotec.base.network.listener.RequestCompleteListener
import com.ralrotec.base.network.response.BaseResponse

/**
 * 实名认证状态：保存后回调
 */
class RealAuthStateObserver(private val requestCompleteListener: RequestCompleteListener?) :
    Observer<BaseResponse<String>> {
    override fun onChanged(value: BaseResponse<String>) {
        if (value.success()) UserInfoManager.saveRealNameStatus(value.data())
        requestCompleteListener?.onRequestComplete()
    }
}
