/*
 * Response carrying the hot and history search lists; each entry holds only the searched text.
 */
package com.company.xiaojiuwo.ui.product.entity.response

/** 热门搜索与搜索历史 */
data class HotAndrHistorySearchEntity(
    val hotList: List<Search> = listOf(),
    val historyList: List<Search> = listOf()
) {
    data class Search(val seekContent: String = "")
}
