/*
 * Binds each TqhzWeather15DayBean into a Weather15DayItemView column a fifth of the screen wide.
 * Icons are looked up by the bean's source type, and one max and min over the whole list is shared
 * by all columns.
 */
package com.rs.weather.box.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rs.weather.box.R
import com.rs.weather.box.bean.TqhzWeather15DayBean
import com.rs.weather.box.util.DisplayUtil
import com.rs.weather.box.util.WeatherTools
import com.rs.weather.box.view.Weather15DayItemView

/**
 * 15日预报：每天一列 Weather15DayItemView，一屏5天；温度条按整个列表的最高/最低温度对齐。
 */
class TqhzWeather15DayAdapter : BaseQuickAdapter<TqhzWeather15DayBean, BaseViewHolder>(R.layout.tqhz_item_weather_15_day) {
    override fun onItemViewHolderCreated(viewHolder: BaseViewHolder, viewType: Int) {
        // A screen width of 1080 px gives 216 px columns; integer division drops any remainder.
        viewHolder.itemView.layoutParams.width = DisplayUtil.getScreenWidth(context) / 5
    }

    override fun convert(holder: BaseViewHolder, item: TqhzWeather15DayBean) {
        val view = holder.getView<Weather15DayItemView>(R.id.weather15DayItem)
        view.setWeek(item.weekDay)
        // Characters 5 to 9 of a yyyy-MM-dd time give MM-dd, shown as MM/dd; the time must have at
        // least 10 characters or substring throws.
        view.setDate(item.time?.substring(5, 10)?.replace("-", "/"))
        view.setDayWeather(item.weatherText1)
        view.setNightWeather(item.weatherText2)
        // type 2 是墨迹数据，type 1 是HF数据，图标表不同
        view.setDayImg(if (item.type == 2) WeatherTools.getMojiWeatherIcon(item.iconDay) else WeatherTools.getHFWeatherIcon(item.iconDay))
        view.setNightImg(if (item.type == 2) WeatherTools.getMojiWeatherIcon(item.iconNight) else WeatherTools.getHFWeatherIcon(item.iconNight))
        // Recomputed on each bind: days with (30, 20) and (25, 18) give max 30 and min 18 for
        // every column.
        view.setMaxTemp(data.maxOf { maxOf(it.tempDay, it.tempNight) })
        view.setMinTemp(data.minOf { minOf(it.tempDay, it.tempNight) })
        view.setDayTemp(item.tempDay)
        view.setNightTemp(item.tempNight)
        view.setWindOri(item.windDirection)
        view.setWindLevel("${item.windLevel}级")
        view.setViewAir(item.airLevel)
        view.setTvAir(item.airLevel)
    }
}
