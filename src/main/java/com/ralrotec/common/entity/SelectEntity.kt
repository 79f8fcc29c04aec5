package com.ralrotec.common.entity

/**
 * 选择项：id 提交，name 显示
 */
data class SelectEntity(var id: String = "", var name: String = "")
