package com.company.xiaojiuwo.ui.winehouse.entity.response

/** 酒馆轮播；column2 为跳转配置 */
data class Carousel(val image: String = "", val column2: String = "")
