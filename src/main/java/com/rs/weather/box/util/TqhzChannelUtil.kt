package com.rs.weather.box.util

import android.content.Context
import android.content.pm.PackageManager

/**
 * 渠道名，取清单 meta-data UMENG_CHANNEL
 */
object TqhzChannelUtil {

    @JvmStatic
    fun getChannel(context: Context): String =
        context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            .metaData?.getString("UMENG_CHANNEL") ?: ""
}
