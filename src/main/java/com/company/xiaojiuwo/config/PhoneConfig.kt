/*
 * Holds the number that CustomerServiceManager.openServicePage dials.
 */
package com.company.xiaojiuwo.config

/**
 * 客服电话
 */
object PhoneConfig {
    const val PHONE = "4000000000"
}
