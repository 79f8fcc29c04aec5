/*
 * Favourites response; the list defaults to empty.
 */
package com.company.xiaojiuwo.ui.mine.entity.response

/** 我的收藏 */
data class MyCollectListEntity(var list: List<Item> = emptyList()) {
    /**
     * commodityJoin is nullable, so name, price, size and stock may be absent for an item.
     */
    data class Item(var commodityId: String = "", var commodityThumb: String = "", var commodityJoin: CommodityJoin? = null)

    /** qty 库存，"0" 时不可加购 */
    data class CommodityJoin(
        var commodityName: String = "",
        var retailPrice: String = "",
        var commoditySize: String = "",
        var qty: String = ""
    )
}
