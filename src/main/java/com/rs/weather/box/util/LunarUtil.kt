package com.rs.weather.box.util

import com.nlf.calendar.Solar

/**
 * 公历转农历（cn.6tail lunar）
 */
object LunarUtil {

    /**
     * 返回 [农历月, 农历日]，如 ["腊月", "初八"]
     */
    @JvmStatic
    fun solarToLunar(y: Int, m: Int, d: Int): Array<String> {
        val lunar = Solar.fromYmd(y, m, d).lunar
        return arrayOf(lunar.monthInChinese + "月", lunar.dayInChinese)
    }
}
