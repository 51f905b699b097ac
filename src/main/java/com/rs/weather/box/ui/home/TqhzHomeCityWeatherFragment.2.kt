package com.rs.weather.box.ui.home

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rs.weather.box.R
import com.rs.weather.box.bean.TqhzAdressManagerBean
import com.rs.weather.box.bean.TqhzWeather.MojiForecastBean
import com.rs.weather.box.bean.TqhzWeather15DayBean
import com.rs.weather.box.ui.base.TqhzBaseVMFragment
import com.rs.weather.box.util.LunarUtil
import com.rs.weather.box.util.ToastUtils
import com.rs.weather.box.util.TqhzDateUtils
import com.rs.weather.box.util.TqhzMmkvUtil
import com.rs.weather.box.util.isInternetAvailable
import com.rs.weather.box.vm.WeatherViewModelTqhz
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import lunar.calendar.core.Lunar

/**
 * @description 首页城市天气
 */
class TqhzHomeCityWeatherFragment : TqhzBaseVMFragment<WeatherViewModelTqhz>() {
    private var weather15DayList: List<TqhzWeather15DayBean>? = null //15天
    private var addressManagerBean: TqhzAdressManagerBean? = null
    private val mIndicators = ArrayList<ImageView>() // 指示器图片列表
    private val mIndicatorRes = intArrayOf(R.drawable.dotnor, R.drawable.dotup) // 指示器选中未选中图片

    private var isShowInter = true

    private fun getWeatherText(text: String) {
        requireView().findViewById<TextView>(R.id.tv_city_weather_text).text = text
    }

    private fun init(isRef: Boolean? = false) {
        // Checked before the address: with no network the error view offers retry, even when no
        // city is set.
        if (!isInternetAvailable()) {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.ll_net_error).visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.ll_net_error).setBackgroundResource(R.mipmap.home_net_error)
            requireView().findViewById<ImageView>(R.id.iv_error).setImageResource(R.mipmap.addcity)

            requireView().findViewById<TextView>(R.id.tv_try_again).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_net_error).text = "当前网络不可用 试试看刷新页面"
            ToastUtils.showLong("网络不可用")
        } else {
            // With no city the retry button is hidden, since refreshing cannot help. The hint
            // points to adding a city instead.
            if (addressManagerBean == null) {
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).visibility = View.GONE
                requireView().findViewById<RelativeLayout>(R.id.ll_net_error).visibility = View.VISIBLE
                requireView().findViewById<RelativeLayout>(R.id.ll_net_error).setBackgroundResource(R.mipmap.home_nocity_error)
                requireView().findViewById<ImageView>(R.id.iv_error).setImageResource(R.mipmap.addcitygray)

                requireView().findViewById<TextView>(R.id.tv_net_error).text = "点击左上角添加城市吧～"
                requireView().findViewById<TextView>(R.id.tv_try_again).visibility = View.GONE
            } else {
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).visibility = View.VISIBLE
                requireView().findViewById<RelativeLayout>(R.id.ll_net_error).visibility = View.GONE
                // The retry button is made visible again because the no-city branch may have
                // hidden it.
                requireView().findViewById<TextView>(R.id.tv_try_again).visibility = View.VISIBLE

                getData(isRef)
            }
        }
    }
    private fun initIndicator() {
        isShowInter=true
        // Old dots are cleared first so a reload does not stack a second set next to the first.
        requireView().findViewById<LinearLayout>(R.id.ly_indicator_container)!!.removeAllViews()
        mIndicators.clear()
        // Each call adds another scroll listener to the same RecyclerView. Listeners added by
        // earlier calls stay attached and keep updating whatever is in mIndicators.
        requireView().findViewById<RecyclerView>(R.id.rv15Day).addOnScrollListener(object:
            RecyclerView.OnScrollListener(){
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                layoutManager.itemCount
                //拿到最后位置
                val lastItem = layoutManager.findLastVisibleItemPosition()
                for (i in 0..mIndicators.size - 1) {
                    // Dot i is lit when the last visible position falls in 5i..5(i+1). The ranges
                    // share their ends, so at position 5 both dot 0 and dot 1 are lit.
                    if ( (i*5)<=lastItem && lastItem<=(i+1)*5){
                        mIndicators[i].setImageResource(mIndicatorRes[1]) // 选中和非选中

                    }else{
                        mIndicators[i].setImageResource(mIndicatorRes[0]) // 选中和非选中
                    }

                }

            }
        })
        isShowInter=false
        // 每5天一个指示点，不足5天的余数也算一个
        val remainder = weather15DayList!!.size % 5
        for (i in 0..(weather15DayList!!.size / 5 + (if (remainder != 0) 1 else 0) - 1)) {
            val imageView = ImageView(requireContext())
            imageView.setPadding(6, 0, 6, 0)
            // The first dot starts selected, matching a list scrolled to its start.
            if (i == 0) {
                imageView.setImageResource(mIndicatorRes[1])
            } else {
                imageView.setImageResource(mIndicatorRes[0])
            }

            mIndicators.add(imageView)
            requireView().findViewById<LinearLayout>(R.id.ly_indicator_container).addView(imageView)
        }
    }
    /**
     * 导航栏高度变化时是否重新排版
     */
    private fun isReLayout(): Boolean {
        // -1 is the default when nothing is stored yet, so the first call returns true unless the
        // bar height is itself -1.
        var lastIsNav = TqhzMmkvUtil.getInt("NavigationBarHeight", -1)
        var isNav = getNavigationBarHeight(activity)
        if (lastIsNav != isNav) {
            // The new height is saved before returning, so the same height gives false on the next
            // call.
            TqhzMmkvUtil.setInt("NavigationBarHeight", isNav)
            //有变化重新布局
            return true
        } else {
            return false
        }

    }
    private fun load15DayTemp(weatherForecast: List<MojiForecastBean>) {
        val weatherForecastLast = ArrayList<MojiForecastBean>()
        weatherForecastLast.addAll(weatherForecast)
        weatherForecastLast.reverse()
        var tempIndex = 0
        var rainIndex = 0
        var lastDayForecast: MojiForecastBean? = null
        // Walks the forecast in its given order. weatherForecastLast is reversed but not read
        // here.
        for (forecastBean in weatherForecast) {
            if (lastDayForecast != null) {
                // Counts a cooling day when tempDay drops by 3 or more from the previous day. For
                // example, 20 then 17 counts, 20 then 18 does not. A null or non-numeric tempDay
                // throws.
                tempIndex += (lastDayForecast.tempDay!!.toInt() - forecastBean.tempDay!!.toInt()).let { if (it >= 3) 1 else 0 }
            }
            // Any daytime condition containing 雨 counts as a rain day, so each day adds at most
            // one. A null conditionDay throws.
            if (forecastBean.conditionDay!!.contains("雨")) {
                rainIndex++
            }
            lastDayForecast = forecastBean
        }
        requireView().findViewById<TextView>(R.id.tv_temp_jiang).text = "${tempIndex}天降温"
        requireView().findViewById<TextView>(R.id.tv_rain_jiang).text = "${rainIndex}天有雨"
    }
    private fun loadCalendar(timeStr: String?) {
        // Null and empty times both hide the lunar block and stop before any date parsing.
        timeStr ?: let {
            requireView().findViewById<RelativeLayout>(R.id.ll_lunarDay).visibility = View.GONE
            return
        }
        if(timeStr.isEmpty()){
            requireView().findViewById<RelativeLayout>(R.id.ll_lunarDay).visibility = View.GONE
            return
        }
        // The time string must match yyyy-MM-dd HH:mm:ss. The result is indexed as year, month,
        // day for the lunar conversion and the date label.
        val calendar =
            TqhzDateUtils.getCurrentDate(TqhzDateUtils.strToDate(timeStr, "yyyy-MM-dd HH:mm:ss"))
        val lunarArray = LunarUtil.solarToLunar(calendar[0], calendar[1], calendar[2])
        if (requireView().findViewById<TextView>(R.id.tv_lunarDay)==null){
            return
        }
        requireView().findViewById<TextView>(R.id.tv_lunarDay).text=lunarArray[0]+lunarArray[1]
        requireView().findViewById<TextView>(R.id.tv_update_time).text= "${calendar[1]}"+"月"+
        "${calendar[2]}"+"日"+" "+TqhzDateUtils.getWeekDay(timeStr)
        val lunar = Lunar.fromDate(TqhzDateUtils.strToDate(timeStr, "yyyy-MM-dd HH:mm:ss"))
        val listyi = lunar.yi
        val listji = lunar.ji
        var justyi = ""
        var justji = ""
        // An absent or empty list shows 无 instead of a blank field.
        if (listyi != null && !listyi.isEmpty()) {
            for (index in listyi) {
                // Keeps only the first three entries, indexes 0 to 2. indexOf returns the first
                // match, so a repeated entry is judged by its earliest position.
                if (listyi.indexOf(index) > 2) continue
                if (justyi.isEmpty()) {
                    justyi = index
                } else {
                    justyi += " $index"
                }
            }
            requireView().findViewById<TextView>(R.id.tv_dayyi).text = justyi
        } else {
            requireView().findViewById<TextView>(R.id.tv_dayyi).text ="无"
        }
        if (listji != null && !listji.isEmpty()) {
            for (index in listji) {
                if (listji.indexOf(index) > 2) continue
                if (justji.isEmpty()) {
                    justji = index
                } else {
                    justji += " $index"
                }
            }
            requireView().findViewById<TextView>(R.id.tv_dayji).text = justji
        } else {
            requireView().findViewById<TextView>(R.id.tv_dayji).text ="无"
        }

    }

}
