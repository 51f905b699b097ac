package com.rs.weather.box.adapter

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rs.weather.box.R
import com.rs.weather.box.bean.TqhzWeather.MojiForecastBean
import com.rs.weather.box.util.TqhzDateUtils
import com.rs.weather.box.util.WeatherTools

/**
 * One cell of the 45-day grid: day of month, day icon and night/day temperatures. Padding beans
 * without a predictDate stay blank; the selected day gets a highlighted background.
 */
class TqhzWeather45DayAdapter : BaseQuickAdapter<MojiForecastBean, BaseViewHolder>(R.layout.tqhz_item_weather_45_day) {
    override fun convert(holder: BaseViewHolder, item: MojiForecastBean) {
        // Set on every bind, because a recycled view keeps its previous background.
        holder.itemView.setBackgroundColor(if (item.selected) Color.parseColor("#D6E6FF") else Color.TRANSPARENT)
        val icon = holder.getView<ImageView>(R.id.iv_icon)
        // The blank branch must clear both texts and hide the icon, or a recycled cell would show
        // the old day.
        if (item.predictDate.isNullOrEmpty()) {
            holder.setText(R.id.tv_day, "").setText(R.id.tv_temp, "")
            icon.visibility = View.INVISIBLE
            return
        }
        holder.setText(R.id.tv_day, TqhzDateUtils.dateToStr(TqhzDateUtils.strToDate(item.predictDate, "yyyy-MM-dd"), "d"))
            .setText(R.id.tv_temp, "${item.tempNight}/${item.tempDay}°")
        icon.visibility = View.VISIBLE
        // conditionIdDay must be a numeric string here; null or non-numeric input throws.
        icon.setImageResource(WeatherTools.getMojiWeatherIcon(item.conditionIdDay!!.toInt()))
    }
}
