/*
 * Shows a location-based multi-day weather screen: it reads the stored city, asks the view model
 * for weather, and fills the header, a day list, a temperature chart and a rain chart from the
 * "moji" forecast it gets back. refreshUI picks one of four layouts from network and city state
 * and, when both are present, calls getData. Results arrive through startObserve, which hands the
 * sorted forecast to the three load15Day methods and loadMoonSun. When no city is stored, tapping
 * the title checks network, GPS and permissions, and may open system settings. Location results
 * come back through a java.util.Observer that saves the city and runs refreshUI again.
 */
package com.rs.weather.box.ui.home

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.rs.weather.box.R
import com.rs.weather.box.adapter.TqhzWeather45DayAdapter
import com.rs.weather.box.bean.TqhzAdressManagerBean
import com.rs.weather.box.bean.TqhzMessageEvent
import com.rs.weather.box.bean.TqhzWeather.MojiForecastBean
import com.rs.weather.box.bean.TqhzWeather.Weather
import com.rs.weather.box.dialog.LoadingDialog
import com.rs.weather.box.ui.adress.dialog.TqhzRequestLocationPermissionDialog
import com.rs.weather.box.ui.adress.dialog.TqhzRequestLocationPermissionDialog2
import com.rs.weather.box.ui.base.TqhzBaseVMFragment
import com.rs.weather.box.util.ToastUtils
import com.rs.weather.box.util.TqhzCityUtils.queryLocationCity
import com.rs.weather.box.util.TqhzCityUtils.updateLocation
import com.rs.weather.box.util.TqhzDateUtils.getDayOfWeek
import com.rs.weather.box.util.TqhzDateUtils.dateToStr
import com.rs.weather.box.util.TqhzDateUtils.strToDate
import com.rs.weather.box.util.TqhzLocationUtils
import com.rs.weather.box.util.TqhzMmkvUtil
import com.rs.weather.box.util.TqhzRxUtils
import com.rs.weather.box.util.TqhzRxUtils.doubleClick
import com.rs.weather.box.util.TqhzStatusBarUtil
import com.rs.weather.box.util.WeatherTools
import com.rs.weather.box.util.YLogUtils
import com.rs.weather.box.util.isInternetAvailable
import com.rs.weather.box.view.LineChartRainView
import com.rs.weather.box.view.LineChartView
import com.rs.weather.box.view.MarqueeTextView
import com.rs.weather.box.view.TodayMoonSunView
import com.rs.weather.box.vm.WeatherViewModelTqhz
import org.greenrobot.eventbus.EventBus
import org.koin.androidx.viewmodel.ext.android.getViewModel
import java.util.ArrayList
import java.util.Observable

class TqhzDay15Fragment : TqhzBaseVMFragment<WeatherViewModelTqhz>() {

    /**
     * Last result of queryLocationCity, read again on every refreshUI; getData assumes it is
     * non-null.
     */
    private var city: TqhzAdressManagerBean? = null
    /**
     * Created anew by each requestLocation; it is dismissed on any view-model event, on a failed
     * location and in onPause.
     */
    private var loadingDialog: LoadingDialog? = null
    /**
     * Backing list for the day adapter; load15DayWeather clears and refills it, so the same list
     * instance is reused across refreshes.
     */
    private var forecast: MutableList<MojiForecastBean> = ArrayList()

    override fun setLayoutResId(): Int {
        return R.layout.tqhz_fragment_day15
    }

    override fun initData() {

    }

    override fun initVM(): WeatherViewModelTqhz {
        return getViewModel(WeatherViewModelTqhz::class)
    }

    override fun initView() {
        city = queryLocationCity()
        TqhzStatusBarUtil.setPaddingSmart(requireActivity(), requireView().findViewById(R.id.rl_title))
        refreshUI()
        // Title taps only matter while no city is stored, because refreshUI disables tv_title
        // whenever a city exists.
        requireView().findViewById<TextView>(R.id.tv_title).doubleClick(object : TqhzRxUtils.OnEvent {
            override fun onEventClick() {
                // checkLoca passes only with network, GPS on and all location permissions; the
                // else branch then works out which of these is missing.
                if (checkLoca()) {
                    requestLocation()
                } else {
                    if (isInternetAvailable()) {
                        // With network up and GPS on, checkLoca can only have failed on
                        // permissions, so the app-settings dialog is shown; with GPS off the
                        // GPS-settings dialog is shown instead.
                        if (isGps()) {
                            toSettingDialog()
                        } else {
                            toSystemGPS()
                        }
                    } else {
                        ToastUtils.showLong("请连接网络")
                    }
                }
            }
        })
        // Retry simply reruns refreshUI, which checks the network again and calls getData if a
        // city is stored.
        requireView().findViewById<TextView>(R.id.tv_try_again).doubleClick(object : TqhzRxUtils.OnEvent {
            override fun onEventClick() {
                refreshUI()
            }
        })
    }


    override fun startObserve() {
        // The loading dialog is dismissed before any type checks, so it closes on every event,
        // including null, Exception and non-Weather values.
        mViewModel.liveData.observe(this, Observer { event ->
            try {
                loadingDialog?.let {
                    it.dismiss()
                }
                // Only Weather events whose provider is "moji" change the screen; null events and
                // other types are ignored without a message.
                if (event == null) return@Observer
                if (event is Exception) {
                    ToastUtils.showLong("服务异常，请稍后重试")
                    return@Observer
                }
                if (event !is Weather) return@Observer

                val weather = event
                when (weather.weatherProvider) {
                    "hf" -> {
                    }
                    "moji" -> {
                        if (weather.mojiData == null) return@Observer
                        // The header uses forecast[1], not [0], so the list needs at least two
                        // entries; a shorter list throws IndexOutOfBounds, which the catch below
                        // turns into the service-error toast.
                        requireView().findViewById<ImageView>(R.id.iv_weather_icon).setImageResource(
                            WeatherTools.getMojiWeatherIcon(
                                weather.mojiData?.forecast!![1].conditionIdDay!!.toInt()
                            )
                        )

                        requireView().findViewById<TextView>(R.id.tv_condition).text =
                            weather.mojiData?.forecast!![1].conditionDay
                        // The headline shows the first alert's content when alerts exist,
                        // otherwise the condition tips.
                        var hasWram = false
                        if (weather.mojiData?.alert != null && weather.mojiData?.alert!!.isNotEmpty()) {
                            requireView().findViewById<MarqueeTextView>(R.id.tv_headline).text =
                                weather.mojiData?.alert!![0].content
                            hasWram = true
                        }
                        if (!hasWram) {
                            requireView().findViewById<MarqueeTextView>(R.id.tv_headline).text =
                                weather.mojiData?.condition?.tips
                        }

                        requireView().findViewById<TextView>(R.id.tv_temp).text =
                            weather.mojiData?.condition?.temp + "°"

                        requireView().findViewById<TextView>(R.id.tv_wind_level).text =
                            weather.mojiData!!.condition!!.windLevel.toString() + "级"

                        requireView().findViewById<TextView>(R.id.tv_wind_dir).text =
                            weather.mojiData!!.condition!!.windDir.toString()

                        requireView().findViewById<TextView>(R.id.tv_humidity).text =
                            weather.mojiData!!.condition!!.humidity.toString() + "%"

                        requireView().findViewById<TextView>(R.id.tv_sunrise_time).text =
                            dateToStr(
                                strToDate(
                                    weather.mojiData?.condition?.sunRise,
                                    "yyyy-MM-dd HH:mm:ss"
                                ), "HH:mm"
                            )

                        requireView().findViewById<TextView>(R.id.tv_sunset_time).text =
                            dateToStr(
                                strToDate(
                                    weather.mojiData?.condition?.sunSet,
                                    "yyyy-MM-dd HH:mm:ss"
                                ), "HH:mm"
                            )

                        requireView().findViewById<TextView>(R.id.tv_pressure).text =
                            "${weather.mojiData?.condition?.pressure}hPa"

                        // Scans every live-index group; each entry with code 21 overwrites uvi, so
                        // the last match found wins.
                        var uvi = ""
                        if (weather.mojiData?.liveIndex != null && weather.mojiData?.liveIndex!!.isNotEmpty()) {
                            weather.mojiData?.liveIndex!!.forEach { entry ->
                                if (entry.value.isNotEmpty()) {
                                    entry.value.forEach { mojiLiveIndexBean ->
                                        //21=紫外线指数
                                        if (mojiLiveIndexBean.code == 21) {
                                            uvi = mojiLiveIndexBean.status!!
                                        }
                                    }
                                }
                            }
                        }
                        // Fallback when no code-21 entry exists: the condition's uvi value plus
                        // the level suffix, for example uvi 5 gives "5级".
                        if (uvi.isNullOrEmpty()) {
                            uvi = "${weather.mojiData?.condition!!.uvi}级"
                        }
                        requireView().findViewById<TextView>(R.id.tv_uvi).text = uvi

                        // All four loaders run inside the try, so a null field or bad number in
                        // any of them ends in the same toast rather than a crash.
                        load15DayWeather(weather.mojiData?.forecast!!)
                        load15DayTemp(weather.mojiData?.forecast!!)
                        load15DayRain(weather.mojiData?.forecast!!)
                        // Same index-1 entry as the header icon and condition.
                        loadMoonSun(weather.mojiData!!.forecast!![1])
                    }
                }

            } catch (e: Exception) {
                loadingDialog?.let {
                    it.dismiss()
                }
                ToastUtils.showLong("服务异常，请稍后重试")
            }
        })
    }

    /**
     * Passes a single day's forecast to TodayMoonSunView, which draws the sun and moon data for
     * it.
     */
    private fun loadMoonSun(forecastBean: MojiForecastBean) {
        requireView().findViewById<TodayMoonSunView>(R.id.todayMoonSunView).setMoonSun(forecastBean)
    }


    /**
     * Builds a calendar-style day list: the forecast is sorted, the first day is marked selected,
     * and blank beans are inserted in front so the first day lands in its weekday column.
     */
    private fun load15DayWeather(list: List<MojiForecastBean>) {
        forecast.clear()
        forecast.addAll(list)
        // Uses MojiForecastBean's own compareTo, so the order depends on that class.
        forecast.sort()
        // The weekday comes from the first day's updatetime, not its predictDate.
        val weekNum = getDayOfWeek(strToDate(forecast[0].updatetime, "yyyy-MM-dd HH:mm:ss"))
        // Set before the padding is inserted, so the selected item stays the first real forecast
        // day, not a blank.
        forecast[0].selected = true
        val adapter = TqhzWeather45DayAdapter()
        // Inserts weekNum - 1 empty beans; for example weekNum 4 gives three blanks and the first
        // day sits at index 3, while weekNum 1 or less inserts none.
        for (i in 1 until weekNum) {
            forecast.add(0, MojiForecastBean())
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        adapter.setNewInstance(forecast)
        // Single selection: every item, blanks included, is cleared, then only the tapped position
        // is marked and the whole list is redrawn.
        adapter.setOnItemClickListener { adapter, view, position ->
            adapter.data.forEach { (it as MojiForecastBean).selected = false }
            (adapter.data[position] as MojiForecastBean).selected = true
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Counts temperature drops, finds the lowest temperature and its date, and feeds a sorted copy
     * to the line chart.
     */
    private fun load15DayTemp(list: List<MojiForecastBean>) {
        val listTemp = ArrayList<MojiForecastBean>()
        listTemp.addAll(list)
        listTemp.sort()
        // sumDay always equals dropDays.size; both are captured by the click listener below.
        var sumDay = 0
        var minTempDate = ""
        // The -1 start value is replaced by the first day's value before any comparison is made.
        var minTemp = -1
        val dropDays = ArrayList<MojiForecastBean>()
        var previousDay: MojiForecastBean? = null

        // Walks list in the order it was passed in, not the sorted listTemp, comparing each day
        // with the one before it.
        list.iterator().forEach {
            if (previousDay == null) {
                // The first day seeds the minimum with the lower of its day and night
                // temperatures; for example day 20 and night 12 gives 12.
                minTemp =
                    Math.min(it.tempDay!!.toInt(), it.tempNight!!.toInt())
                minTempDate = dateToStr(
                    strToDate(
                        it.predictDate,
                        "yyyy-MM-dd"
                    ), "MM月dd日"
                )
            } else {
                //3度降温数量统计
                if (previousDay!!.tempDay!!.toInt() - it.tempDay!!.toInt() >= 3) {
                    // A day counts as a drop when its daytime temperature is at least 3 below the
                    // previous day's; for example 20 then 16 is a drop of 4 and counts, while 20
                    // then 18 does not.
                    dropDays.add(it)
                    sumDay++
                }
                //最低温统计
                if (minTemp - Math.min(it.tempDay!!.toInt(), it.tempNight!!.toInt()) > 0) {
                    // Replaced only on a strictly lower value; for example a minimum of 12 and a
                    // day with min(15, 9) = 9 moves the minimum to 9 and its date, while a tie
                    // keeps the earlier date.
                    minTemp =
                        Math.min(it.tempDay!!.toInt(), it.tempNight!!.toInt())
                    minTempDate = dateToStr(
                        strToDate(
                            it.predictDate,
                            "yyyy-MM-dd"
                        ), "MM月dd日"
                    )
                }
            }
            previousDay = it
        }
        // Both count labels show the same number; tv_min_time shows the date in MM月dd日 form.
        requireView().findViewById<TextView>(R.id.tv_sumday).text = "$sumDay" + "天降温"
        requireView().findViewById<TextView>(R.id.tv_sumday_2).text = "$sumDay"
        requireView().findViewById<TextView>(R.id.tv_min_time).text = "最低温将于" + "$minTempDate" + "前后出现"
        // Tapping the count sets two MMKV flags each time, but opens the detail screen with the
        // drop days only when at least one was found.
        requireView().findViewById<TextView>(R.id.tv_sumday).doubleClick(object : TqhzRxUtils.OnEvent {
            override fun onEventClick() {
                TqhzMmkvUtil.set("isFirst", true)
                TqhzMmkvUtil.set("isFirst1", true)
                if (sumDay !=0 ){
                    TqhzRainDetailActivity.start(requireActivity(), dropDays)
                }
            }
        })
        // The chart is hidden when there are fewer than 8 days, for example a 7-day forecast.
        if (listTemp.size < 8) {
            requireView().findViewById<LineChartView>(R.id.linechartview).visibility = View.GONE
        } else {
            requireView().findViewById<LineChartView>(R.id.linechartview).visibility = View.VISIBLE
            requireView().findViewById<LineChartView>(R.id.linechartview).setData(listTemp)
        }

    }

    /**
     * Counts forecast days whose daytime condition text contains the rain character, and draws a
     * sorted copy in the rain chart.
     */
    private fun load15DayRain(list: List<MojiForecastBean>) {
        val listRain = ArrayList<MojiForecastBean>()
        val rainyDays = ArrayList<MojiForecastBean>()
        listRain.addAll(list)
        listRain.sort()
        var sumDay = 0
        listRain.iterator().forEach {
            // Matches anywhere in the text, so any condition that includes that character counts;
            // a null conditionDay throws, which startObserve's catch handles.
            if (it.conditionDay!!.contains("雨")) {
                rainyDays.add(it)
                sumDay++
            }
        }
        requireView().findViewById<TextView>(R.id.tv_sumday_rain).text = "$sumDay" + "天有雨"
        requireView().findViewById<TextView>(R.id.tv_sumday_rain_2).text = "$sumDay"
        // Same pattern as the temperature count: flags are always set, and the detail screen opens
        // only with a non-zero count.
        requireView().findViewById<TextView>(R.id.tv_sumday_rain).doubleClick(object : TqhzRxUtils.OnEvent {
            override fun onEventClick() {
                TqhzMmkvUtil.set("isFirst", true)
                TqhzMmkvUtil.set("isFirst1", true)
                if (sumDay != 0){
                    TqhzRainDetailActivity.start(requireActivity(), rainyDays)
                }

            }
        })
        // Uses the same threshold as the temperature chart: it is hidden below 8 entries.
        if (listRain.size < 8) {
            requireView().findViewById<LineChartRainView>(R.id.linechartrainview).visibility = View.GONE
        } else {
            requireView().findViewById<LineChartRainView>(R.id.linechartrainview).visibility =
                View.VISIBLE
            requireView().findViewById<LineChartRainView>(R.id.linechartrainview).setData(listRain)
        }

    }

    /**
     * Picks one of four layouts: network and city gives the data view and a request; no network
     * with a city gives the network-failure panel; no city gives the location-failure panel either
     * way.
     */
    private fun refreshUI() {
        city = queryLocationCity()
        if (isInternetAvailable()) {
            if (city != null) {
                // Disabling the title while a city is known stops the tap-to-locate flow from
                // running.
                requireView().findViewById<TextView>(R.id.tv_title).isEnabled = false
                // Title fallback order is district, then city, then province; for example an empty
                // district and a set city shows the city.
                requireView().findViewById<TextView>(R.id.tv_title).text = city!!.district.let {
                    if (!it.isNullOrEmpty()) {
                        city!!.district
                    } else {
                        city!!.city.let {
                            if (!it.isNullOrEmpty()) {
                                city!!.city
                            } else {
                                city!!.province
                            }
                        }
                    }
                }
                requireView().findViewById<ImageView>(R.id.iv_loca_icon).visibility = View.GONE
                requireView().findViewById<RelativeLayout>(R.id.rl_fail).visibility = View.GONE
                requireView().findViewById<ScrollView>(R.id.sl_suc).visibility = View.VISIBLE
                requireView().findViewById<RelativeLayout>(R.id.rl_network_fail).visibility = View.GONE
                // The only place getData is called; it is reached only when a city is stored and
                // the network is up.
                getData()
            } else {
                requireView().findViewById<TextView>(R.id.tv_title).isEnabled = true
                requireView().findViewById<TextView>(R.id.tv_title).text =
                    "位置获取失败"
                requireView().findViewById<ImageView>(R.id.iv_loca_icon).visibility = View.VISIBLE
                requireView().findViewById<RelativeLayout>(R.id.rl_fail).visibility = View.VISIBLE
                requireView().findViewById<ScrollView>(R.id.sl_suc).visibility = View.GONE
                requireView().findViewById<RelativeLayout>(R.id.rl_network_fail).visibility = View.GONE
            }
        } else {
            // Offline with a stored city: the title still shows the place, but the data view is
            // hidden and the network-failure panel is shown.
            if (city != null) {
                requireView().findViewById<TextView>(R.id.tv_title).isEnabled = false
                requireView().findViewById<TextView>(R.id.tv_title).text = city!!.district.let {
                    if (!it.isNullOrEmpty()) {
                        city!!.district
                    } else {
                        city!!.city.let {
                            if (!it.isNullOrEmpty()) {
                                city!!.city
                            } else {
                                city!!.province
                            }
                        }
                    }
                }
                requireView().findViewById<ImageView>(R.id.iv_loca_icon).visibility = View.GONE
                requireView().findViewById<RelativeLayout>(R.id.rl_fail).visibility = View.GONE
                requireView().findViewById<ScrollView>(R.id.sl_suc).visibility = View.GONE
                requireView().findViewById<RelativeLayout>(R.id.rl_network_fail).visibility = View.VISIBLE
                ToastUtils.showLong("网络不可用")
            } else {
                requireView().findViewById<TextView>(R.id.tv_title).isEnabled = true
                requireView().findViewById<TextView>(R.id.tv_title).text =
                    "位置获取失败"
                requireView().findViewById<ImageView>(R.id.iv_loca_icon).visibility = View.VISIBLE
                requireView().findViewById<RelativeLayout>(R.id.rl_fail).visibility = View.VISIBLE
                requireView().findViewById<ScrollView>(R.id.sl_suc).visibility = View.GONE
                requireView().findViewById<RelativeLayout>(R.id.rl_network_fail).visibility = View.GONE
            }
        }

    }

    /**
     * Sends the stored place to the view model as form parameters; the result arrives later
     * through the liveData observed in startObserve.
     */
    private fun getData() {
        val headers = LinkedHashMap<String, Any>()
        headers["Content-Type"] = "application/x-www-form-urlencoded"

        val mapParams = LinkedHashMap<String, Any>()
        // Needs city to be non-null; null parts are sent as empty strings, so the keys are always
        // present.
        mapParams["province"] = city!!.province ?: ""
        mapParams["city"] = city!!.city ?: ""
        mapParams["area"] = city!!.district ?: ""
        mViewModel.getWeatherInfo(headers, mapParams)

    }

    /**
     * Replaces any dialog that is showing with a new one, then registers the observer before
     * starting location so the result is not missed.
     */
    private fun requestLocation() {
        loadingDialog?.let {
            if (it.isShowing) {
                loadingDialog!!.dismiss()
            }
        }
        loadingDialog = LoadingDialog(requireActivity())
        loadingDialog!!.show()
        TqhzLocationUtils.instance.setObserver(observer)
        TqhzLocationUtils.instance.startLocation()
    }

    /**
     * Handles one location result and then unregisters itself, so each requestLocation gets one
     * update at most.
     */
    private val observer = object : java.util.Observer {
        override fun update(observable: Observable?, arg: Any?) {
            when ((observable as TqhzLocationUtils).city.state) {
                //定位成功
                1 -> {
                    YLogUtils.e("=============")
                    // The city is saved before queryLocationCity is read again, so the refreshUI
                    // below sees the new place and calls getData.
                    updateLocation(observable.city)
                    // The event is posted 100 ms later on the main looper, after this method has
                    // finished and refreshUI has run.
                    Handler(Looper.getMainLooper()).postDelayed({
                        EventBus.getDefault().post(TqhzMessageEvent(-1, "city_location"));
                    }, 100)
                    // On success the dialog is left open here; it is dismissed when the weather
                    // event reaches startObserve.
                    city = queryLocationCity()
                    refreshUI()
                }
                //定位失败
                else -> {
                    if (loadingDialog != null && loadingDialog!!.isShowing) {
                        loadingDialog!!.dismiss()
                    }
                    ToastUtils.showLong("定位失败，请稍后再试！")
                }
            }
            // Removed in both outcomes, so a later requestLocation registers again.
            TqhzLocationUtils.instance.deleteObserver(this)
        }
    }

    /**
     * Opens this app's system details page; onActivityResult handles request code 1000 and checks
     * permissions again on return.
     */
    private fun toSetting() {
        val intent = Intent().apply {
            action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            data = Uri.fromParts("package", requireActivity().packageName, null)
        }
        startActivityForResult(intent, 1000)
    }

    /**
     * Offers the app-settings page when location permission is missing; cancelling does nothing.
     */
    private fun toSettingDialog() {
        TqhzRequestLocationPermissionDialog2().apply {
            setOnLocationDialogClickListener(object : TqhzRequestLocationPermissionDialog2.OnLocationDialogClickListener {
                override fun onLocationDialogConfirm() {
                    toSetting()
                }

                override fun onLocationDialogCancel() {
                }

            })
        }.show(requireActivity().supportFragmentManager, "")
    }

    /**
     * Offers the system location settings with request code 999; on return onActivityResult checks
     * GPS and then permissions.
     */
    private fun toSystemGPS() {
        TqhzRequestLocationPermissionDialog().apply {
            setOnLocationDialogClickListener(object : TqhzRequestLocationPermissionDialog.OnLocationDialogClickListener {
                override fun onLocationDialogConfirm() {
                    // Qualified so startActivityForResult runs on the fragment, not the dialog,
                    // and the result comes back to this fragment's onActivityResult.
                    this@TqhzDay15Fragment.startActivityForResult(
                        Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),
                        999
                    )
                }

                override fun onLocationDialogCancel() {
                }

            })
        }.show(requireActivity().supportFragmentManager, "")
    }


    override fun onResume() {
        super.onResume()
    }

    /**
     * Only refreshes when the fragment is shown again; hiding it does nothing.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            refreshUI()
        }
    }

    /**
     * 检查定位权限开关
     */
    private fun checkLoca(): Boolean {
        // Short-circuits in this order, so GPS and permissions are checked only when the network
        // is available.
        return isInternetAvailable() && isGps() && checkPermission()
    }

    /**
     * True only when all three permissions are granted.
     */
    private fun checkPermission(): Boolean {
        return hasPermissions(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS
        )
    }

    private fun isPermissionDenied(permission: String): Boolean =
        ActivityCompat.checkSelfPermission(
            requireContext(),
            permission
        ) == PackageManager.PERMISSION_DENIED

    /**
     * Returns true when no permission is denied, so an empty argument list gives true.
     */
    fun hasPermissions(
        vararg permissions: String
    ) = permissions.none { isPermissionDenied(it) }


    /**
     * 检查GPS开关
     */
    private fun isGps(): Boolean {
        // Checks only the GPS provider; a network-only location setting counts as off.
        val locationManager =
            requireActivity().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // 是否为GPS位置控制器
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
    }

    /**
     * Leaving GPS settings with GPS still off does nothing; with GPS on but permissions missing,
     * the app-settings dialog follows. From app settings, location starts only if permissions are
     * now granted.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 999) {
            if (isGps()) {
                if (checkPermission()){
                    requestLocation()
                }else{
                    toSettingDialog()
                }
            }
        } else if (requestCode == 1000) {
            if (checkPermission()){
                requestLocation()
            }
        }
    }

    /**
     * Closes the loading dialog when the fragment pauses; if the location result arrives later,
     * its failure path checks isShowing before dismissing.
     */
    override fun onPause() {
        super.onPause()
        if (loadingDialog != null && loadingDialog!!.isShowing)
            loadingDialog!!.dismiss()
    }

}
