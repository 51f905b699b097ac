/*
 * Fills the five-day air-quality cells from MojiAqiForecastBean. getAirQualityText is called twice
 * per cell: with 1 for the shown level text, and without it for the value passed to
 * getAqiIndexColor.
 */
package com.rs.weather.box.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rs.weather.box.R
import com.rs.weather.box.bean.TqhzWeather.MojiAqiForecastBean
import com.rs.weather.box.util.WeatherTools
import com.rs.weather.box.util.getAqiIndexColor

/**
 * 5天空气质量：每格显示日期、AQI数值和等级文字，文字颜色按等级取色。
 */
class TqhzAqi5DayAdapter : BaseQuickAdapter<MojiAqiForecastBean, BaseViewHolder>(R.layout.tqhz_item_aqi_5_day) {
    override fun convert(holder: BaseViewHolder, item: MojiAqiForecastBean) {
        // A yyyy-MM-dd date loses its first five characters and MM-dd becomes MM/dd; a null date
        // leaves the text empty.
        holder.setText(R.id.tv_aqi_date, item.date?.substring(5)?.replace("-", "/"))
            .setText(R.id.tv_aqi_value, "${item.value}")
            .setText(R.id.tv_aqi_level, WeatherTools.getAirQualityText(item.value, 1))
            .setTextColor(R.id.tv_aqi_level, getAqiIndexColor(WeatherTools.getAirQualityText(item.value)))
    }
}
