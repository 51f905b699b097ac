/*
 * Opens TqhzWebActivity, passing key and title under the extra names that activity reads.
 */
package com.rs.weather.box.ui.wb

import android.content.Context
import android.content.Intent

object WebHelper {
    /**
     * 打开协议页：key 为服务端配置的键，title 为页面标题
     */
    fun showWeb1(context: Context, key: String, title: String) {
        context.startActivity(
            Intent(context, TqhzWebActivity::class.java).putExtra("key", key).putExtra("title", title)
        )
    }
}
