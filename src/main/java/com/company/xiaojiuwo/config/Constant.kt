/*
 * Gathers app-wide constants in one object: key strings for user, shop, city, permission and
 * notification values, event names for push binding and shopping cart changes, fixed activity ids
 * and image URLs, order type and status codes, and maps from server codes to display labels.
 * Callers must use these constants rather than retyped literals, since several values break the
 * naming pattern of their neighbours. DEFAULT_SHOP and the maps are plain vals, built once when
 * the object is first accessed and shared by every reader.
 */
package com.company.xiaojiuwo.config

import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.ui.selectshop.entity.response.ShopEntity

object Constant {
    /**
     * Key values vary in case and style: "userId", "user_Code" and "USERMOBILE" are distinct
     * strings, so a lookup with another spelling matches nothing.
     */
    const val KEY_USER_ID: String = "userId"
    const val KEY_USER_CODE: String = "user_Code"
    const val KEY_USER_PHONE: String = "USERMOBILE"
    const val KEY_USER_NAME: String = "username"
    const val KEY_USER_AVATAR_URL = "useravatarurl"

    // 定位权限未开启
    const val KEY_PERMISSION_LOCATION = "permission_location"

    // 是否第一次进入
    const val KEY_IS_NOT_FIRST: String = "is_not_first"
    // 首页推荐
    const val KEY_RECOMMEND_ENABLE = "user_recommend_enable"
    const val KEY_USER_AGREE_PRIVACY = "user_agreement"

    // 存储权限未开启
    const val KEY_PERMISSION_STORAGE = "permission_storage"

    // 扫码权限未开启
    const val KEY_PERMISSION_SCAN = "permission_scan"

    // 推送绑定事件
    const val EVENT_PUSH_DEVICE_BIND = "event_push_device_bind"

    // 推送解绑事件
    const val EVENT_PUSH_DEVICE_UNBIND = "event_push_device_unbind"

    /**
     * Alpha on a 0 to 1 scale, so 0.7F draws the marker at 70 percent opacity.
     */
    const val MARKER_ALPHA_DEFAULT = 0.7F
    /**
     * Can be const only because the R.mipmap id is a compile-time constant in this module.
     */
    const val MARKER_ICON_RES_DEFAULT = R.mipmap.map_center

    const val KEY_SHOP_NAME = "shop_name"
    const val KEY_SHOP_ID = "shop_id"
    const val KEY_SHOP_ADDRESS: String = "shop_address"
    const val KEY_SHOP_LA = "shop_latitude"
    const val KEY_SHOP_LO: String = "shop_longitude"
    const val KEY_SHOP_TYPE: String = "shop_type"
    const val KEY_SHOP_PHONE: String = "shop_phone"
    /**
     * Unlike the other shop keys, these two carry no shop_ prefix.
     */
    const val KEY_SHOP_START_TIME: String = "start_time"
    const val KEY_SHOP_END_TIME: String = "end_time"
    const val KEY_SHOP_DISTANCE: String = "shop_distance"
    /**
     * Every field is a string, so prices and coordinates need parsing; times are not zero-padded,
     * so comparing them as strings goes wrong: "9:00" sorts after "20:00" because '9' is greater
     * than '2'.
     */
    val DEFAULT_SHOP: ShopEntity = ShopEntity(
        deliveryFee = "5.0",
        invoice = true,
        serviceFee = "",
        latitude = "45.749897",
        minAmount = "5.0",
        longitude = "126.683040",
        shopAddress = "示例省示例市示例区示例路1号",
        shopId = "2d7e2407a14642ba9a94d83d599384f1",
        shopType = "01010601",
        shopName = "默认门店-示例路店",
        issue = "5.0",
        packagingFee = "5.0",
        phone = "0000-00000000",
        startTime = "9:00",
        endTime = "20:00",
        payStatus = "1"
    )

    // 城市
    const val KEY_CITY_ID: String = "city_id"
    const val KEY_CITY_NAME: String = "city_name"

    // 加工产品id
    const val CRAFT_ACTIVE_ID = "a7ee8d2e78de46549bc42d46453afcc0"

    //VIP活动ID
    const val VIP_ACTIVE_ID = "d704718a740141a991fc3cca5d1935d7"

    // 新用户活动ID
    const val NEW_USER_ACTIVE_ID = "d8ca6247e0f34c6e910a9516805e45c6"

    // 生活活动id
    const val LIFE_ACTIVITY_ID = "fa5689c1c6d34c5aba7f85544a9a1a09"
    // 首页推荐活动id
    const val HOME_RECOMMEND_ACTIVITY_ID = "85316b82ed6844ae93361f3e984f2af7"
    // 购物车编辑
    const val EVENT_SHOPPING_CAR_COUNT_EDIT = "event_shopping_car_count_edit"
    // 部分选中
    const val EVENT_SHOPPING_CAR_SELECT = "event_shopping_car_select"
    // 设置为空/失效
    const val EVENT_SHOPPING_CAR_SET_EMPTY = "event_shopping_car_set_empty"
    // 加数量
    const val EVENT_SHOPPING_CAR_PLUS = "event_shopping_car_plus"
    // 减数量
    const val EVENT_SHOPPING_CAR_MINUS = "event_shopping_car_minus"
    const val EVENT_SHOPPING_CAR_ICE = "event_shopping_car_ice"
    // 删除
    const val EVENT_SHOPPING_CAR_DELETE = "event_shopping_car_delete"
    // 刷新
    const val EVENT_SHOPPING_CAR_REFRESH = "event_shopping_car_refresh"

    /**
     * The URL is split over two literals; joining const strings with + still gives a compile-time
     * constant.
     */
    const val IMAGE_COMMODITY_DETAIL_1 = "http://mall.shop.example/userfiles/1/images/pictureUrl/2019/08/" +
            "85302351a9da44ac1659dcb5bdfa423.jpg"

    const val IMAGE_COMMODITY_DETAIL_2 = "http://mall.shop.example/userfiles/1/images/guding/1.jpg"
    const val IMAGE_COMMODITY_DETAIL_3 = "http://mall.shop.example/userfiles/1/images/guding/2.jpg"

    /**
     * In the order type codes, the first digit is the order kind (0 normal, 1 group buy, 2 cut
     * price, 3 flash sale, 4 promote sales, 5 VIP, 6 discounts card) and the second digit is the
     * screen. The second digit does not mean the same thing across kinds: "01" is a normal list,
     * while "11" is a group buy join and "12" is its list.
     */
    const val ORDER_TYPE_NORMAL_ORDER_LIST = "01"
    const val ORDER_TYPE_NORMAL_ORDER_CREATE = "00"
    const val ORDER_TYPE_NORMAL_ORDER_DETAIL = "02"

    const val ORDER_TYPE_GROUP_BUY_ORDER_CREATE = "10"
    const val ORDER_TYPE_GROUP_BUY_ORDER_JOIN = "11"
    const val ORDER_TYPE_GROUP_BUY_ORDER_LIST = "12"
    const val ORDER_TYPE_GROUP_BUY_ORDER_DETAIL = "13"

    const val ORDER_TYPE_CUT_PRICE_ORDER_CREATE = "20"
    const val ORDER_TYPE_CUT_PRICE_ORDER_LIST = "21"
    const val ORDER_TYPE_CUT_PRICE_ORDER_DETAIL = "22"

    const val ORDER_TYPE_FLASH_SALE_ORDER_CREATE = "30"
    const val ORDER_TYPE_FLASH_SALE_ORDER_LIST = "31"
    const val ORDER_TYPE_FLASH_SALE_ORDER_DETAIL = "32"

    const val ORDER_TYPE_PROMOTE_SALES_ORDER_CREATE = "40"
    const val ORDER_TYPE_PROMOTE_SALES_ORDER_LIST = "41"
    const val ORDER_TYPE_PROMOTE_SALES_ORDER_DETAIL = "42"

    /**
     * The VIP and discounts card kinds define only a create code.
     */
    const val ORDER_TYPE_VIP_ORDER_CREATE = "50"

    const val ORDER_TYPE_DISCOUNTS_CARD_ORDER_CREATE = "60"

    /**
     * These int codes order the kinds differently from the order type strings: cut price is 1 here
     * but its type codes start with 2, and group buy is 2 here but its codes start with 1.
     */
    const val ORDER_CENTER_TYPE_NORMAL_ORDER = 0
    const val ORDER_CENTER_TYPE_CUT_PRICE_ORDER = 1
    const val ORDER_CENTER_TYPE_GROUP_BUY_ORDER = 2

    // 首页团购
    const val IMAGE_HOME_GROUP_BUY = "http://mall.shop.example/image/20201009.gif"

    // 首页推广
    const val HOME_INVITE_GET_MONEY_CODE = "home_invite_get_money_code"
    const val HOME_PLUS_CODE = "home_plus_code"

    // 用户头像
    const val USER_PHOTO_DEFAULT = "http://mall.shop.example/userfiles/1/images/cms/article/" +
            "2019/08/20200611124740.png"

    // 隐私协议是否同意最新版本
    const val KEY_VERSION_LOGOUT = "version_logout"
    /**
     * Payment outcome codes are 0 success, 1 cancel and 2 fail; they are distinct from the string
     * pay type keys in PAY_TYPES.
     */
    const val PAY_RESULT_STATUS_SUCCESS = 0
    const val PAY_RESULT_STATUS_CANCEL = 1
    const val PAY_RESULT_STATUS_FAIL = 2

    // 是否开启通知
    const val KEY_NOTIFICATION_IS_SHOW = "notification"
    // 是否实名制
    const val KEY_USER_REAL_NAME_STATUS = "user_real_name_status"
    // 是否月会员
    const val KEY_USER_MONTH_VIP_STATUS = "user_month_vip_status"
    // 是否年会员
    const val KEY_USER_YEAR_VIP_STATUS = "user_vip_status"
    // 订单状态(须直接改)1:待付款,2:待发货,3:待收货,4:待评价,5:已完成,7:已取消,9:待发货(拼团)
    val ORDER_STATUS = mapOf(
        "1" to "待付款",
        "2" to "待发货",
        "3" to "待收货",
        "4" to "待评价",
        "5" to "已完成",
        "7" to "已取消",
        "9" to "待发货",
        "60" to "已退货",
        "61" to "审核中",
        "62" to "审核中",
        "63" to "已退货",
        "64" to "已拒绝"
    )
    // 0.微信支付 2.云闪付 3.余额
    val PAY_TYPES = mapOf(
        "0" to "微信支付",
        "2" to "云闪付",
        "3" to "余额"
    )
    // 余额记录类型
    val BALANCE_RECORD_TYPES = mapOf(
        "consume" to "消费",
        "restore" to "消费-退款",
        "recharge" to "充值",
        "recharge_restore" to "充值冲账",
        "bindingCard" to "绑卡",
        "refund" to "退款",
        "adjust" to "调整"
    )
    // 红包雨
    val RED_PACKET_RAIN_PRIZE_TYPES = mapOf(
        "1" to "实物劵",
        "2" to "优惠劵"
    )
}
