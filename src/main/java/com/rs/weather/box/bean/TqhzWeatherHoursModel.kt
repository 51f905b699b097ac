/*
 * temperature and windLevel are Ints; each field starts at null or 0.
 */
package com.rs.weather.box.bean

/**
 * 24 小时视图的一项。
 */
class TqhzWeatherHoursModel {
    var weather: String? = null
    var icon: Int = 0
    var temperature: Int = 0
    var tempStamp: String? = null
    var windLevel: Int = 0
}
