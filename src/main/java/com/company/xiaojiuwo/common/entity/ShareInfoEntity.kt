package com.company.xiaojiuwo.common.entity

/**
 * H5页面分享信息
 */
class ShareInfoEntity
