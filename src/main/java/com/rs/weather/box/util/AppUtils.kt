/*
 * Reads this app's versionName from the package manager, giving an empty string when it is null.
 */
package com.rs.weather.box.util

import com.rs.weather.box.app.TqhzApplication

/**
 * 应用信息
 */
object AppUtils {

    @JvmStatic
    fun getAppVersionName(): String {
        val context = TqhzApplication.appContext
        return context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    }
}
