package com.rs.weather.box.util

import com.rs.weather.box.app.TqhzApplication

/**
 * 屏幕尺寸换算
 */
object TqhzScreenUtil {

    @JvmStatic
    fun dp2px(dp: Float): Int = DisplayUtil.dip2px(TqhzApplication.appContext, dp)
}
