package com.rs.weather.box.ui.home

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rs.weather.box.R
import com.rs.weather.box.adapter.TqhzGridPagerSnapHelper
import com.rs.weather.box.adapter.TqhzLiveIndexAdapter
import com.rs.weather.box.adapter.TqhzWeather15DayAdapter
import com.rs.weather.box.bean.TqhzAdressManagerBean
import com.rs.weather.box.bean.TqhzLiveIndexBean
import com.rs.weather.box.bean.TqhzWeather.HFAirqualityBean
import com.rs.weather.box.bean.TqhzWeather.HFDataBean
import com.rs.weather.box.bean.TqhzWeather.HFIndicesBean
import com.rs.weather.box.bean.TqhzWeather.MojiAqiBean
import com.rs.weather.box.bean.TqhzWeather.MojiDataBean
import com.rs.weather.box.bean.TqhzWeather.MojiLiveIndexBean
import com.rs.weather.box.bean.TqhzWeather15DayBean
import com.rs.weather.box.bean.TqhzWeather24HBean
import com.rs.weather.box.bean.TqhzWeatherHoursModel
import com.rs.weather.box.dialog.LiveIndexDialog
import com.rs.weather.box.dialog.LoadingDialog
import com.rs.weather.box.ui.base.TqhzBaseVMFragment
import com.rs.weather.box.util.TqhzDateUtils
import com.rs.weather.box.util.WeatherTools
import com.rs.weather.box.view.IndexHorizontalScrollView
import com.rs.weather.box.view.MarqueeTextView
import com.rs.weather.box.view.Today24HourView
import com.rs.weather.box.vm.WeatherViewModelTqhz
import java.util.Date
import vendor.recyclerview.adapter.base.core.AgreementStore
import vendor.recyclerview.adapter.base.core.listener.OnItemClickListener
import viewstyle.text.air.AirColorHelper

class TqhzHomeCityWeatherFragment : TqhzBaseVMFragment<WeatherViewModelTqhz>() {
    private var isVisibleToUser = false
    private var isSetObserver = false
    private var isInitView = false
    private var isrefresh = false
    private var isShowInter = true

    /**
     * 获取网络weather数据的参数
     */
    var city: String = ""
    var district: String = ""
    var province: String = ""
    private var weather15dayAdapter: TqhzWeather15DayAdapter? = null
    private var weather15DayList: List<TqhzWeather15DayBean>? = null

    //加载数据的dialog
    private var loadingDialog: LoadingDialog? = null
    private var hfData: HFDataBean? = null
    private var hfAQI: HFAirqualityBean? = null
    private var mojiData : MojiDataBean? = null
    private var mojiAQI : MojiAqiBean? = null

    private var type: Int = 0
    private var mGallerySnapHelper: TqhzGridPagerSnapHelper? = null
    private var liveIndexData: MutableList<TqhzLiveIndexBean>? = null
    private var weather15Day : List<TqhzWeather15DayBean>? = null
    private var addressManagerBean: TqhzAdressManagerBean? = null

    // 底部指示器资源
    val mIndicatorRes = intArrayOf(2131230860, 2131230861)

    // 底部Indicator容器
    val mIndicators: ArrayList<ImageView> = ArrayList<ImageView>()

    /**
     * 请求城市天气信息接口
     */
    private fun getData(showDialog: Boolean? = false) {
        // showDialog is declared nullable, but an explicit null here throws. The loading dialog is
        // only created while the page is visible to the user, so a background refresh fetches
        // silently.
        if (showDialog!! && isVisibleToUser) {
            //开始加载dialog
            loadingDialog = LoadingDialog(requireActivity())
            loadingDialog?.show()
        }

        // LinkedHashMap keeps the insertion order of the headers.
        val headRequest: MutableMap<String, Any> = LinkedHashMap()
        headRequest["Content-Type"] = "application/x-www-form-urlencoded"

        // The params are sent in province, city, area order. Any of them may be an empty string if
        // the fragment was not given that level.
        val mapRequest: MutableMap<String, Any> = LinkedHashMap()
        mapRequest["province"] = province // 省
        mapRequest["city"] = city // 城市
        mapRequest["area"] = district // 区县
        // The result comes back through the view model rather than from this call, so nothing here
        // can react to success or failure.
        mViewModel.getWeatherInfo(headRequest, mapRequest)
    }

    /**
     * 加载24小时历史天气
     */
    var weather24h: List<TqhzWeather24HBean>? = null

    /*处理24小时天气*/
    private fun get24HourWeather() {
        val now: MutableList<TqhzWeatherHoursModel> = ArrayList()
        // weather24h must be set before this runs or the !! throws. An empty list gives the
        // 24-hour view no items.
        for (bean in weather24h!!) {
            val model = TqhzWeatherHoursModel()
            model.weather = bean.weather
            model.icon = WeatherTools.getMojiWeatherIcon(bean.weatherIcon)
            model.temperature = bean.tem.toInt()
            model.tempStamp = bean.time
            // Every hourly bean needs a windLevel, and it must convert to an Int.
            model.windLevel = bean.windLevel!!.toInt()
            now.add(model)
        }
        // The scroll view is linked to the 24-hour view before the items are set, so both work
        // from the same hour list.
        requireView().findViewById<IndexHorizontalScrollView>(R.id.indexHorizontalScrollView)
            .setToday24HourView(requireView().findViewById<Today24HourView>(R.id.today24Hour))
        requireView().findViewById<Today24HourView>(R.id.today24Hour).setHourItems(now)
    }


    /**
     * 处理生活指数数据
     */
    private fun getLiveIndex() {
        // The live index grid has four columns, so eight indices fill two rows.
        requireView().findViewById<RecyclerView>(R.id.rcv_live_index).layoutManager =
            GridLayoutManager(
                context,
                4,
                RecyclerView.VERTICAL,
                false
            )
        val liveIndexAdapter: AgreementStore<TqhzLiveIndexBean, BaseViewHolder> =
            TqhzLiveIndexAdapter()
        requireView().findViewById<RecyclerView>(R.id.rcv_live_index).adapter = liveIndexAdapter
        // The adapter is handed liveIndexData itself. The click handler reads the same list by
        // position, so rows and dialog contents stay aligned while that list is not replaced.
        liveIndexAdapter.setNewInstance(liveIndexData)
        liveIndexAdapter.setOnItemClickListener(object :
            OnItemClickListener {
            override fun onItemClick(adapter: AgreementStore<*, *>, view: View, position: Int) {
                LiveIndexDialog(
                    requireActivity(),
                    if (TextUtils.isEmpty(district)) (if (TextUtils.isEmpty(city)) province else city) else district,
                    liveIndexData?.get(position),
                    hfData?.forecastsDaily?.dailyForecasts,
                    mojiData?.forecast
                ).show()

            }
        })
    }

    private fun getTs(limit: String?) {
        requireView().findViewById<MarqueeTextView>(R.id.tv_headline).text = limit
    }

    private fun getTem(tem: String?) {
        requireView().findViewById<TextView>(R.id.tv_city_weather_tem).text = tem
    }


    /**
     * 设置 今 明 后 3天的天气温度 air
     */
    private fun getTodayWeather(weather: String?) {
        requireView().findViewById<TextView>(R.id.tv_today_weather).text = weather
    }

    private fun getTomorrowWeather(weather: String?) {
        requireView().findViewById<TextView>(R.id.tv_tomorrow_weather).text = weather
    }

    private fun getTomorrowWeatherOne(weather: String?) {
        requireView().findViewById<TextView>(R.id.tv_tomorrow_weather_one).text = weather
    }

    private fun getTomorrowWeatherIcon(weatherIcon: Int) {
        requireView().findViewById<ImageView>(R.id.iv_tomorrow_weather).setImageResource(weatherIcon)
    }

    private fun getTomorrowWeatherOneIcon(weatherIcon: Int) {
        requireView().findViewById<ImageView>(R.id.iv_tomorrow_weather_one).setImageResource(weatherIcon)
    }


    private fun getTodayWeatherIcon(weatherIcon: Int) {
        requireView().findViewById<ImageView>(R.id.iv_today_weather).setImageResource(weatherIcon)
    }

    private fun getTodayTem(tem: String?) {
        requireView().findViewById<TextView>(R.id.tv_today_tem).text = tem
    }

    private fun getTomorrowTem(tem: String?) {
        requireView().findViewById<TextView>(R.id.tv_tomorrow_tem).text = tem
    }

    private fun getTomorrowTemOne(tem: String?) {
        requireView().findViewById<TextView>(R.id.tv_tomorrow_tem_one).text = tem
    }

    private fun getTodayAir(air: String?, airLevel: Int) {
        requireView().findViewById<TextView>(R.id.tv_today_air).text = air
        // The color is applied after the text, based on airLevel, so the label and its color
        // always describe the same day.
        AirColorHelper.applyAirColor(requireView().findViewById<TextView>(R.id.tv_today_air), airLevel)
    }

    private fun getTomorrowAir(air: String?, airLevel: Int) {
        requireView().findViewById<TextView>(R.id.tv_tomorrow_air).text = air
        AirColorHelper.applyAirColor(requireView().findViewById<TextView>(R.id.tv_tomorrow_air), airLevel)
    }

    private fun getTomorrowOneAir(air: String?, airLevel: Int) {
        requireView().findViewById<TextView>(R.id.tv_tomorrow_air_one).text = air
        AirColorHelper.applyAirColor(requireView().findViewById<TextView>(R.id.tv_tomorrow_air_one), airLevel)
    }

    /*************************** 生活指数 *************************************/
    private fun addData(liveIndex: HFIndicesBean, index: Int) {
        // 只添加当天的指数
        val today = TqhzDateUtils.dateToStr(TqhzDateUtils.strToDate(liveIndex.localDateTime, "yyyy-MM-dd'T'HH:mm:ssXXX"), "yyyy-MM-dd")
        // An index is kept only if its own date, reformatted as yyyy-MM-dd, equals the device's
        // current date. For example, "2020-05-01T08:00:00+08:00" matches only when the device date
        // is 2020-05-01 in that format; entries for other days are dropped.
        val daily = TqhzDateUtils.dateToStr(Date(), "yyyy-MM-dd")
        if (daily == today) {
            // If liveIndexData is null, the index is silently not added.
            liveIndexData?.add(TqhzLiveIndexBean(liveIndex.name, liveIndex.category, index, liveIndex.text))
        }
    }

    /**
     * Moji indices are added without the date check applied to HF indices. Every entry passed in
     * shows up in the grid.
     */
    private fun addMojiData(liveIndex: MojiLiveIndexBean, index: Int) {
        liveIndexData?.add(TqhzLiveIndexBean(liveIndex.name, liveIndex.status, index, liveIndex.desc))
    }
}
