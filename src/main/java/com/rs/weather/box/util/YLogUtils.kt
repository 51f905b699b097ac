package com.rs.weather.box.util

import android.util.Log

/**
 * 日志工具
 */
object YLogUtils {

    private const val TAG = "YLogUtils"

    @JvmStatic
    fun e(msg: String?) {
        Log.e(TAG, msg ?: "null")
    }
}
