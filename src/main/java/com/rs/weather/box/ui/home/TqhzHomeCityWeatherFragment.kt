/*
 * Shows the weather for one saved city and keeps that view in step with the city record and the
 * home screen. getInstance stores the city record and its province, city and district. initView
 * wires up the widgets, and initData calls init, which picks one of three states: a no-network
 * panel, a no-city panel, or the content with a request sent through getData. startObserve
 * registers one observer on the view model's liveData. It turns an Exception into an error panel,
 * and turns a Weather into the current conditions, a three-day summary, an hourly chart, a daily
 * list with page dots, a life-index grid and, for the "moji" provider only, a lunar calendar
 * panel. The last provider payloads and the index list stay in fields so the index dialog and
 * later redraws can read them. EventBus messages from the parent can scroll this page back to the
 * top.
 */
package com.rs.weather.box.ui.home

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Point
import android.graphics.Rect
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.tabs.TabLayout
import com.nlf.calendar.Lunar
import com.rs.weather.box.R
import com.rs.weather.box.adapter.TqhzAqi5DayAdapter
import com.rs.weather.box.adapter.TqhzGridPagerSnapHelper
import com.rs.weather.box.adapter.TqhzLiveIndexAdapter
import com.rs.weather.box.adapter.TqhzWeather15DayAdapter
import com.rs.weather.box.bean.TqhzAdressManagerBean
import com.rs.weather.box.bean.TqhzLiveIndexBean
import com.rs.weather.box.bean.TqhzMessageEvent
import com.rs.weather.box.bean.TqhzWeather.HFAirqualityBean
import com.rs.weather.box.bean.TqhzWeather.HFDataBean
import com.rs.weather.box.bean.TqhzWeather.HFIndicesBean
import com.rs.weather.box.bean.TqhzWeather.MojiAqiBean
import com.rs.weather.box.bean.TqhzWeather.MojiAqiForecastBean
import com.rs.weather.box.bean.TqhzWeather.MojiDataBean
import com.rs.weather.box.bean.TqhzWeather.MojiForecastBean
import com.rs.weather.box.bean.TqhzWeather.MojiLiveIndexBean
import com.rs.weather.box.bean.TqhzWeather.Weather
import com.rs.weather.box.bean.TqhzWeather15DayBean
import com.rs.weather.box.bean.TqhzWeather24HBean
import com.rs.weather.box.bean.TqhzWeatherHoursModel
import com.rs.weather.box.dialog.LiveIndexDialog
import com.rs.weather.box.dialog.LoadingDialog
import com.rs.weather.box.ui.base.TqhzBaseVMFragment
import com.rs.weather.box.util.LunarUtil
import com.rs.weather.box.util.ToastUtils
import com.rs.weather.box.util.TqhzCityUtils
import com.rs.weather.box.util.TqhzDateUtils
import com.rs.weather.box.util.TqhzMmkvUtil
import com.rs.weather.box.util.TqhzScreenUtil
import com.rs.weather.box.util.TqhzStatusBarUtil
import com.rs.weather.box.util.WeatherTools
import com.rs.weather.box.util.YLogUtils
import com.rs.weather.box.util.getAqiIndexColor
import com.rs.weather.box.util.getWindLevel
import com.rs.weather.box.util.isInternetAvailable
import com.rs.weather.box.view.IndexHorizontalScrollView
import com.rs.weather.box.view.JudgeNestedScrollView
import com.rs.weather.box.view.MarqueeTextView
import com.rs.weather.box.view.Today24HourView
import com.rs.weather.box.vm.WeatherViewModelTqhz
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import java.util.Date
import kotlin.math.abs
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.getViewModel
import viewstyle.text.air.AirColorHelper

/**
 * @description 首页城市天气
 */
class TqhzHomeCityWeatherFragment : TqhzBaseVMFragment<WeatherViewModelTqhz>() {
    /**
     * Set by setUserVisibleHint. getData shows the loading dialog only while this is true, so a
     * page that is not on screen loads without a dialog.
     */
    private var isVisibleToUser = false
    /**
     * Guards startObserve so the liveData observer is registered at most once for this fragment
     * instance, even if startObserve runs again.
     */
    private var isSetObserver = false
    private var isInitView = false
    private var isrefresh = false
    private var isShowInter = true

    /**
     * 获取网络weather数据的参数
     */
    var city: String = ""
    /**
     * These three values are copied from the city record in getInstance, with "" in place of null.
     * They are sent as request fields, and the index dialog title uses the most specific non-empty
     * one.
     */
    var district: String = ""
    var province: String = ""
    private var weather15dayAdapter: TqhzWeather15DayAdapter? = null
    /**
     * The list the daily adapter actually shows. It is a copy of weather15Day cut to 15 items for
     * "moji" and to 6 items for "hf", and its size sets how many page dots initIndicator builds.
     */
    private var weather15DayList: MutableList<TqhzWeather15DayBean>? = null //15天

    //加载数据的dialog
    private var loadingDialog: LoadingDialog? = null
    /**
     * The provider payloads are kept after each response so the index dialog can pass the daily
     * forecasts later. Each field is overwritten only when its own provider answers, so a value
     * from an earlier response stays in place until then.
     */
    private var hfData: HFDataBean? = null
    private var hfAQI: HFAirqualityBean? = null
    private var mojiData : MojiDataBean? = null
    private var mojiAQI : MojiAqiBean? = null

    private var type: Int = 0
    private var mGallerySnapHelper: TqhzGridPagerSnapHelper? = null
    /**
     * Null until the first response. Each response that has index data replaces it with a new list
     * before filling it, and addData and addMojiData append to whichever list is current at that
     * moment.
     */
    private var liveIndexData: MutableList<TqhzLiveIndexBean>? = null
    /**
     * The full daily list converted from the provider payload, before it is cut down into
     * weather15DayList.
     */
    private var weather15Day : MutableList<TqhzWeather15DayBean>? = null
    /**
     * Null means no city has been chosen. init then shows the add-city panel instead of sending a
     * request, and the desktop-weather update and the "up" event both read this record.
     */
    private var addressManagerBean: TqhzAdressManagerBean? = null

    // 底部指示器资源
    val mIndicatorRes = intArrayOf(R.drawable.dotnor, R.drawable.dotup)

    // 底部Indicator容器
    val mIndicators: ArrayList<ImageView> = ArrayList<ImageView>()

    /**
     * 请求城市天气信息接口
     */
    private fun getData(showDialog: Boolean? = false) {
        // showDialog defaults to false, and a null value throws at the !! operator. init(true)
        // from initData and from the retry button asks for a dialog, while a pull-to-refresh calls
        // init() and relies on the refresh animation instead.
        if (showDialog!! && isVisibleToUser) {
            //开始加载dialog
            loadingDialog = LoadingDialog(requireActivity())
            loadingDialog?.show()
        }

        // A LinkedHashMap keeps the insertion order of the header and body fields. The only header
        // set declares a form-encoded body.
        val headRequest: MutableMap<String, Any> = LinkedHashMap()
        headRequest["Content-Type"] = "application/x-www-form-urlencoded"

        // A missing district is sent as an empty "area" value, because getInstance turns null into
        // "".
        val mapRequest: MutableMap<String, Any> = LinkedHashMap()
        mapRequest["province"] = province // 省
        mapRequest["city"] = city // 城市
        mapRequest["area"] = district // 区县
        // Nothing is returned here. The result arrives later through mViewModel.liveData, which
        // the observer set up in startObserve handles.
        mViewModel.getWeatherInfo(headRequest, mapRequest)
    }

    /**
     * 加载24小时历史天气
     */
    var weather24h: MutableList<TqhzWeather24HBean>? = null

    /*处理24小时天气*/
    private fun get24HourWeather() {
        // Each hourly bean becomes one chart model. The temperature double is truncated by toInt,
        // so 23.9 becomes 23 and -0.5 becomes 0, and a wind level string that does not parse as a
        // number throws NumberFormatException, which the observer's catch turns into the error
        // panel.
        val hourItems: MutableList<TqhzWeatherHoursModel> = ArrayList()
        for (bean in weather24h!!) {
            val model = TqhzWeatherHoursModel()
            model.weather = bean.weather
            model.icon = WeatherTools.getMojiWeatherIcon(bean.weatherIcon)
            model.temperature = bean.tem.toInt()
            model.tempStamp = bean.time
            model.windLevel = bean.windLevel!!.toInt()
            hourItems.add(model)
        }
        // The scroll view is linked to the chart view each time before the new items are handed to
        // the chart.
        requireView().findViewById<IndexHorizontalScrollView>(R.id.indexHorizontalScrollView)
            .setToday24HourView(requireView().findViewById<Today24HourView>(R.id.today24Hour))
        requireView().findViewById<Today24HourView>(R.id.today24Hour).setHourItems(hourItems)
    }


    /**
     * 处理生活指数数据
     */
    private fun getLiveIndex() {
        // A four-column grid. The layout manager and a new adapter are set on every call, so each
        // call replaces the grid contents instead of adding to them.
        requireView().findViewById<RecyclerView>(R.id.rcv_live_index).layoutManager =
            GridLayoutManager(
                context,
                4,
                RecyclerView.VERTICAL,
                false
            )
        val liveIndexAdapter: BaseQuickAdapter<TqhzLiveIndexBean, BaseViewHolder> =
            TqhzLiveIndexAdapter()
        requireView().findViewById<RecyclerView>(R.id.rcv_live_index).adapter = liveIndexAdapter
        // The adapter is given the liveIndexData list itself, and the click handler below reads
        // the same field by position.
        liveIndexAdapter.setNewInstance(liveIndexData)
        liveIndexAdapter.setOnItemClickListener(object :
            OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The dialog title is the district if it is not empty, otherwise the city,
                // otherwise the province. For example, district "" and a non-empty city give the
                // city. Both providers' daily forecasts are passed, and each comes from its
                // field's last stored value.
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

    /**
     * This setter and the ones below look up their view through requireView(), so they may run
     * only while the fragment has a view, which is true inside the liveData observer.
     */
    private fun getTs(text: String?) {
        requireView().findViewById<MarqueeTextView>(R.id.tv_headline).text = text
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

    private fun getTodayAir(air: String?, airColor: Int) {
        requireView().findViewById<TextView>(R.id.tv_today_air).text = air
        // The color is applied after the text, based on airColor, so the label and its color
        // always describe the same day.
        AirColorHelper.applyAirColor(requireView().findViewById<TextView>(R.id.tv_today_air), airColor)
    }

    /**
     * Same pattern as getTodayAir, applied to the second summary slot.
     */
    private fun getTomorrowAir(air: String?, airColor: Int) {
        requireView().findViewById<TextView>(R.id.tv_tomorrow_air).text = air
        AirColorHelper.applyAirColor(requireView().findViewById<TextView>(R.id.tv_tomorrow_air), airColor)
    }

    /**
     * Same pattern for the third summary slot. In the "moji" branch, the air-size check hides only
     * the first two air labels and leaves this one as it is.
     */
    private fun getTomorrowOneAir(air: String?, airColor: Int) {
        requireView().findViewById<TextView>(R.id.tv_tomorrow_air_one).text = air
        AirColorHelper.applyAirColor(requireView().findViewById<TextView>(R.id.tv_tomorrow_air_one), airColor)
    }

    /*************************** 生活指数 *************************************/
    private fun addData(liveIndex: HFIndicesBean, icon: Int) {
        // 只添加当天的指数
        val indexDate = TqhzDateUtils.dateToStr(TqhzDateUtils.strToDate(liveIndex.localDateTime, "yyyy-MM-dd'T'HH:mm:ssXXX"), "yyyy-MM-dd")
        // The entry's timestamp, which carries an offset, is cut to its date and compared as text
        // with the device's current date. An entry dated on any other day is dropped, so only
        // today's HF indices reach the grid.
        val today = TqhzDateUtils.dateToStr(Date(), "yyyy-MM-dd")
        if (today == indexDate) {
            liveIndexData?.add(TqhzLiveIndexBean(liveIndex.name, liveIndex.category, icon, liveIndex.text))
        }
    }

    /**
     * Moji entries are added with no date check. The entry's status goes into the bean's second
     * field, which the HF path fills from category.
     */
    private fun addMojiData(liveIndex: MojiLiveIndexBean, icon: Int) {
        liveIndexData?.add(TqhzLiveIndexBean(liveIndex.name, liveIndex.status, icon, liveIndex.desc))
    }

    private fun getWeatherText(text: String?) {
        requireView().findViewById<TextView>(R.id.tv_city_weather_text).text = text
    }

    /**
     * Picks one of three screens. The network check comes first, so a device with no city and no
     * network shows the network message. Only the last branch, with network and a city, calls
     * getData.
     */
    private fun init(showDialog: Boolean? = false) {
        if (!isInternetAvailable()) {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.ll_net_error).visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.ll_net_error).setBackgroundResource(R.mipmap.home_net_error)
            // The retry button stays visible here so the user can run init again once the network
            // is back.
            requireView().findViewById<ImageView>(R.id.iv_error).setImageResource(R.mipmap.addcity)

            requireView().findViewById<TextView>(R.id.tv_try_again).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_net_error).text = "当前网络不可用 试试看刷新页面"
            ToastUtils.showLong("网络不可用")
        } else {
            if (addressManagerBean == null) {
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).visibility = View.GONE
                requireView().findViewById<RelativeLayout>(R.id.ll_net_error).visibility = View.VISIBLE
                requireView().findViewById<RelativeLayout>(R.id.ll_net_error).setBackgroundResource(R.mipmap.home_nocity_error)
                requireView().findViewById<ImageView>(R.id.iv_error).setImageResource(R.mipmap.addcitygray)

                requireView().findViewById<TextView>(R.id.tv_net_error).text = "点击左上角添加城市吧～"
                // The retry button is hidden because repeating the request cannot help until a
                // city exists. The panel text points the user to adding a city.
                requireView().findViewById<TextView>(R.id.tv_try_again).visibility = View.GONE
            } else {
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).visibility = View.VISIBLE
                requireView().findViewById<RelativeLayout>(R.id.ll_net_error).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_try_again).visibility = View.VISIBLE

                getData(showDialog)
            }
        }
    }
    /**
     * Rebuilds the page dots for the current weather15DayList. It must run after that list is set,
     * because the dot count is read from it with !!.
     */
    private fun initIndicator() {
        isShowInter=true
        requireView().findViewById<LinearLayout>(R.id.ly_indicator_container)!!.removeAllViews()
        mIndicators.clear()
        // The listener lights dot i when the last visible position lies between i*5 and (i+1)*5.
        // For example, last position 9 with three dots: 0..5 fails, 5..10 passes, 10..15 fails, so
        // only dot 1 is lit. Each call adds one more listener to the same RecyclerView.
        requireView().findViewById<RecyclerView>(R.id.rv15Day).addOnScrollListener(object:
            RecyclerView.OnScrollListener(){
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                layoutManager.itemCount
                //拿到最后位置
                val lastItem = layoutManager.findLastVisibleItemPosition()
                for (i in 0..mIndicators.size - 1) {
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
        // One dot per full group of five plus one for a remainder. For example, 15 items give 3
        // dots, 6 items give 1 + 1 = 2 dots, and 0 items give the empty range 0..-1 and no dots.
        // Dot 0 starts selected.
        for (i in 0..(weather15DayList!!.size / 5 + (if (remainder != 0) 1 else 0) - 1)) {
            val imageView = ImageView(requireContext())
            // setPadding takes pixels, so each dot gets 6 px on its left and right whatever the
            // screen density.
            imageView.setPadding(6, 0, 6, 0)
            if (i == 0) {
                imageView.setImageResource(mIndicatorRes[1])
            } else {
                imageView.setImageResource(mIndicatorRes[0])
            }

            mIndicators.add(imageView)
            // The container and mIndicators were cleared at the top of this method, so repeated
            // responses do not stack extra dots.
            requireView().findViewById<LinearLayout>(R.id.ly_indicator_container).addView(imageView)
        }
    }
    /**
     * 导航栏高度变化时是否重新排版
     */
    private fun isReLayout(): Boolean {
        // Compares the stored navigation bar height with the current one and saves the new value
        // when they differ. The stored default is -1 and getNavigationBarHeight never returns a
        // negative number, so the first call on a device always returns true.
        var lastNavHeight = TqhzMmkvUtil.getInt("NavigationBarHeight", -1)
        var navHeight = getNavigationBarHeight(requireActivity())
        if (lastNavHeight != navHeight) {
            TqhzMmkvUtil.setInt("NavigationBarHeight", navHeight)
            //有变化重新布局
            return true
        } else {
            return false
        }

    }
    /**
     * Writes two counts for the forecast list. A cooling day is any day whose day temperature is
     * at least 3 below the previous day's, and a rain day is any day whose day condition text
     * contains the rain character.
     */
    private fun load15DayTemp(weatherForecast: List<MojiForecastBean>) {
        val weatherForecastLast = ArrayList<MojiForecastBean>()
        weatherForecastLast.addAll(weatherForecast)
        weatherForecastLast.reverse()
        var coolingDays = 0
        var rainDays = 0
        var lastDayForecast: MojiForecastBean? = null
        for (forecastBean in weatherForecast) {
            if (lastDayForecast != null) {
                // The first entry has no previous day, so n entries give at most n-1 cooling days.
                // Day temperatures 20, 16, 15, 11 give drops of 4, 1 and 4, which is 2 cooling
                // days. A null or non-numeric tempDay throws, and the observer's catch turns that
                // into the error panel.
                coolingDays += (lastDayForecast.tempDay!!.toInt() - forecastBean.tempDay!!.toInt()).let { if (it >= 3) 1 else 0 }
            }
            // contains matches the character anywhere in the text, so mixed conditions that
            // mention rain count too.
            if (forecastBean.conditionDay!!.contains("雨")) {
                rainDays++
            }
            lastDayForecast = forecastBean
        }
        requireView().findViewById<TextView>(R.id.tv_temp_jiang).text = "${coolingDays}天降温"
        requireView().findViewById<TextView>(R.id.tv_rain_jiang).text = "${rainDays}天有雨"
    }
    private fun loadCalendar(timeStr: String?) {
        // A null or empty time hides the lunar panel and stops here, so nothing below has to parse
        // a missing value.
        timeStr ?: let {
            requireView().findViewById<RelativeLayout>(R.id.ll_lunarDay).visibility = View.GONE
            return
        }
        if(timeStr.isEmpty()){
            requireView().findViewById<RelativeLayout>(R.id.ll_lunarDay).visibility = View.GONE
            return
        }
        // The time must match "yyyy-MM-dd HH:mm:ss". The array's entries 0, 1 and 2 are used as
        // year, month and day, and entries 1 and 2 also build the month-day label.
        val ymd =
            TqhzDateUtils.getCurrentDate(TqhzDateUtils.strToDate(timeStr, "yyyy-MM-dd HH:mm:ss"))
        val lunarArray = LunarUtil.solarToLunar(ymd[0], ymd[1], ymd[2])
        if (requireView().findViewById<TextView>(R.id.tv_lunarDay)==null){
            return
        }
        // The first two strings returned by LunarUtil.solarToLunar are joined without a separator
        // to form the lunar-day label.
        requireView().findViewById<TextView>(R.id.tv_lunarDay).text=lunarArray[0]+lunarArray[1]
        requireView().findViewById<TextView>(R.id.tv_update_time).text= "${ymd[1]}"+"月"+
        "${ymd[2]}"+"日"+" "+TqhzDateUtils.getWeekDay(timeStr)
        // Lunar.fromDate comes from the lunar calendar library. Its dayYi and dayJi lists feed the
        // two text views below.
        val lunar = Lunar.fromDate(TqhzDateUtils.strToDate(timeStr, "yyyy-MM-dd HH:mm:ss"))
        val listyi = lunar.dayYi
        val listji = lunar.dayJi
        var justyi = ""
        var justji = ""
        if (listyi != null && !listyi.isEmpty()) {
            for (yi in listyi) {
                // Only items whose first index in the list is 0, 1 or 2 are kept, joined with
                // spaces. For example, five items a..e give "a b c". An empty or null list shows
                // "无" instead.
                if (listyi.indexOf(yi) > 2) continue
                if (justyi.isEmpty()) {
                    justyi = yi
                } else {
                    justyi += " $yi"
                }
            }
            requireView().findViewById<TextView>(R.id.tv_dayyi).text = justyi
        } else {
            requireView().findViewById<TextView>(R.id.tv_dayyi).text ="无"
        }
        if (listji != null && !listji.isEmpty()) {
            for (ji in listji) {
                if (listji.indexOf(ji) > 2) continue
                if (justji.isEmpty()) {
                    justji = ji
                } else {
                    justji += " $ji"
                }
            }
            requireView().findViewById<TextView>(R.id.tv_dayji).text = justji
        } else {
            requireView().findViewById<TextView>(R.id.tv_dayji).text ="无"
        }

    }

    override fun initViewModel() {

    }

    /**
     * Both visibility event branches call this method, and it always hides the tab bar, the pager
     * and the rl_zx block. Neither event shows them.
     */
    private fun showOrHide() {
        view!!.findViewById<TabLayout>(R.id.magic_indicator).visibility = View.GONE
        view!!.findViewById<ViewPager>(R.id.view_pager).visibility = View.GONE
        view!!.findViewById<RelativeLayout>(R.id.rl_zx).visibility = View.GONE
    }

    /**
     * Returns early on a null or empty list. Longer lists are cut to their first five entries
     * through subList, which is a view on the original list.
     */
    private fun to5dayLis(day5List: List<MojiAqiForecastBean>?) {
        if (day5List == null || day5List.isEmpty()) return
        var layoutManager = GridLayoutManager(requireContext(), 5)
        var aqi5DayAdapter = TqhzAqi5DayAdapter()
        if (day5List.size > 5) {
            aqi5DayAdapter.setNewInstance((day5List as MutableList<MojiAqiForecastBean>?)!!.subList(0, 5))
        } else {
            aqi5DayAdapter.setNewInstance((day5List as MutableList<MojiAqiForecastBean>?)!!)
        }
    }

    /**
     * The first load passes true so a loading dialog appears if the page is visible at that time.
     */
    override fun initData() {
        init(true)

    }

    override fun initView() {
        isInitView = true
        //注册事件
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Adds top padding to the toolbar for the status bar. activity!! and view!! require that
        // the fragment is attached and its view exists.
        TqhzStatusBarUtil.setPaddingSmart(activity!!, view!!.findViewById<Toolbar>(R.id.rl_info_top_bar))
        // The snap helper is attached to the daily RecyclerView before the adapter is set, and
        // every later response reuses this same adapter through setNewInstance.
        mGallerySnapHelper = TqhzGridPagerSnapHelper(5, 1)
        mGallerySnapHelper!!.attachToRecyclerView(view!!.findViewById<RecyclerView>(R.id.rv15Day))
        weather15dayAdapter = TqhzWeather15DayAdapter()
        view!!.findViewById<RecyclerView>(R.id.rv15Day).adapter = weather15dayAdapter
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.setOnRefreshLoadMoreListener(object :
            OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
            }

            // The refresh calls init() with no dialog. The animation is ended after 2000 ms
            // whether or not a response has arrived by then.
            override fun onRefresh(refreshLayout: RefreshLayout) {
                init()
                // End the refresh animation after a fixed delay
                Handler().postDelayed(RefreshRunnable(refreshLayout), 2000)
            }

        })
        // Retry reruns the whole init check, so the network and city checks are done again before
        // any request.
        view!!.findViewById<TextView>(R.id.tv_try_again).setOnClickListener {
            init(true)
        }
        showOrHide()
        // The parent must be a TqhzHomeFragment, or the cast throws ClassCastException. The same
        // three steps, in the same order, also run for the "top" event.
        view!!.findViewById<ImageView>(R.id.iv_info_back).setOnClickListener {

            (parentFragment as TqhzHomeFragment).change(TqhzScreenUtil.dp2px(170f), 0)
            view!!.findViewById<JudgeNestedScrollView>(R.id.nestedScrollView).fullScroll(View.FOCUS_UP)
            (parentFragment as TqhzHomeFragment).hidden(false)

        }

    }

    /**
     * An inner class, so it keeps a reference to the fragment while the delayed post is pending.
     * The Handler() created in onRefresh posts to the looper of the thread that created it, which
     * is the main thread there.
     */
    private inner class RefreshRunnable(val refreshLayout: RefreshLayout) : Runnable {
        override fun run() {

            refreshLayout.finishRefresh()
        }

    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissing here covers a dialog that is still open when the fragment is destroyed before
        // any result arrives.
        loadingDialog?.dismiss()
    }

    /**
     * The bean is written back with updateCityBean only when it is non-null.
     */
    private fun updateCityWeather(type: Int, iconId: Int, weatherRange: String?) {
        addressManagerBean?.type = type
        addressManagerBean?.iconId = iconId
        addressManagerBean?.weatherRange = weatherRange
        addressManagerBean?.let { TqhzCityUtils.updateCityBean(it, false) }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        //反注册
        if (EventBus.getDefault().isRegistered(this)) {
            // Pairs with the registration in initView, so events stop reaching the fragment once
            // its view is gone.
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Runs on the main thread because of ThreadMode.MAIN, so it can touch views directly. It still
     * needs the view to exist, because every branch reads view!! or parentFragment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messageEvent: TqhzMessageEvent) {
        when (messageEvent.login) {
            "visibility_visible" -> {
                showOrHide()
            }
            "visibility_gone" -> {
                showOrHide()
            }
            "up" -> {
                val homeFragment = parentFragment as TqhzHomeFragment
                // Only the page whose cityId equals the event code reacts, so one "up" event
                // scrolls just that city's page. addressManagerBean!! throws on a page that has no
                // city.
                if (messageEvent.code == addressManagerBean!!.cityId) {
                    homeFragment.setTrans()
                    // post delays the smooth scroll to the top until the view's pending work, such
                    // as layout, has run.
                    view!!.findViewById<JudgeNestedScrollView>(R.id.nestedScrollView).post(object : Runnable {
                        override fun run() {
                            view!!.findViewById<JudgeNestedScrollView>(R.id.nestedScrollView).smoothScrollTo(0, 0)
                        }
                    })
                }

            }
            "top" -> {
                // Acts only while the top toolbar is visible, then does the same steps as the back
                // button.
                if (view!!.findViewById<Toolbar>(R.id.rl_info_top_bar).visibility == View.VISIBLE) {
                    (parentFragment as TqhzHomeFragment).change(TqhzScreenUtil.dp2px(170f), 0)
                    view!!.findViewById<JudgeNestedScrollView>(R.id.nestedScrollView).fullScroll(View.FOCUS_UP)
                    (parentFragment as TqhzHomeFragment).hidden(false)
                }

            }
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Stores the flag that getData checks before it shows a dialog.
        this.isVisibleToUser = isVisibleToUser
    }


    override fun onPause() {
        super.onPause()
        // The dialog is closed when the page pauses, so it does not stay on screen after the user
        // leaves.
        loadingDialog?.let { ld ->
            if (ld.isShowing) {
                loadingDialog!!.dismiss()
            }
        }
    }

    /**
     * A context that is not an Activity gives 0. In landscape the result is the real screen width
     * minus the content width. In portrait it is the real screen height minus the bottom of the
     * visible frame. For example, a real height of 2400 with a visible bottom of 2274 gives 126.
     */
    fun getNavigationBarHeight(context: Context): Int {
        if (context !is Activity) {
            return 0
        }
        val display = context.window.windowManager.defaultDisplay
        val point = Point()
        // getRealSize includes the system bars, so the difference against the visible frame or the
        // content width is the space taken by the bars.
        display.getRealSize(point)
        val decorView: View = context.window.decorView
        val conf: Configuration = context.resources.configuration
        val visibleFrame: Rect
        val heightDiff: Int
        return if (Configuration.ORIENTATION_LANDSCAPE == conf.orientation) {
            // 获取屏幕右侧虚拟按键区域布局
            val contentView = decorView.findViewById<View>(android.R.id.content)
            heightDiff = point.x - contentView.width
            abs(heightDiff)
        } else {
            // 获取屏幕底部虚拟按键区域布局
            visibleFrame = Rect()
            decorView.getWindowVisibleDisplayFrame(visibleFrame)
            heightDiff = point.y - visibleFrame.bottom
            abs(heightDiff)
        }
    }

    override fun initVM(): WeatherViewModelTqhz {
        // The view model is obtained through Koin's getViewModel, scoped to this fragment.
        return getViewModel()
    }

    // Registers the weather observer once and fills the screen from Moji ("moji") or HF ("hf") data.
    override fun startObserve() {
        val vm = mViewModel
        // Marking the flag before observe ensures that a second call returns at once and cannot
        // add a second observer.
        if (isSetObserver) return
        isSetObserver = true
        vm.liveData.observe(this, Observer { bean ->
            try {
                // The dialog is dismissed on every emission, including a null one, before the type
                // is checked.
                if (loadingDialog != null) loadingDialog?.dismiss()
                if (bean == null) return@Observer
                // A view model emission of type Exception shows the service-error panel with the
                // retry button and ends the handler.
                if (bean is Exception) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).visibility =
                        View.GONE
                    requireView().findViewById<RelativeLayout>(R.id.ll_net_error).visibility =
                        View.VISIBLE
                    requireView().findViewById<RelativeLayout>(R.id.ll_net_error).setBackgroundResource(R.mipmap.home_service_error_bg)
                    requireView().findViewById<ImageView>(R.id.iv_error).setImageResource(R.mipmap.home_service_error)
                    requireView().findViewById<TextView>(R.id.tv_net_error).text = "服务异常，请稍后重试"
                    requireView().findViewById<TextView>(R.id.tv_try_again).visibility = View.VISIBLE
                    return@Observer
                }
                if (bean is Weather) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).visibility =
                        View.VISIBLE
                    requireView().findViewById<RelativeLayout>(R.id.ll_net_error).visibility =
                        View.GONE
                    // Only the default city updates the desktop weather, using its district, else
                    // its city, else its province as the name, plus its location flag.
                    if (addressManagerBean != null && addressManagerBean!!.isDefault)
                        WeatherTools.setDesktopWeather(
                            bean,
                            if (!TextUtils.isEmpty(addressManagerBean!!.district)) addressManagerBean!!.district
                            else if (!TextUtils.isEmpty(addressManagerBean!!.city)) addressManagerBean!!.city
                            else addressManagerBean!!.province,
                            addressManagerBean!!.isLocation
                        )
                    // A provider other than "moji" or "hf" shows the content panel with nothing
                    // newly filled, and it still reaches isrefresh = true.
                    when (bean.weatherProvider) {
                        "moji" -> {
                            YLogUtils.e("MJ天气数据空气质量" + bean.mojiData?.aqi?.toString())

                            // Returning here skips isrefresh = true at the end of the handler,
                            // so an empty Moji payload leaves the refresh state unchanged.
                            if (bean.mojiData == null) return@Observer
                            // The payload is stored before any checks, so the index dialog uses
                            // this response even if later steps throw.
                            mojiData = bean.mojiData
                            mojiAQI = mojiData?.aqi
                            // Only emptiness is checked, yet the block reads forecast[1] to
                            // forecast[3], so fewer than four entries throws IndexOutOfBounds and
                            // lands in the catch, which shows the error screen.
                            if (bean.mojiData?.forecast != null && !bean.mojiData?.forecast!!.isEmpty()) {
                                // Forecast entry 1 is treated as today here. The range orders the
                                // night and day values with minOf and maxOf, so night 17 and day
                                // 25 give "17~/25°".
                                updateCityWeather(
                                    2,
                                    bean.mojiData?.condition?.icon!!.toInt(),
                                    "${minOf(bean.mojiData!!.forecast!![1].tempNight!!.toInt(), bean.mojiData!!.forecast!![1].tempDay!!.toInt())}~/${maxOf(bean.mojiData!!.forecast!![1].tempNight!!.toInt(), bean.mojiData!!.forecast!![1].tempDay!!.toInt())}°"
                                )
                                getTodayWeather(bean.mojiData!!.forecast!![1].conditionDay)
                                getTomorrowWeather(bean.mojiData!!.forecast!![2].conditionDay)
                                getTomorrowWeatherOne(bean.mojiData!!.forecast!![3].conditionDay)
                                getTodayWeatherIcon(WeatherTools.getMojiWeatherIcon(bean.mojiData!!.forecast!![1].conditionIdDay!!.toInt()))
                                getTomorrowWeatherIcon(
                                    WeatherTools.getMojiWeatherIcon(
                                        bean.mojiData!!.forecast!![2].conditionIdDay!!.toInt()
                                    )
                                )
                                getTomorrowWeatherOneIcon(
                                    WeatherTools.getMojiWeatherIcon(
                                        bean.mojiData!!.forecast!![3].conditionIdDay!!.toInt()
                                    )
                                )
                                // minOf and maxOf keep the lower value first whichever field holds
                                // it, so night 17 and day 25 show "17°/25°".
                                getTodayTem("${minOf(bean.mojiData!!.forecast!![1].tempNight!!.toInt(), bean.mojiData!!.forecast!![1].tempDay!!.toInt())}°/${maxOf(bean.mojiData!!.forecast!![1].tempNight!!.toInt(), bean.mojiData!!.forecast!![1].tempDay!!.toInt())}°")
                                getTomorrowTem("${minOf(bean.mojiData!!.forecast!![2].tempNight!!.toInt(), bean.mojiData!!.forecast!![2].tempDay!!.toInt())}°/${maxOf(bean.mojiData!!.forecast!![2].tempNight!!.toInt(), bean.mojiData!!.forecast!![2].tempDay!!.toInt())}°")
                                getTomorrowTemOne("${minOf(bean.mojiData!!.forecast!![3].tempNight!!.toInt(), bean.mojiData!!.forecast!![3].tempDay!!.toInt())}°/${maxOf(bean.mojiData!!.forecast!![3].tempNight!!.toInt(), bean.mojiData!!.forecast!![3].tempDay!!.toInt())}°")
                                // Only entries 1 to 3 are read below, but the whole air
                                // row is hidden unless at least five are present.
                                if (bean.mojiData?.aqiForecast == null || bean.mojiData!!.aqiForecast!!.size < 5) {
                                    requireView().findViewById<TextView>(R.id.tv_today_air).visibility =
                                        View.GONE
                                    requireView().findViewById<TextView>(R.id.tv_tomorrow_air).visibility =
                                        View.GONE
                                } else {
                                    // The label comes from getAirQualityText with a second
                                    // argument of 1. The colour comes from getAqiIndexColor
                                    // applied to the same value's text without that argument.
                                    getTodayAir(
                                        WeatherTools.getAirQualityText(
                                            bean.mojiData!!.aqiForecast!![1].value,
                                            1
                                        ),
                                        getAqiIndexColor(
                                            WeatherTools.getAirQualityText(
                                                bean.mojiData!!.aqiForecast!![1].value
                                            )
                                        )
                                    )
                                    getTomorrowAir(
                                        WeatherTools.getAirQualityText(
                                            bean.mojiData!!.aqiForecast!![2].value,
                                            1
                                        ),
                                        getAqiIndexColor(
                                            WeatherTools.getAirQualityText(
                                                bean.mojiData!!.aqiForecast!![2].value
                                            )
                                        )
                                    )
                                    getTomorrowOneAir(
                                        WeatherTools.getAirQualityText(
                                            bean.mojiData!!.aqiForecast!![3].value,
                                            1
                                        ),
                                        getAqiIndexColor(
                                            WeatherTools.getAirQualityText(
                                                bean.mojiData!!.aqiForecast!![3].value
                                            )
                                        )
                                    )
                                }
                                // The daily list is rebuilt from scratch on each response. An
                                // empty temperature or icon string becomes 0 instead of throwing.
                                weather15Day = ArrayList()
                                requireView().findViewById<AppCompatTextView>(R.id.tv_15day_title).text = "15日预报"
                                for (i in bean.mojiData!!.forecast!!) {
                                    val weatherBean = TqhzWeather15DayBean()
                                    weatherBean.time = i.predictDate
                                    weatherBean.weekDay = TqhzDateUtils.getWeek(i.predictDate)
                                    weatherBean.weatherText1 = i.conditionDay
                                    weatherBean.weatherText2 = i.conditionNight
                                    weatherBean.tempDay =
                                        if (TextUtils.isEmpty(i.tempDay)) 0 else i.tempDay!!.toInt()
                                    weatherBean.tempNight =
                                        if (TextUtils.isEmpty(i.tempNight)) 0 else i.tempNight!!.toInt()
                                    weatherBean.windLevel = i.windLevelDay
                                    weatherBean.windDirection = i.windDirDay
                                    weatherBean.iconDay =
                                        if (TextUtils.isEmpty(i.conditionIdDay)) 0 else i.conditionIdDay!!.toInt()
                                    weatherBean.iconNight =
                                        if (TextUtils.isEmpty(i.conditionIdNight)) 0 else i.conditionIdNight!!.toInt()
                                    // Type 2 marks these entries as "moji" data, matching the type
                                    // passed to updateCityWeather for this provider.
                                    weatherBean.type = 2
                                    weather15Day!!.add(weatherBean)
                                }
                                // Keeps at most the first 15 entries, so a 16-entry forecast shows
                                // 15 items and 3 page dots.
                                weather15DayList = ArrayList()
                                for (i in weather15Day!!) {
                                    if (weather15DayList!!.size < 15) weather15DayList!!.add(i)
                                }

                                weather15dayAdapter!!.setNewInstance(weather15DayList)
                                initIndicator()
                            }

                            // The headline shows the first alert's content when alerts exist.
                            // Otherwise it shows the current condition's tips.
                            if (bean.mojiData?.alert != null && !bean.mojiData?.alert!!.isEmpty())
                                getTs(bean.mojiData?.alert!![0].content)
                            else getTs(mojiData?.condition?.tips)
                            // Each hour takes its day or night icon depending on whether its
                            // updatetime falls between the current sunrise and sunset. An empty
                            // icon string becomes 0.
                            if (bean.mojiData?.hourly != null && !bean.mojiData?.hourly!!.isEmpty()) {
                                weather24h = ArrayList()
                                for (i in bean.mojiData?.hourly!!) {
                                    val bean24h = TqhzWeather24HBean()
                                    bean24h.time = i.hour
                                    bean24h.tem =
                                        if (TextUtils.isEmpty(i.temp)) 0.0 else i.temp!!.toDouble()
                                    bean24h.weather = i.condition
                                    bean24h.windLevel = i.windlevel
                                    // windDir!! throws for an hour with no wind direction, and the
                                    // catch then replaces the content with the error panel.
                                    bean24h.windDirection = WeatherTools.getWindDir(i.windDir!!)
                                    if (WeatherTools.isDay(
                                            bean.mojiData?.condition!!.sunRise,
                                            bean.mojiData?.condition!!.sunSet,
                                            i.updatetime,
                                            "yyyy-MM-dd HH:mm:ss"
                                        )
                                    )
                                        bean24h.weatherIcon =
                                            if (TextUtils.isEmpty(i.iconDay)) 0 else i.iconDay!!.toInt()
                                    else bean24h.weatherIcon =
                                        if (TextUtils.isEmpty(i.iconNight)) 0 else i.iconNight!!.toInt()
                                    bean24h.type = 2
                                    weather24h!!.add(bean24h)
                                }

                                get24HourWeather()
                            }

                            getTem("${bean.mojiData?.condition?.temp}°")
                            getWeatherText(bean.mojiData?.condition?.condition)

                            requireView().findViewById<TextView>(R.id.tv_wind_level).text =
                                "${bean.mojiData?.condition?.windLevel}级"
                            requireView().findViewById<TextView>(R.id.tv_wind_dir).text =
                                bean.mojiData?.condition?.windDir
                            requireView().findViewById<TextView>(R.id.tv_humidness).text =
                                "${bean.mojiData?.condition?.humidity}%"
                            requireView().findViewById<TextView>(R.id.tv_pressure).text =
                                "${bean.mojiData?.condition?.pressure}hPa"
                            // The large weather icon is changed only when the current icon is
                            // present, so a missing icon keeps the previous image.
                            if (bean.mojiData?.condition?.icon != null)
                                (view!!.findViewById<ImageView>(R.id.iv_weather)).setImageResource(
                                    WeatherTools.getMojiWeatherSizeIcon(
                                        bean.mojiData?.condition?.icon!!.toInt()
                                    )
                                )

                            // Each non-empty entry of the index map replaces liveIndexData with a
                            // new list and redraws the grid. The grid therefore ends up showing
                            // the last non-empty entry's items.
                            if (bean.mojiData?.liveIndex != null && !bean.mojiData?.liveIndex!!.isEmpty())
                                for (entry in bean.mojiData!!.liveIndex!!) {
                                    if (!entry.value.isEmpty()) {
                                        liveIndexData = ArrayList()
                                        for (i in entry.value) {
                                            // Only the listed codes are added and any other code
                                            // is skipped. Codes 18 and 32 use fixed names instead
                                            // of the provider's name.
                                            when (i.code) {
                                                5 -> this.addMojiData(i, R.mipmap.tqhz_live_index_622)

                                                12 -> this.addMojiData(i, R.mipmap.tqhz_live_index_561)

                                                14 -> this.addMojiData(i, R.mipmap.tqhz_live_index_623)

                                                18 -> {
                                                    liveIndexData?.add(
                                                        TqhzLiveIndexBean(
                                                            "空气污染指数",
                                                            i.status,
                                                            R.mipmap.tqhz_live_index_541,
                                                            i.desc
                                                        )
                                                    )
                                                }

                                                26 -> this.addMojiData(i, R.mipmap.tqhz_live_index_598)
                                                32 -> {
                                                    liveIndexData?.add(
                                                        TqhzLiveIndexBean(
                                                            "过敏指数",
                                                            i.status,
                                                            R.mipmap.tqhz_live_index_544,
                                                            i.desc
                                                        )
                                                    )
                                                }

                                                20 -> this.addMojiData(i, R.mipmap.tqhz_live_index_566)
                                                21 -> this.addMojiData(i, R.mipmap.tqhz_live_index_624)
                                            }
                                        }
                                        getLiveIndex()
                                    }
                                }

                            // These three run after everything above. forecast!! and condition!!
                            // throw when those are missing, which sends the whole response to the
                            // catch.
                            to5dayLis(bean.mojiData!!.aqiForecast)
                            load15DayTemp(bean.mojiData!!.forecast as MutableList<MojiForecastBean>)
                            loadCalendar(bean.mojiData!!.condition!!.updatetime)
                        }

                        "hf" -> {
                            YLogUtils.e("HF天气数据空气质量" + bean.hfData?.airquality?.toString())

                            // As in the other branch, a missing payload returns early and skips
                            // isrefresh = true.
                            if (bean.hfData == null) return@Observer
                            hfData = bean.hfData
                            hfAQI = hfData?.airquality
                            if (bean.hfData?.currentconditions != null && !bean.hfData?.currentconditions!!.isEmpty()) {
                                // HF temperatures are Fahrenheit and are converted with (F - 32) /
                                // 1.8, truncated toward zero. For example, 77 gives 25, 33 gives
                                // 0.55 and then 0, and 20 gives -6.67 and then -6.
                                updateCityWeather(
                                    1,
                                    bean.hfData?.currentconditions!![0].weatherIcon,
                                    "${((bean.hfData!!.forecastsDaily!!.dailyForecasts!![0].temperature!!.minimum!!.value - 32) / 1.8).toInt()}°～${((bean.hfData!!.forecastsDaily!!.dailyForecasts!![0].temperature!!.maximum!!.value - 32) / 1.8).toInt()}°"
                                )
                            }
                            // The headline uses the first alert's first area text when it exists.
                            // Otherwise it uses the daily headline text.
                            if (bean.hfData?.alerts != null && !bean.hfData?.alerts!!.isEmpty()) {
                                if (bean.hfData?.alerts!![0].area != null && !bean.hfData?.alerts!![0].area!!.isEmpty())
                                    getTs(bean.hfData?.alerts!![0].area!![0].text)
                                else getTs(bean.hfData?.forecastsDaily?.headline?.text)
                            } else getTs(bean.hfData?.forecastsDaily?.headline?.text)
                            if (bean.hfData?.forecastsHourly != null && !bean.hfData?.forecastsHourly!!.isEmpty()) {
                                weather24h = ArrayList()
                                for (i in bean.hfData?.forecastsHourly!!) {
                                    val bean24h = TqhzWeather24HBean()
                                    // The hourly ISO timestamp is shortened to its hour, "HH", for
                                    // the chart label.
                                    bean24h.time = TqhzDateUtils.dateToStr(
                                        TqhzDateUtils.strToDate(
                                            i.dateTime,
                                            "yyyy-MM-dd'T'HH:mm:ssXXX"
                                        ), "HH"
                                    )
                                    //华氏度
                                    bean24h.tem = (i.temperature?.value!! - 32) / 1.8
                                    // The converted temperature stays a double here, for example
                                    // 68 gives 20.0, and get24HourWeather truncates it to an Int
                                    // later.
                                    bean24h.weather = i.iconPhrase
                                    // Wind speed is turned into a level by getWindLevel and stored
                                    // as a string. get24HourWeather parses it back to an Int.
                                    bean24h.windLevel =
                                        getWindLevel(i.wind?.speed?.value!!.toInt())
                                            .toString()
                                    bean24h.windDirection = i.wind?.direction?.localized
                                    bean24h.weatherIcon = i.weatherIcon
                                    bean24h.type = 1
                                    weather24h!!.add(bean24h)
                                }

                                get24HourWeather()
                            }
                            // HF uses daily entries 0, 1 and 2 for the three summary slots. Only
                            // emptiness is checked before entries 1 and 2 are read.
                            if (bean.hfData?.forecastsDaily?.dailyForecasts != null && !bean.hfData?.forecastsDaily?.dailyForecasts!!.isEmpty()) {
                                getTodayWeather(bean.hfData?.forecastsDaily?.dailyForecasts!![0].day?.iconPhrase)
                                getTomorrowWeather(bean.hfData?.forecastsDaily?.dailyForecasts!![1].day?.iconPhrase)
                                getTomorrowWeatherOne(bean.hfData?.forecastsDaily?.dailyForecasts!![2].day?.iconPhrase)
                                getTodayWeatherIcon(
                                    WeatherTools.getHFWeatherIcon(
                                        bean.hfData?.forecastsDaily?.dailyForecasts!![0].day?.icon!!
                                    )
                                )
                                getTomorrowWeatherIcon(
                                    WeatherTools.getHFWeatherIcon(
                                        bean.hfData?.forecastsDaily?.dailyForecasts!![1].day?.icon!!
                                    )
                                )
                                getTomorrowWeatherOneIcon(
                                    WeatherTools.getHFWeatherIcon(
                                        bean.hfData?.forecastsDaily?.dailyForecasts!![2].day?.icon!!
                                    )
                                )
                                getTodayTem("${((bean.hfData?.forecastsDaily?.dailyForecasts!![0].temperature?.minimum?.value!! - 32) / 1.8).toInt()}°/${((bean.hfData?.forecastsDaily?.dailyForecasts!![0].temperature?.maximum?.value!! - 32) / 1.8).toInt()}°")
                                getTomorrowTem("${((bean.hfData?.forecastsDaily?.dailyForecasts!![1].temperature?.minimum?.value!! - 32) / 1.8).toInt()}°/${((bean.hfData?.forecastsDaily?.dailyForecasts!![1].temperature?.maximum?.value!! - 32) / 1.8).toInt()}°")
                                getTomorrowTemOne("${((bean.hfData?.forecastsDaily?.dailyForecasts!![2].temperature?.minimum?.value!! - 32) / 1.8).toInt()}°/${((bean.hfData?.forecastsDaily?.dailyForecasts!![2].temperature?.maximum?.value!! - 32) / 1.8).toInt()}°")
                                // The air labels, the daily list and the page dots are all rebuilt
                                // only inside the else branch, so a day 0 with no airAndPollen
                                // leaves the previous daily list on screen.
                                if (bean.hfData?.forecastsDaily?.dailyForecasts!![0].airAndPollen == null || bean.hfData?.forecastsDaily?.dailyForecasts!![0].airAndPollen!!.isEmpty()) {
                                    // TODO 空气质量未获取
                                } else {
                                    getTodayAir(
                                        WeatherTools.getAirQualityText(
                                            bean.hfData?.forecastsDaily?.dailyForecasts!![0].airAndPollen!![0].value
                                        ),
                                        getAqiIndexColor(
                                            WeatherTools.getAirQualityText(
                                                bean.hfData?.forecastsDaily?.dailyForecasts!![0].airAndPollen!![0].value
                                            )
                                        )
                                    )
                                    getTomorrowAir(
                                        WeatherTools.getAirQualityText(
                                            bean.hfData?.forecastsDaily?.dailyForecasts!![1].airAndPollen!![0].value
                                        ),
                                        getAqiIndexColor(
                                            WeatherTools.getAirQualityText(
                                                bean.hfData?.forecastsDaily?.dailyForecasts!![1].airAndPollen!![0].value
                                            )
                                        )
                                    )
                                    getTomorrowOneAir(
                                        WeatherTools.getAirQualityText(
                                            bean.hfData?.forecastsDaily?.dailyForecasts!![2].airAndPollen!![0].value
                                        ),
                                        getAqiIndexColor(
                                            WeatherTools.getAirQualityText(
                                                bean.hfData?.forecastsDaily?.dailyForecasts!![2].airAndPollen!![0].value
                                            )
                                        )
                                    )

                                    // The HF list is titled as a 10-day forecast, and each entry's
                                    // air level comes from its own first airAndPollen value.
                                    weather15Day = ArrayList()
                                    requireView().findViewById<AppCompatTextView>(R.id.tv_15day_title).text =
                                        "10日预报"
                                    for (i in bean.hfData?.forecastsDaily?.dailyForecasts!!) {
                                        val weatherBean = TqhzWeather15DayBean()
                                        weatherBean.time = i.date
                                        weatherBean.weekDay = TqhzDateUtils.getWeek(i.date)
                                        weatherBean.weatherText1 = i.day?.iconPhrase
                                        weatherBean.weatherText2 = i.night?.iconPhrase
                                        weatherBean.tempDay =
                                            ((i.temperature?.maximum?.value!! - 32) / 1.8).toInt()
                                        weatherBean.tempNight =
                                            ((i.temperature?.minimum?.value!! - 32) / 1.8).toInt()
                                        weatherBean.windLevel =
                                            getWindLevel(i.day?.wind?.speed?.value!!.toInt())
                                                .toString()
                                        weatherBean.windDirection =
                                            i.day?.wind?.direction?.localized
                                        weatherBean.iconDay = i.day?.icon!!
                                        weatherBean.iconNight = i.night?.icon!!
                                        weatherBean.airLevel =
                                            WeatherTools.getAirQualityText(i.airAndPollen!![0].value)
                                        weatherBean.type = 1
                                        weather15Day!!.add(weatherBean)

                                    }

                                    // Keeps at most six entries. Ten daily forecasts become six
                                    // items, which initIndicator turns into 6/5 + 1 = 2 dots.
                                    weather15DayList = ArrayList()
                                    for (i in weather15Day!!) {
                                        if (weather15DayList!!.size < 6) weather15DayList!!.add(i)
                                    }

                                    weather15dayAdapter!!.setNewInstance(weather15DayList)
                                    initIndicator()
                                }
                            }
                            // The current temperature is shown with its metric value truncated to
                            // an Int, and the large icon is mapped with the HF icon table.
                            if (bean.hfData?.currentconditions != null && !bean.hfData?.currentconditions!!.isEmpty()) {
                                getTem(
                                    "${bean.hfData?.currentconditions!![0].temperature?.metric?.value?.toInt()}°"
                                )
                                getWeatherText(bean.hfData?.currentconditions!![0].weatherText)
                                getWeatherText(bean.hfData?.currentconditions!![0].weatherText)
                                view!!.findViewById<ImageView>(R.id.iv_weather)
                                    .setImageResource(
                                        WeatherTools.getHFWeatherSizeIcon(
                                            bean.hfData?.currentconditions!![0].weatherIcon
                                        )
                                    )
                            }
                            if (bean.hfData?.indices != null && !bean.hfData?.indices!!.isEmpty()) {
                                // The list is replaced before filling. addData adds only entries
                                // dated today, and ids not listed below are ignored.
                                liveIndexData = ArrayList()
                                for (i in bean.hfData?.indices!!) {
                                    when (i.id) {
                                        -2 -> this.addData(i, R.mipmap.tqhz_live_index_579)

                                        13 -> this.addData(i, R.mipmap.tqhz_live_index_568)

                                        12 -> this.addData(i, R.mipmap.tqhz_live_index_618)

                                        11 -> this.addData(i, R.mipmap.tqhz_live_index_614)

                                        23 -> this.addData(i, R.mipmap.tqhz_live_index_546)

                                        25 -> this.addData(i, R.mipmap.tqhz_live_index_561)

                                        29 -> this.addData(i, R.mipmap.tqhz_live_index_598)

                                        40 -> this.addData(i, R.mipmap.tqhz_live_index_613)
                                    }
                                }
                                getLiveIndex()
                            }

                        }
                    }
                    // Reached only when a Weather emission has been handled without an early
                    // return or an exception.
                    isrefresh = true
                }
            } catch (e: Exception) {
                // Any exception raised while filling the views ends up here. It closes the dialog
                // and shows the service-error text and retry button in place of the content.
                if (loadingDialog != null) loadingDialog?.dismiss()
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).visibility =
                    View.GONE
                requireView().findViewById<RelativeLayout>(R.id.ll_net_error).visibility =
                    View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_net_error).text = "服务异常，请稍后重试"
                requireView().findViewById<TextView>(R.id.tv_try_again).visibility = View.VISIBLE
            }
        })
    }

    private fun loadMoonSun(bean: MojiForecastBean) {}

    override fun setLayoutResId(): Int = R.layout.tqhz_fragment_city_weather

    companion object {
        /**
         * The fields are set directly on the new instance. A null bean gives empty place strings
         * and a null addressManagerBean, so init shows the add-city panel.
         */
        fun getInstance(type: Int, bean: TqhzAdressManagerBean? = null): TqhzHomeCityWeatherFragment {
            val frg = TqhzHomeCityWeatherFragment()
            frg.type = type
            frg.addressManagerBean = bean
            frg.province = bean?.province ?: ""
            frg.city = bean?.city ?: ""
            frg.district = bean?.district ?: ""
            return frg
        }
    }

}
