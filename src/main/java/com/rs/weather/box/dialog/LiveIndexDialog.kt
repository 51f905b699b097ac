/*
 * Detail dialog filled entirely in init, so its arguments are read once at construction. The
 * weather line prefers the Moji forecast when it has at least two entries, falls back to the first
 * HF day, and is empty when neither applies.
 */
package com.rs.weather.box.dialog

import android.app.Activity
import android.app.Dialog
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import com.rs.weather.box.R
import com.rs.weather.box.bean.TqhzLiveIndexBean
import com.rs.weather.box.bean.TqhzWeather.HFDailyForecastBean
import com.rs.weather.box.bean.TqhzWeather.MojiForecastBean

/**
 * 生活指数详情：指数的图标、名称、等级和说明，以及所在地和当天的天气。
 */
class LiveIndexDialog(
    activity: Activity,
    place: String?,
    bean: TqhzLiveIndexBean?,
    hfDaily: List<HFDailyForecastBean>?,
    mojiForecast: List<MojiForecastBean>?
) : Dialog(activity) {
    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.tqhz_dialog_live_index)
        // A null bean gives image resource 0 and empty texts.
        findViewById<ImageView>(R.id.iv_live_index_icon).setImageResource(bean?.icon ?: 0)
        findViewById<TextView>(R.id.tv_live_index_name).text = bean?.name
        findViewById<TextView>(R.id.tv_live_index_status).text = bean?.status
        findViewById<TextView>(R.id.tv_live_index_desc).text = bean?.desc
        findViewById<TextView>(R.id.tv_live_index_place).text = place
        // 墨迹预报下标1是今天，和风预报下标0是今天（华氏度）
        findViewById<TextView>(R.id.tv_live_index_weather).text = when {
            mojiForecast != null && mojiForecast.size > 1 ->
                mojiForecast[1].let { "今天 ${it.conditionDay} ${it.tempNight}°/${it.tempDay}°" }
            // Both HF limits must be present, as !! throws otherwise. 59 and 77 °F give (59 - 32)
            // / 1.8 = 15 and 25, and toInt truncates toward zero, so 30 °F gives -1.
            !hfDaily.isNullOrEmpty() -> hfDaily[0].let {
                "今天 ${it.day?.iconPhrase} ${((it.temperature?.minimum?.value!! - 32) / 1.8).toInt()}°/${((it.temperature?.maximum?.value!! - 32) / 1.8).toInt()}°"
            }
            else -> ""
        }
        findViewById<TextView>(R.id.tv_live_index_close).setOnClickListener { dismiss() }
    }
}
