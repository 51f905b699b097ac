/*
 * Shows server-held HTML for a config key. initData builds a TqhzUpdateRequest from the app
 * source, the channel and the key extra, fetches it in a main-thread coroutine and loads the
 * returned value into the WebView. A non-200 code, an empty value or a thrown exception all go to
 * showError instead, and onDestroy cancels the job.
 */
package com.rs.weather.box.ui.wb

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.rs.weather.box.R
import com.rs.weather.box.api.TqhzRetrofitClient
import com.rs.weather.box.bean.TqhzUpdateRequest
import com.rs.weather.box.ui.base.TqhzBaseActivity
import com.rs.weather.box.util.TqhzChannelUtil
import com.rs.weather.box.util.TqhzStatusBarUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * 协议页：按 key 向服务端取配置内容，在 WebView 中显示
 */
class TqhzWebActivity : TqhzBaseActivity() {
    private var job: Job? = null

    override fun setLayoutId(): Int {
        return R.layout.tqhz_activity_web
    }

    override fun initView(savedInstanceState: Bundle?) {
        TqhzStatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        TqhzStatusBarUtil.darkMode(this)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_title).text = intent.getStringExtra("title")
    }

    override fun initData() {
        val request = TqhzUpdateRequest()
        request.setAppSource("tqhz")
        request.setChannelName(TqhzChannelUtil.getChannel(this))
        request.setConfigKey(intent.getStringExtra("key"))
        job = CoroutineScope(Dispatchers.Main).launch {
            try {
                val result = TqhzRetrofitClient(2).getService().getUpdate(request)
                val value = result.data?.configValue
                // Both a 200 code and a non-empty value are needed; a 200 response with no value
                // shows the server's message as an error.
                if (result.code == 200 && !value.isNullOrEmpty()) {
                    // The HTML is loaded with no base URL and decoded as utf-8.
                    findViewById<WebView>(R.id.web_view).loadDataWithBaseURL(null, value, "text/html", "utf-8", null)
                } else {
                    showError(result.message)
                }
            } catch (e: Exception) {
                showError(e.message)
            }
        }
    }

    private fun showError(message: String?) {
        findViewById<WebView>(R.id.web_view).visibility = View.GONE
        val tvError = findViewById<TextView>(R.id.tv_error)
        tvError.visibility = View.VISIBLE
        // A null message falls back to the retry text.
        tvError.text = "加载失败：${message ?: "请稍后重试"}"
    }

    override fun onDestroy() {
        super.onDestroy()
        job?.cancel()
    }
}
