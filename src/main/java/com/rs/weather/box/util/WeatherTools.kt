package com.rs.weather.box.util

import com.google.gson.Gson
import com.rs.weather.box.R
import com.rs.weather.box.bean.TqhzWeather.Weather
import java.util.Calendar

/**
 * 天气图标、空气质量文字、风向等转换
 */
object WeatherTools {

    private val windDirs = mapOf(
        "N" to "北风", "NNE" to "北东北风", "NE" to "东北风", "ENE" to "东东北风",
        "E" to "东风", "ESE" to "东东南风", "SE" to "东南风", "SSE" to "南东南风",
        "S" to "南风", "SSW" to "南西南风", "SW" to "西南风", "WSW" to "西西南风",
        "W" to "西风", "WNW" to "西西北风", "NW" to "西北风", "NNW" to "北西北风"
    )

    /**
     * 墨迹天气现象代码：0、30晴 1、31多云 2阴 4、5雷阵雨 3、7-12、19、21-25、33雨
     * 6、13-17、26-28、34雪 18、20、29、32、35、36、45、46雾霾沙尘
     */
    @JvmStatic
    fun getMojiWeatherIcon(code: Int): Int = when (code) {
        0, 30 -> R.mipmap.tqhz_weather_sunny
        1, 31 -> R.mipmap.tqhz_weather_cloudy
        2 -> R.mipmap.tqhz_weather_overcast
        4, 5 -> R.mipmap.tqhz_weather_thunder
        3, in 7..12, 19, in 21..25, 33 -> R.mipmap.tqhz_weather_rain
        6, in 13..17, in 26..28, 34 -> R.mipmap.tqhz_weather_snow
        18, 20, 29, 32, 35, 36, 45, 46 -> R.mipmap.tqhz_weather_fog
        else -> R.mipmap.tqhz_weather_cloudy
    }

    /**
     * 大图与小图共用同一组图标
     */
    @JvmStatic
    fun getMojiWeatherSizeIcon(code: Int): Int = getMojiWeatherIcon(code)

    /**
     * 和风（AccuWeather 图标编号）：1-2、30-34晴 3-4、6、35-36、38多云 7-8阴 5、11、37雾霾
     * 12-14、18、26、39-40雨 15-17、41-42雷雨 19-25、29、43-44雪
     */
    @JvmStatic
    fun getHFWeatherIcon(code: Int): Int = when (code) {
        1, 2, in 30..34 -> R.mipmap.tqhz_weather_sunny
        3, 4, 6, 35, 36, 38 -> R.mipmap.tqhz_weather_cloudy
        7, 8 -> R.mipmap.tqhz_weather_overcast
        5, 11, 37 -> R.mipmap.tqhz_weather_fog
        in 12..14, 18, 26, 39, 40 -> R.mipmap.tqhz_weather_rain
        in 15..17, 41, 42 -> R.mipmap.tqhz_weather_thunder
        in 19..25, 29, 43, 44 -> R.mipmap.tqhz_weather_snow
        else -> R.mipmap.tqhz_weather_cloudy
    }

    @JvmStatic
    fun getHFWeatherSizeIcon(code: Int): Int = getHFWeatherIcon(code)

    /**
     * AQI 转空气质量等级；type 为 1 时返回页面标签用的短文字（优、良、轻度……）
     */
    @JvmStatic
    @JvmOverloads
    fun getAirQualityText(value: Int, type: Int = 0): String {
        val text = when {
            value <= 50 -> "优"
            value <= 100 -> "良"
            value <= 150 -> "轻度污染"
            value <= 200 -> "中度污染"
            value <= 300 -> "重度污染"
            else -> "严重污染"
        }
        return if (type == 1) text.removeSuffix("污染") else text
    }

    /**
     * 英文风向缩写（N、SE、SSW……）转中文，其余原样返回
     */
    @JvmStatic
    fun getWindDir(dir: String): String = windDirs[dir.uppercase()] ?: dir

    /**
     * time 的时刻是否在日出与日落之间，只比较一天中的时分
     */
    @JvmStatic
    fun isDay(sunRise: String?, sunSet: String?, time: String?, pattern: String): Boolean {
        val now = minuteOfDay(time, pattern)
        return now >= minuteOfDay(sunRise, pattern) && now < minuteOfDay(sunSet, pattern)
    }

    private fun minuteOfDay(str: String?, pattern: String): Int {
        val calendar = Calendar.getInstance().apply { time = TqhzDateUtils.strToDate(str, pattern) }
        return calendar[Calendar.HOUR_OF_DAY] * 60 + calendar[Calendar.MINUTE]
    }

    /**
     * 保存默认城市的天气，供桌面天气读取
     */
    @JvmStatic
    fun setDesktopWeather(weather: Weather, name: String?, isLocation: Boolean) {
        TqhzMmkvUtil.set("desktop_weather", Gson().toJson(weather))
        TqhzMmkvUtil.set("desktop_city_name", name ?: "")
        TqhzMmkvUtil.set("desktop_is_location", isLocation)
    }
}
