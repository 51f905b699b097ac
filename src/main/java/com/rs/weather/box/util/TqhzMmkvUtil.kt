package com.rs.weather.box.util

import com.tencent.mmkv.MMKV

/**
 * MMKV 存取工具
 */
object TqhzMmkvUtil {

    private val mmkv: MMKV
        get() = MMKV.defaultMMKV()

    @JvmStatic
    fun set(key: String, value: Any) {
        when (value) {
            is Boolean -> mmkv.encode(key, value)
            is Int -> mmkv.encode(key, value)
            is Long -> mmkv.encode(key, value)
            else -> mmkv.encode(key, value.toString())
        }
    }

    @JvmStatic
    fun getBoolean(key: String, def: Boolean): Boolean = mmkv.decodeBool(key, def)

    @JvmStatic
    fun getInt(key: String, def: Int): Int = mmkv.decodeInt(key, def)

    @JvmStatic
    fun setInt(key: String, v: Int) = set(key, v)

    @JvmStatic
    fun setLong(key: String, v: Long) = set(key, v)

    @JvmStatic
    fun getString(key: String, def: String = ""): String = mmkv.decodeString(key, def) ?: def
}
