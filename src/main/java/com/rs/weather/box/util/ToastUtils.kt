package com.rs.weather.box.util

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.rs.weather.box.app.TqhzApplication

/**
 * 吐司工具，非主线程调用时转到主线程显示
 */
object ToastUtils {

    @JvmStatic
    fun showShort(text: CharSequence?) = show(text, Toast.LENGTH_SHORT)

    @JvmStatic
    fun showLong(text: CharSequence?) = show(text, Toast.LENGTH_LONG)

    private fun show(text: CharSequence?, duration: Int) {
        val toast = Runnable { Toast.makeText(TqhzApplication.appContext, text, duration).show() }
        if (Looper.myLooper() == Looper.getMainLooper()) toast.run()
        else Handler(Looper.getMainLooper()).post(toast)
    }
}
