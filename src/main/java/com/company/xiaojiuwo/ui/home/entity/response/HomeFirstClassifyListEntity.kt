/*
 * Namespace for FirstClassify, one top-level category with its id, thumbnail and name.
 */
package com.company.xiaojiuwo.ui.home.entity.response

/** 一级分类 */
class HomeFirstClassifyListEntity {
    data class FirstClassify(val firstClassifyId: String = "", val firstClassifyThumb: String = "", val firstClassifyName: String = "")
}
