package com.company.xiaojiuwo.common.entity.request

/** 查询系统配置项 */
data class SystemValueBean(var key: String = "")
