package com.company.xiaojiuwo.common.entity.response

/** 系统配置项的值（未配置时为空） */
data class SystemValueEntity(var setupValue: String = "")
