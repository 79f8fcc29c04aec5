package com.company.xiaojiuwo.ui.home.entity.request

/** 上线活动 */
class OnlineActivityBean
