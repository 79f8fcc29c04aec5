package com.company.xiaojiuwo.ui.inventgift.entity.request

/** 邀请有礼活动（用户取自请求头） */
class InventGiftBean
