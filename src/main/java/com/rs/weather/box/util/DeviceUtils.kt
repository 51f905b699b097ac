/*
 * Returns the device manufacturer from Build.MANUFACTURER.
 */
package com.rs.weather.box.util

import android.os.Build

/**
 * 设备信息
 */
object DeviceUtils {

    @JvmStatic
    fun getManufacturer(): String = Build.MANUFACTURER
}
