/*
 * tem is a Double, unlike the Int temperatures in TqhzWeather15DayBean and TqhzWeatherHoursModel.
 */
package com.rs.weather.box.bean

/**
 * 24 小时天气的一小时；type 2 为墨迹数据，1 为和风数据。
 */
class TqhzWeather24HBean {
    var time: String? = null
    var tem: Double = 0.0
    var weather: String? = null
    var windLevel: String? = null
    var windDirection: String? = null
    var weatherIcon: Int = 0
    var type: Int = 0
}
