/*
 * Gson model of the weather response: Weather names the provider and carries either the Moji tree
 * or the HF tree of nested beans. Gson binds JSON keys to field names exactly. Renaming a field,
 * even one spelled in lower case such as updatetime or currentconditions, stops it from being
 * filled. A key absent from the JSON leaves the field at its default: null, 0, 0.0 or false.
 */
package com.rs.weather.box.bean

import java.io.Serializable

/**
 * 天气接口返回的数据，weatherProvider 为 "moji" 时读 mojiData，为 "hf" 时读 hfData。
 */
class TqhzWeather {

    /**
     * Both trees are nullable, so a reader must null-check the tree that weatherProvider names.
     */
    class Weather {
        var weatherProvider: String? = null
        var mojiData: MojiDataBean? = null
        var hfData: HFDataBean? = null
    }

    /*************************** 墨迹 *************************************/
    class MojiDataBean {
        var condition: MojiConditionBean? = null
        var aqi: MojiAqiBean? = null
        // 下标 1 为今天
        var forecast: List<MojiForecastBean>? = null
        var aqiForecast: List<MojiAqiForecastBean>? = null
        var hourly: List<MojiHourlyBean>? = null
        var alert: List<MojiAlertBean>? = null
        // 日期 -> 当天的生活指数
        var liveIndex: Map<String, List<MojiLiveIndexBean>>? = null
    }

    /**
     * Every field is a String, temperatures and wind level included, so any arithmetic needs
     * parsing first.
     */
    class MojiConditionBean {
        var condition: String? = null
        var icon: String? = null
        var temp: String? = null
        var humidity: String? = null
        var pressure: String? = null
        var windDir: String? = null
        var windLevel: String? = null
        var uvi: String? = null
        var tips: String? = null
        var sunRise: String? = null
        var sunSet: String? = null
        var updatetime: String? = null
    }

    /**
     * A pollutant missing from the JSON reads as 0, which cannot be told apart from a real zero.
     */
    class MojiAqiBean {
        var value: Int = 0
        var pm25: Int = 0
        var pm10: Int = 0
        var so2: Int = 0
        var no2: Int = 0
        var co: Int = 0
        var o3: Int = 0
    }

    /**
     * TqhzAqi5DayAdapter expects date as yyyy-MM-dd and shows it as MM/dd.
     */
    class MojiAqiForecastBean {
        var date: String? = null
        var value: Int = 0
    }

    /**
     * 按 predictDate（yyyy-MM-dd）排序；selected 为 45 天列表中的选中状态。
     */
    class MojiForecastBean : Comparable<MojiForecastBean>, Serializable {
        /**
         * A null or empty predictDate makes TqhzWeather45DayAdapter draw a blank cell.
         */
        var predictDate: String? = null
        var updatetime: String? = null
        var sunrise: String? = null
        var sunset: String? = null
        var tempDay: String? = null
        var tempNight: String? = null
        var conditionDay: String? = null
        var conditionNight: String? = null
        /**
         * TqhzWeather45DayAdapter reads conditionIdDay with !! and toInt(), so it must be a
         * numeric string on every dated bean.
         */
        var conditionIdDay: String? = null
        var conditionIdNight: String? = null
        var windDirDay: String? = null
        var windLevelDay: String? = null
        var selected: Boolean = false

        /**
         * A null predictDate compares as the empty string and sorts first. Zero-padded yyyy-MM-dd
         * strings sort in date order, for example month 09 before month 10.
         */
        override fun compareTo(other: MojiForecastBean): Int =
            (predictDate ?: "").compareTo(other.predictDate ?: "")
    }

    class MojiHourlyBean {
        var hour: String? = null
        var temp: String? = null
        var condition: String? = null
        var iconDay: String? = null
        var iconNight: String? = null
        var windDir: String? = null
        /**
         * windlevel is spelled with a lower-case l, unlike windLevel above; it must match the JSON
         * key.
         */
        var windlevel: String? = null
        var updatetime: String? = null
    }

    class MojiAlertBean {
        var content: String? = null
    }

    class MojiLiveIndexBean {
        var code: Int = 0
        var name: String? = null
        var status: String? = null
        var desc: String? = null
    }

    /*************************** 和风 (华氏度) *************************************/
    class HFDataBean {
        var currentconditions: List<HFCurrentConditionBean>? = null
        var forecastsDaily: HFForecastsDailyBean? = null
        var forecastsHourly: List<HFHourlyForecastBean>? = null
        var indices: List<HFIndicesBean>? = null
        var alerts: List<HFAlertBean>? = null
        var airquality: HFAirqualityBean? = null
    }

    class HFCurrentConditionBean {
        var weatherText: String? = null
        var weatherIcon: Int = 0
        var temperature: HFCurrentTemperatureBean? = null
    }

    // 当前温度：metric 为摄氏度
    class HFCurrentTemperatureBean {
        var metric: HFValueBean? = null
    }

    /**
     * Shared by current, daily and hourly temperatures and by wind speed; value is 0.0 when the
     * key is missing.
     */
    class HFValueBean {
        var value: Double = 0.0
    }

    class HFForecastsDailyBean {
        var headline: HFHeadlineBean? = null
        var dailyForecasts: List<HFDailyForecastBean>? = null
    }

    class HFHeadlineBean {
        var text: String? = null
    }

    /**
     * Daily temperatures are Fahrenheit; LiveIndexDialog converts them with (F - 32) / 1.8, so 77
     * gives 25.
     */
    class HFDailyForecastBean {
        var date: String? = null
        var temperature: HFDailyTemperatureBean? = null
        var day: HFDayNightBean? = null
        var night: HFDayNightBean? = null
        var airAndPollen: List<HFAirAndPollenBean>? = null
    }

    class HFDailyTemperatureBean {
        var minimum: HFValueBean? = null
        var maximum: HFValueBean? = null
    }

    /**
     * icon is an Int here, while the Moji beans carry icons as Strings.
     */
    class HFDayNightBean {
        var icon: Int = 0
        var iconPhrase: String? = null
        var wind: HFWindBean? = null
    }

    class HFWindBean {
        var speed: HFValueBean? = null
        var direction: HFWindDirectionBean? = null
    }

    class HFWindDirectionBean {
        var localized: String? = null
    }

    class HFAirAndPollenBean {
        var value: Int = 0
    }

    class HFHourlyForecastBean {
        var dateTime: String? = null
        var weatherIcon: Int = 0
        var iconPhrase: String? = null
        var temperature: HFValueBean? = null
        var wind: HFWindBean? = null
    }

    class HFIndicesBean {
        var id: Int = 0
        var name: String? = null
        var category: String? = null
        var text: String? = null
        var localDateTime: String? = null
    }

    class HFAlertBean {
        /**
         * Alert text sits one level down, in each area entry.
         */
        var area: List<HFAlertAreaBean>? = null
    }

    class HFAlertAreaBean {
        var text: String? = null
    }

    class HFAirqualityBean {
        var value: Int = 0
        var category: String? = null
    }
}
