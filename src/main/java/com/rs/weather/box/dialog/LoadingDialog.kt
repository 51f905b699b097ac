/*
 * A modal loading spinner: a bare ProgressBar with no title bar on a transparent window, which a
 * touch outside it does not dismiss.
 */
package com.rs.weather.box.dialog

import android.app.Activity
import android.app.Dialog
import android.view.Window
import android.widget.ProgressBar

/**
 * 加载数据时显示的转圈弹窗，点外面不消失。
 */
class LoadingDialog(activity: Activity) : Dialog(activity) {
    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(ProgressBar(activity))
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        setCanceledOnTouchOutside(false)
    }
}
