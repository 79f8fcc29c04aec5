/*
 * Serializable data for one VIP right: three image strings, an optional name and info, an Int seq,
 * and a mutable isSelected flag.
 */
package com.company.xiaojiuwo.ui.vip.entity.response

import java.io.Serializable

data class VipRightEntity(
    val image: String,
    val name: String?,
    val id: String,
    val image2: String,
    val seq: Int,
    val info: String?,
    val image3: String?,
    var isSelected: Boolean
) : Serializable
