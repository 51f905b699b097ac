/*
 * Converts dp to pixels rounded to the nearest whole pixel, so 10dp at density 2.75 gives 28, and
 * reads the screen width in pixels.
 */
package com.rs.weather.box.util

import android.content.Context

/**
 * 尺寸换算
 */
object DisplayUtil {

    @JvmStatic
    fun dip2px(ctx: Context, dp: Float): Int = (dp * ctx.resources.displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun getScreenWidth(ctx: Context): Int = ctx.resources.displayMetrics.widthPixels
}
