/*
 * Shows an about screen: initData fits the top bar under the status bar and fills in the title and
 * version text, and initView makes the back icon close the screen.
 */
package com.rs.weather.box.ui.mine

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.rs.weather.box.R
import com.rs.weather.box.ui.base.TqhzBaseActivity
import com.rs.weather.box.util.AppUtils
import com.rs.weather.box.util.TqhzStatusBarUtil

class TqhzAboutUsActivity : TqhzBaseActivity() {

    override fun setLayoutId(): Int {
        return R.layout.tqhz_activity_about_us
    }

    override fun initData() {
        //防止状态栏错位
        TqhzStatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        //深色模式
        TqhzStatusBarUtil.darkMode(this)
        val tv_title = findViewById<TextView>(R.id.tv_title)
        tv_title.text = "关于我们"
        val tv_version = findViewById<TextView>(R.id.tv_version)
        // The label is "V" followed by the app's version name, so a version name of 1.2.0 shows as
        // V1.2.0.
        tv_version.text = "V" + AppUtils.getAppVersionName()
    }

    override fun initView(savedInstanceState: Bundle?) {
        // 设置点击监听
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
    }
}
