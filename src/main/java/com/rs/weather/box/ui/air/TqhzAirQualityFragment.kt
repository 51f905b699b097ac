/*
 * Shows air quality for the located city. Each time the fragment's view is built or the fragment
 * is shown again, refreshUI checks for a located city and a network connection, then asks the
 * weather ViewModel for data. The observer set in startObserve fills in the AQI value, its level
 * text and colour, and six pollutant readings. Missing data or a failed request replaces the
 * content with a single message line through showMessage.
 */
package com.rs.weather.box.ui.air

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.rs.weather.box.R
import com.rs.weather.box.bean.TqhzQualityParameterBean
import com.rs.weather.box.bean.TqhzWeather.Weather
import com.rs.weather.box.ui.base.TqhzBaseVMFragment
import com.rs.weather.box.util.TqhzCityUtils.queryLocationCity
import com.rs.weather.box.util.TqhzStatusBarUtil
import com.rs.weather.box.util.WeatherTools
import com.rs.weather.box.util.getAqiIndexColor
import com.rs.weather.box.util.isInternetAvailable
import com.rs.weather.box.view.TodayAriView
import com.rs.weather.box.vm.WeatherViewModelTqhz
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * 空气质量：定位城市的 AQI 及各项污染物
 */
class TqhzAirQualityFragment : TqhzBaseVMFragment<WeatherViewModelTqhz>() {

    override fun setLayoutResId(): Int {
        return R.layout.tqhz_fragment_air_quality
    }

    override fun initVM(): WeatherViewModelTqhz {
        return getViewModel(WeatherViewModelTqhz::class)
    }

    override fun initView() {
        TqhzStatusBarUtil.setPaddingSmart(requireActivity(), requireView().findViewById(R.id.tv_air_title))
    }

    override fun initData() {
        refreshUI()
    }

    override fun startObserve() {
        // Any event that is not a Weather carrying AQI data ends here: a Throwable gives the
        // service error text, and anything else gives the no-data text.
        mViewModel.liveData.observe(this, Observer { event ->
            val aqi = (event as? Weather)?.mojiData?.aqi
            if (aqi == null) {
                showMessage(if (event is Throwable) "服务异常，请稍后重试" else "暂无空气质量数据")
                return@Observer
            }
            requireView().findViewById<LinearLayout>(R.id.ll_air).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_message).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_aqi).text = "${aqi.value}"
            val tvAqiText = requireView().findViewById<TextView>(R.id.tv_aqi_text)
            // The level text comes from WeatherTools with a second argument of 1, while the colour
            // is picked from the one-argument form of the same lookup.
            tvAqiText.text = WeatherTools.getAirQualityText(aqi.value, 1)
            tvAqiText.setTextColor(getAqiIndexColor(WeatherTools.getAirQualityText(aqi.value)))
            requireView().findViewById<TodayAriView>(R.id.today_ari_view).setData(
                arrayListOf(
                    TqhzQualityParameterBean("PM2.5", aqi.pm25),
                    TqhzQualityParameterBean("PM10", aqi.pm10),
                    TqhzQualityParameterBean("SO2", aqi.so2),
                    TqhzQualityParameterBean("NO2", aqi.no2),
                    TqhzQualityParameterBean("CO", aqi.co),
                    TqhzQualityParameterBean("O3", aqi.o3)
                )
            )
        })
    }

    private fun refreshUI() {
        val city = queryLocationCity()
        // A missing city is checked before the network, so with neither available the user sees
        // the locate-first message.
        if (city == null) {
            showMessage("暂无定位城市，请先在首页定位")
        } else if (!isInternetAvailable()) {
            showMessage("网络不可用，请检查网络后重试")
        } else {
            requireView().findViewById<TextView>(R.id.tv_air_city).text =
                if (!city.district.isNullOrEmpty()) city.district else city.city
            val headers = LinkedHashMap<String, Any>()
            headers["Content-Type"] = "application/x-www-form-urlencoded"
            val mapParams = LinkedHashMap<String, Any>()
            // Null parts of the city are sent as empty strings, so all three keys are present in
            // the form body.
            mapParams["province"] = city.province ?: ""
            mapParams["city"] = city.city ?: ""
            mapParams["area"] = city.district ?: ""
            mViewModel.getWeatherInfo(headers, mapParams)
        }
    }

    private fun showMessage(message: String) {
        requireView().findViewById<LinearLayout>(R.id.ll_air).visibility = View.GONE
        val tvMessage = requireView().findViewById<TextView>(R.id.tv_message)
        tvMessage.visibility = View.VISIBLE
        tvMessage.text = message
    }

    /**
     * Show and hide switching does not rebuild the view, so this reload is what picks up a newly
     * located city or a restored network.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            refreshUI()
        }
    }
}
