/*
 * Nested namespaces only; Commodity is the item type of HomeInfoEntity.lifeList.
 */
package com.company.xiaojiuwo.ui.home.entity.response

/** 生活馆 */
class HomeLifeInfoEntity {
    class Data {
        class Activity {
            data class Commodity(val commodityId: String = "", val retailPrice: String = "", val commodityUrl: String = "")
        }
    }
}
