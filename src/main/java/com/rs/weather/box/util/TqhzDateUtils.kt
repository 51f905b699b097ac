package com.rs.weather.box.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * 日期工具
 */
object TqhzDateUtils {

    private val weeks = arrayOf("日", "一", "二", "三", "四", "五", "六")

    @JvmStatic
    fun strToDate(str: String?, pattern: String): Date = SimpleDateFormat(pattern, Locale.CHINA).parse(str)!!

    @JvmStatic
    fun dateToStr(date: Date, pattern: String): String = SimpleDateFormat(pattern, Locale.CHINA).format(date)

    /**
     * 15日列表的星期：昨天、今天、明天，其余为周几；只读日期部分 yyyy-MM-dd
     */
    @JvmStatic
    fun getWeek(dateStr: String?): String {
        val date = strToDate(dateStr, "yyyy-MM-dd")
        val today = strToDate(dateToStr(Date(), "yyyy-MM-dd"), "yyyy-MM-dd")
        return when (Math.round((date.time - today.time) / 86400000.0)) {
            -1L -> "昨天"
            0L -> "今天"
            1L -> "明天"
            else -> "周" + weeks[getDayOfWeek(date) - 1]
        }
    }

    /**
     * 星期几，只读日期部分 yyyy-MM-dd
     */
    @JvmStatic
    fun getWeekDay(timeStr: String?): String = "星期" + weeks[getDayOfWeek(strToDate(timeStr, "yyyy-MM-dd")) - 1]

    /**
     * 年、月（1-12）、日
     */
    @JvmStatic
    fun getCurrentDate(date: Date): IntArray {
        val calendar = Calendar.getInstance().apply { time = date }
        return intArrayOf(calendar[Calendar.YEAR], calendar[Calendar.MONTH] + 1, calendar[Calendar.DAY_OF_MONTH])
    }

    /**
     * Calendar.DAY_OF_WEEK，周日为 1
     */
    @JvmStatic
    fun getDayOfWeek(date: Date): Int = Calendar.getInstance().apply { time = date }[Calendar.DAY_OF_WEEK]
}
