package com.ralrotec.base.event

/**
 * 应用内事件（EventBus）
 */
data class LocalEvent(val event: String = "")
