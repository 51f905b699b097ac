package com.rs.weather.box.util

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View

/**
 * 沉浸式状态栏工具
 */
object TqhzStatusBarUtil {

    /**
     * 为标题栏加上状态栏高度的顶部间距，固定高度的布局同时增高
     */
    @JvmStatic
    fun setPaddingSmart(context: Context, view: View) {
        val statusBarHeight = getStatusBarHeight(context)
        view.layoutParams?.let { if (it.height > 0) it.height += statusBarHeight }
        view.setPadding(view.paddingLeft, view.paddingTop + statusBarHeight, view.paddingRight, view.paddingBottom)
    }

    /**
     * 透明状态栏，深色状态栏文字
     */
    @JvmStatic
    fun darkMode(activity: Activity) {
        activity.window.statusBarColor = Color.TRANSPARENT
        activity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }

    private fun getStatusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }
}
