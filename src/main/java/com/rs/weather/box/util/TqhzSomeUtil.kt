package com.rs.weather.box.util

import android.content.Context
import android.graphics.Color
import android.net.ConnectivityManager
import com.rs.weather.box.app.TqhzApplication

/**
 * 空气质量等级（优、良、轻度污染……，长短文字均可）对应的颜色
 */
fun getAqiIndexColor(level: String?): Int = Color.parseColor(
    when {
        level == null -> "#999999"
        level.startsWith("优") -> "#00C853"
        level.startsWith("良") -> "#F9A825"
        level.startsWith("轻度") -> "#FF7E00"
        level.startsWith("中度") -> "#FF0000"
        level.startsWith("重度") -> "#99004C"
        level.startsWith("严重") -> "#7E0023"
        else -> "#999999"
    }
)

/**
 * 风速（km/h）换算为蒲福风力等级 0-12
 */
fun getWindLevel(speed: Int): Int {
    val limits = intArrayOf(1, 6, 12, 20, 29, 39, 50, 62, 75, 89, 103, 118)
    val level = limits.indexOfFirst { speed < it }
    return if (level == -1) 12 else level
}

/**
 * 当前是否有可用网络
 */
fun isInternetAvailable(): Boolean {
    val cm = TqhzApplication.appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    return cm.activeNetworkInfo?.isConnected == true
}
