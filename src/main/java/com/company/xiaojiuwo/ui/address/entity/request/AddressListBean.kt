package com.company.xiaojiuwo.ui.address.entity.request

/** 地址列表 */
class AddressListBean
