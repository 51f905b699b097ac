package com.rs.weather.box.util

/**
 * 版本比较
 */
object TqhzAppSizeUtils {

    /**
     * 服务端版本号是否比当前版本新，按 "." 分段逐段比较数字，缺少的段按 0 计
     */
    @JvmStatic
    fun isUpdata(current: String, server: String): Boolean {
        val c = current.split(".").map { it.trim().toIntOrNull() ?: 0 }
        val s = server.split(".").map { it.trim().toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(c.size, s.size)) {
            val diff = s.getOrElse(i) { 0 } - c.getOrElse(i) { 0 }
            if (diff != 0) return diff > 0
        }
        return false
    }
}
