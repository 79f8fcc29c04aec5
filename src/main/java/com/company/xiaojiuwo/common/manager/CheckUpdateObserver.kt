package com.company.xiaojiuwo.common.manager

import androidx.lifecycle.Observer
import com.company.xiaojiuwo.App
import com.company.xiaojiuwo.ui.mine.entity.response.CheckUpdateEntity
import com.company.xiaojiuwo.utils.ToastUtils
import com.ralrotec.base.network.response.BaseResponse
import com.ralrotec.base.utils.PackageUtils

/**
 * 检查更新：有新版本时提示
 */
object CheckUpdateObserver : Observer<BaseResponse<CheckUpdateEntity>> {
    override fun onChanged(value: BaseResponse<CheckUpdateEntity>) {
        if (value.success() && value.data().versionCode > PackageUtils.getVersionCode(App.context!!)) {
            ToastUtils.showToast("发现新版本 ${value.data().versionName}")
        }
    }
}
