/*
 * Thin wrapper over a private SharedPreferences file chosen by name. getInstance builds a new
 * wrapper on each call; put uses apply, so the value can be read at once while the disk write
 * happens later.
 */
package com.rs.weather.box.util

import android.content.Context
import android.content.SharedPreferences
import com.rs.weather.box.app.TqhzApplication

/**
 * SharedPreferences 工具，按文件名取实例
 */
class SPUtils private constructor(name: String) {

    private val sp: SharedPreferences =
        TqhzApplication.appContext.getSharedPreferences(name, Context.MODE_PRIVATE)

    fun getBoolean(key: String, defValue: Boolean): Boolean = sp.getBoolean(key, defValue)

    fun put(key: String, value: Boolean) = sp.edit().putBoolean(key, value).apply()

    companion object {
        @JvmStatic
        fun getInstance(name: String): SPUtils = SPUtils(name)
    }
}
