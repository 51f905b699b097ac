/*
 * Temperatures are whole degrees; TqhzWeather15DayAdapter scales every column by the max and min
 * of tempDay and tempNight across all beans.
 */
package com.rs.weather.box.bean

/**
 * 首页 15 日预报的一天；type 2 为墨迹数据，1 为和风数据。
 */
class TqhzWeather15DayBean {
    var time: String? = null
    var weekDay: String? = null
    var weatherText1: String? = null
    var weatherText2: String? = null
    var tempDay: Int = 0
    var tempNight: Int = 0
    var windLevel: String? = null
    var windDirection: String? = null
    var iconDay: Int = 0
    var iconNight: Int = 0
    var airLevel: String? = null
    var type: Int = 0
}
