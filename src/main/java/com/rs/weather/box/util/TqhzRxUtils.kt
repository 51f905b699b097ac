package com.rs.weather.box.util

import android.os.SystemClock
import android.view.View

/**
 * 防重复点击：interval 秒内只响应第一次点击
 */
object TqhzRxUtils {

    interface OnEvent {
        fun onEventClick()
    }

    @JvmStatic
    fun doubleClick(view: View, e: OnEvent, interval: Long = 1L) {
        var last = 0L
        view.setOnClickListener {
            val now = SystemClock.elapsedRealtime()
            if (last == 0L || now - last >= interval * 1000) {
                last = now
                e.onEventClick()
            }
        }
    }

    fun View.doubleClick(e: OnEvent) = doubleClick(this, e)
}
