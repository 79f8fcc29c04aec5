package com.company.xiaojiuwo.ui.mine.entity.response

/** 渠道的最新版本 */
data class CheckUpdateEntity(var versionCode: Int = 0, var versionName: String = "")
