/*
 * Sends the trimmed feedback text and contact details through FeedbackViewModelTqhz and reacts to
 * what its liveData emits. The ViewModel is fetched and observed in initView, before initData
 * wires the submit button, so every submit result reaches the observer.
 */
package com.rs.weather.box.ui.mine

import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.rs.weather.box.R
import com.rs.weather.box.bean.TqhzFeedbackBean
import com.rs.weather.box.ui.base.TqhzBaseActivity
import com.rs.weather.box.util.ToastUtils
import com.rs.weather.box.util.TqhzStatusBarUtil
import com.rs.weather.box.vm.FeedbackViewModelTqhz
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * 意见反馈：提交反馈内容和联系方式，提示服务端的结果
 */
class TqhzFeedbackActivity : TqhzBaseActivity() {
    private lateinit var mViewModel: FeedbackViewModelTqhz

    override fun setLayoutId(): Int {
        return R.layout.tqhz_activity_feedback
    }

    override fun initView(savedInstanceState: Bundle?) {
        TqhzStatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        mViewModel = getViewModel(FeedbackViewModelTqhz::class)
        // A Throwable shows its message and keeps the form open for another try; any other value
        // is shown via toString and closes the page.
        mViewModel.liveData.observe(this, Observer { result ->
            if (result is Throwable) {
                ToastUtils.showShort(result.message)
            } else {
                ToastUtils.showShort(result?.toString())
                finish()
            }
        })
    }

    override fun initData() {
        findViewById<TextView>(R.id.tv_submit).setOnClickListener {
            val content = findViewById<EditText>(R.id.et_content).text.toString().trim()
            val contact = findViewById<EditText>(R.id.et_contact).text.toString().trim()
            mViewModel.feedback(TqhzFeedbackBean(content, contact))
        }
    }
}
