/*
 * Lists forecast days passed in by start(), which serialises them to a JSON string extra. initData
 * parses that string back and binds one row per day with the date, the condition and the
 * temperature range.
 */
package com.rs.weather.box.ui.home

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.rs.weather.box.R
import com.rs.weather.box.bean.TqhzWeather.MojiForecastBean
import com.rs.weather.box.ui.base.TqhzBaseActivity
import com.rs.weather.box.util.TqhzDateUtils
import com.rs.weather.box.util.TqhzStatusBarUtil

/**
 * 降温日/降雨日列表：每天一行，显示日期、天气和夜间~白天温度。天数以 Gson 字符串传入。
 */
class TqhzRainDetailActivity : TqhzBaseActivity() {

    override fun setLayoutId(): Int {
        return R.layout.tqhz_activity_rain_detail
    }

    override fun initView(savedInstanceState: Bundle?) {
        TqhzStatusBarUtil.setPaddingSmart(this, findViewById(R.id.rl_top))
        TqhzStatusBarUtil.darkMode(this)
        findViewById<TextView>(R.id.tv_title).text = "天气详情"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
    }

    override fun initData() {
        // The TypeToken keeps the element type, so Gson builds MojiForecastBean objects rather
        // than plain maps.
        val days: ArrayList<MojiForecastBean> = Gson().fromJson(
            intent.getStringExtra(DAYS), object : TypeToken<ArrayList<MojiForecastBean>>() {}.type
        )
        findViewById<RecyclerView>(R.id.recyclerView).adapter =
            object : BaseQuickAdapter<MojiForecastBean, BaseViewHolder>(R.layout.tqhz_item_rain_detail, days) {
                // A day whose day and night conditions differ shows both, so 晴 and 多云 give 晴转多云;
                // temperatures read night first, then day.
                override fun convert(holder: BaseViewHolder, item: MojiForecastBean) {
                    // predictDate is parsed as yyyy-MM-dd and shown as month and day only.
                    holder.setText(R.id.tv_date, TqhzDateUtils.dateToStr(TqhzDateUtils.strToDate(item.predictDate, "yyyy-MM-dd"), "MM月dd日"))
                        .setText(R.id.tv_condition, if (item.conditionDay == item.conditionNight) item.conditionDay else "${item.conditionDay}转${item.conditionNight}")
                        .setText(R.id.tv_temp, "${item.tempNight}°~${item.tempDay}°")
                }
            }
    }

    companion object {
        private const val DAYS = "days"

        /**
         * Opening the page through this method writes the extra under the same key that initData
         * reads.
         */
        fun start(activity: Activity, days: ArrayList<MojiForecastBean>) {
            activity.startActivity(Intent(activity, TqhzRainDetailActivity::class.java).putExtra(DAYS, Gson().toJson(days)))
        }
    }
}
