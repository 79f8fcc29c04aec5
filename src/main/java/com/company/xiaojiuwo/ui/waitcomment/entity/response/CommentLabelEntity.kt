package com.company.xiaojiuwo.ui.waitcomment.entity.response

/**
 * 评价标签
 */
data class CommentLabelEntity(val label: String = "", var isSelected: Boolean = false)
