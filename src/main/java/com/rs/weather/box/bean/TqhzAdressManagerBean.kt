/*
 * Plain mutable holder for one saved city; cityId starts at 0 and both flags start at false until
 * set.
 */
package com.rs.weather.box.bean

/**
 * 城市管理中保存的城市；type/iconId/weatherRange 为首页写回的天气概况。
 */
class TqhzAdressManagerBean {
    var cityId: Int = 0
    var province: String? = null
    var city: String? = null
    var district: String? = null
    var isDefault: Boolean = false
    var isLocation: Boolean = false
    var type: Int = 0
    var iconId: Int = 0
    var weatherRange: String? = null
}
