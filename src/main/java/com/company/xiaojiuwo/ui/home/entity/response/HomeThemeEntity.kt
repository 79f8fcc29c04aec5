/*
 * Holds no data itself. The nested classes namespace Photo and Function, which HomeInfoEntity uses
 * for its dynamic images and function entries.
 */
package com.company.xiaojiuwo.ui.home.entity.response

/** 首页主题：动态图与功能入口 */
class HomeThemeEntity {
    class ActivityEntity {
        class App {
            data class Photo(val photoUrl: String = "", val androidUrl: String = "")
        }
    }

    class FunctionEntity {
        class App {
            class Photo {
                data class Function(val word1: String = "", val photoUrl: String = "", val androidUrl: String = "")
            }
        }
    }
}
