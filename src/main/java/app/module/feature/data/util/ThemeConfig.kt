/*
 * Reads the theme resource id from default MMKV on every access.
 */
package app.module.feature.data.util

import com.google.gson.Gson
import com.rs.weather.box.R
import com.tencent.mmkv.MMKV

private val gson by lazy { Gson() }

/**
 * Falls back to AppTheme_Day until a "theme" value is stored.
 */
val theme:Int
    get() = MMKV.defaultMMKV().getInt("theme", R.style.AppTheme_Day)
