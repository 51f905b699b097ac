/*
 * Shows the result of a cooling run and lowers the shared temperature in TqhzSourceConfig by a
 * random amount. The intent's type extra picks the case: 0, which is also the default when the
 * extra is absent, shows a nothing-to-optimize message and image, while any other value applies
 * the drop.
 */
package com.rs.weather.box.ui.cooling

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.rs.weather.box.R
import com.rs.weather.box.ui.base.TqhzBaseActivity
import com.rs.weather.box.util.TqhzStatusBarUtil

import java.util.Random

import com.rs.weather.box.config.TqhzSourceConfig

class TqhzPhoneColingFinshActivity : TqhzBaseActivity() {
    override fun setLayoutId(): Int {
        return R.layout.tqhz_phone_coling_finsh_activity
    }

    override fun initView(savedInstanceState: Bundle?) {
        var rlTop = findViewById<RelativeLayout>(R.id.rl_top)
        TqhzStatusBarUtil.setPaddingSmart(this@TqhzPhoneColingFinshActivity,rlTop)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        var type = intent.getIntExtra("type",0)
        if (type==0){
            var tvTip = findViewById<TextView>(R.id.tv_tip)
            tvTip.visibility = View.GONE
            findViewById<TextView>(R.id.tv_tem).setText("无可优化项目，稍后再来吧～")
            findViewById<ImageView>(R.id.iv_tip).setImageResource(R.mipmap.no_box_bg)
        }else{
            var tempDrop = 0
            // Both checks use the truncated temperature: 30 to 40 gives a drop of 1 or 2, above 40
            // gives 4 or 5, and below 30 gives 0, so 42.7 becomes 38.7 or 37.7.
            if (TqhzSourceConfig.getInstance().temperature.toInt()>=30 && TqhzSourceConfig.getInstance().temperature.toInt()<=40){
                tempDrop = Random().nextInt(2)+1
            }else if (TqhzSourceConfig.getInstance().temperature.toInt()>40){
                tempDrop = Random().nextInt(2)+4
            }
            // Screens that read the singleton afterwards show this lowered value.
            TqhzSourceConfig.getInstance().temperature -= tempDrop
            findViewById<TextView>(R.id.tv_tem).setText("成功降温${tempDrop}°C")
        }

    }

    override fun onStart() {
        super.onStart()
    }

    override fun initData() {

    }

}
