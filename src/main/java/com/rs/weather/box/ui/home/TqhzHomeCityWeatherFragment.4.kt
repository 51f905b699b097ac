package com.rs.weather.box.ui.home

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import com.rs.weather.box.R
import com.rs.weather.box.adapter.TqhzWeather15DayAdapter
import com.rs.weather.box.bean.TqhzAdressManagerBean
import com.rs.weather.box.bean.TqhzLiveIndexBean
import com.rs.weather.box.bean.TqhzWeather.HFAirqualityBean
import com.rs.weather.box.bean.TqhzWeather.HFDataBean
import com.rs.weather.box.bean.TqhzWeather.MojiAqiBean
import com.rs.weather.box.bean.TqhzWeather.MojiDataBean
import com.rs.weather.box.bean.TqhzWeather.MojiForecastBean
import com.rs.weather.box.bean.TqhzWeather.Weather
import com.rs.weather.box.bean.TqhzWeather15DayBean
import com.rs.weather.box.bean.TqhzWeather24HBean
import com.rs.weather.box.dialog.LoadingDialog
import com.rs.weather.box.ui.base.TqhzBaseVMFragment
import com.rs.weather.box.util.TqhzDateUtils
import com.rs.weather.box.util.WeatherTools
import com.rs.weather.box.util.YLogUtils
import com.rs.weather.box.util.getAqiIndexColor
import com.rs.weather.box.util.getWindLevel
import com.rs.weather.box.vm.WeatherViewModelTqhz
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.koin.androidx.viewmodel.ext.android.getViewModel

class TqhzHomeCityWeatherFragment : TqhzBaseVMFragment<WeatherViewModelTqhz>() {

    var addressManagerBean: TqhzAdressManagerBean? = null
    var hfAQI: HFAirqualityBean? = null
    var hfData: HFDataBean? = null
    var isSetObserver = false
    var liveIndexData: MutableList<TqhzLiveIndexBean>? = null
    var loadingDialog: LoadingDialog? = null
    var mojiAQI: MojiAqiBean? = null
    var mojiData: MojiDataBean? = null
    var type = 0
    var weather15Day: MutableList<TqhzWeather15DayBean>? = null
    var weather15DayList: MutableList<TqhzWeather15DayBean>? = null
    var weather15dayAdapter: TqhzWeather15DayAdapter? = null
    var weather24h: MutableList<TqhzWeather24HBean>? = null
    var province = ""
    var city = ""
    var district = ""

    override fun initVM(): WeatherViewModelTqhz {
        return getViewModel()
    }

    // Registers the weather observer once and fills the screen from Moji ("moji") or HF ("hf") data.
    override fun startObserve() {
        // The observer is tied to the fragment's own lifecycle instead of the view's, so the flag
        // stops a second registration when startObserve runs again.
        val vm = mViewModel
        if (isSetObserver) return
        isSetObserver = true
        // The live data carries either an Exception or a Weather; any other value is ignored.
        vm.liveData.observe(this, Observer { bean ->
            try {
                // The dialog is dismissed before the null check, so a null emission still clears
                // the loading state.
                if (loadingDialog != null) loadingDialog?.dismiss()
                if (bean == null) return@Observer
                if (bean is Exception) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).visibility =
                        View.GONE
                    requireView().findViewById<RelativeLayout>(R.id.ll_net_error).visibility =
                        View.VISIBLE
                    requireView().findViewById<RelativeLayout>(R.id.ll_net_error).setBackgroundResource(2131558665)
                    requireView().findViewById<ImageView>(R.id.iv_error).setImageResource(2131558689)
                    requireView().findViewById<TextView>(R.id.tv_net_error).text = "服务异常，请稍后重试"
                    requireView().findViewById<TextView>(R.id.tv_try_again).visibility = View.VISIBLE
                    return@Observer
                }
                if (bean is Weather) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).visibility =
                        View.VISIBLE
                    requireView().findViewById<RelativeLayout>(R.id.ll_net_error).visibility =
                        View.GONE
                    // Only the default address updates the desktop weather, using the most
                    // specific non-empty name: district, then city, then province.
                    if (addressManagerBean != null && addressManagerBean!!.isDefault)
                        WeatherTools.setDesktopWeather(
                            bean,
                            if (!TextUtils.isEmpty(addressManagerBean!!.district)) addressManagerBean!!.district
                            else if (!TextUtils.isEmpty(addressManagerBean!!.city)) addressManagerBean!!.city
                            else addressManagerBean!!.province,
                            addressManagerBean!!.isLocation
                        )
                    when (bean.weatherProvider) {
                        "moji" -> {
                            YLogUtils.e("MJ天气数据空气质量" + bean.mojiData?.aqi?.toString())

                            // Returning here skips setIsrefresh(true) at the end of the handler,
                            // so an empty Moji payload leaves the refresh state unchanged.
                            if (bean.mojiData == null) return@Observer
                            mojiData = bean.mojiData
                            mojiAQI = mojiData?.aqi
                            // Only emptiness is checked, yet the block reads forecast[1] and
                            // forecast[2], so fewer than three entries throws IndexOutOfBounds and
                            // lands in the catch, which shows the error screen.
                            if (bean.mojiData?.forecast != null && !bean.mojiData?.forecast!!.isEmpty()) {
                                updateCityWeather(
                                    2,
                                    bean.mojiData?.condition?.icon!!.toInt(),
                                    "${minOf(bean.mojiData!!.forecast!![1].tempNight!!.toInt(), bean.mojiData!!.forecast!![1].tempDay!!.toInt())}~/${maxOf(bean.mojiData!!.forecast!![1].tempNight!!.toInt(), bean.mojiData!!.forecast!![1].tempDay!!.toInt())}°"
                                )
                                // In the Moji forecast, index 1 is treated as today and index 2 as
                                // the next day, so index 0 is taken to be the previous day.
                                getTodayWeather(bean.mojiData!!.forecast!![1].conditionDay)
                                getTomorrowWeather(bean.mojiData!!.forecast!![2].conditionDay)
                                // The "TomorrowOne" slot gets the same index-2 entry as tomorrow
                                // in the Moji branch, while the HF branch feeds it index 2 after
                                // index 1.
                                getTomorrowWeatherOne(bean.mojiData!!.forecast!![2].conditionDay)
                                getTodayWeatherIcon(WeatherTools.getMojiWeatherIcon(bean.mojiData!!.forecast!![1].conditionIdDay!!.toInt()))
                                getTomorrowWeatherIcon(
                                    WeatherTools.getMojiWeatherIcon(
                                        bean.mojiData!!.forecast!![2].conditionIdDay!!.toInt()
                                    )
                                )
                                getTomorrowWeatherOneIcon(
                                    WeatherTools.getMojiWeatherIcon(
                                        bean.mojiData!!.forecast!![2].conditionIdDay!!.toInt()
                                    )
                                )
                                getTodayTem("${minOf(bean.mojiData!!.forecast!![1].tempNight!!.toInt(), bean.mojiData!!.forecast!![1].tempDay!!.toInt())}°/${maxOf(bean.mojiData!!.forecast!![1].tempNight!!.toInt(), bean.mojiData!!.forecast!![1].tempDay!!.toInt())}°")
                                getTomorrowTem("${minOf(bean.mojiData!!.forecast!![2].tempNight!!.toInt(), bean.mojiData!!.forecast!![2].tempDay!!.toInt())}°/${maxOf(bean.mojiData!!.forecast!![2].tempNight!!.toInt(), bean.mojiData!!.forecast!![2].tempDay!!.toInt())}°")
                                getTomorrowTemOne("${minOf(bean.mojiData!!.forecast!![2].tempNight!!.toInt(), bean.mojiData!!.forecast!![2].tempDay!!.toInt())}°/${maxOf(bean.mojiData!!.forecast!![2].tempNight!!.toInt(), bean.mojiData!!.forecast!![2].tempDay!!.toInt())}°")
                                // Only the first three entries are read below, but the whole air
                                // row is hidden unless at least five are present.
                                if (bean.mojiData?.aqiForecast == null || bean.mojiData!!.aqiForecast!!.size < 5) {
                                    requireView().findViewById<TextView>(R.id.tv_today_air).visibility =
                                        View.GONE
                                    requireView().findViewById<TextView>(R.id.tv_tomorrow_air).visibility =
                                        View.GONE
                                } else {
                                    // The call with the extra argument 1 supplies the displayed
                                    // text, and the one-argument call supplies the key passed to
                                    // getAqiIndexColor.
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
                                            bean.mojiData!!.aqiForecast!![2].value,
                                            1
                                        ),
                                        getAqiIndexColor(
                                            WeatherTools.getAirQualityText(
                                                bean.mojiData!!.aqiForecast!![2].value
                                            )
                                        )
                                    )
                                }
                                // The list is rebuilt from scratch on every update so that days
                                // from an earlier payload or provider never remain.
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
                                    // type 2 marks a row as Moji data and type 1 marks it as HF
                                    // data; the same tagging is used for the 24-hour rows.
                                    weatherBean.type = 2
                                    weather15Day!!.add(weatherBean)
                                }
                                weather15DayList = ArrayList()
                                for (i in weather15Day!!) {
                                    // The adapter gets at most 15 days, while weather15Day keeps
                                    // every forecast entry.
                                    if (weather15DayList!!.size < 15) weather15DayList!!.add(i)
                                }

                                weather15dayAdapter!!.setNewInstance(weather15DayList)
                                initIndicator()
                            }

                            if (bean.mojiData?.alert != null && !bean.mojiData?.alert!!.isEmpty())
                                // A present alert takes priority over the everyday tip text, and
                                // only the first alert is shown.
                                getTs(bean.mojiData?.alert!![0].content)
                            else getTs(mojiData?.condition?.tips)
                            if (bean.mojiData?.hourly != null && !bean.mojiData?.hourly!!.isEmpty()) {
                                weather24h = ArrayList()
                                for (i in bean.mojiData?.hourly!!) {
                                    val bean24h = TqhzWeather24HBean()
                                    bean24h.time = i.hour
                                    bean24h.tem =
                                        if (TextUtils.isEmpty(i.temp)) 0.0 else i.temp!!.toDouble()
                                    bean24h.weather = i.condition
                                    bean24h.windLevel = i.windlevel
                                    bean24h.windDirection = WeatherTools.getWindDir(i.windDir!!)
                                    // Day or night icons are picked per hour by comparing its
                                    // updatetime, in "yyyy-MM-dd HH:mm:ss" format, with today's
                                    // sunrise and sunset.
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

                            // A missing field is interpolated as the text "null", for example
                            // "null°", because these templates do not check for null.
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
                            if (bean.mojiData?.condition?.icon != null)
                                (view!!.findViewById<ImageView>(R.id.iv_weather)).setImageResource(
                                    WeatherTools.getMojiWeatherSizeIcon(
                                        bean.mojiData?.condition?.icon!!.toInt()
                                    )
                                )

                            // liveIndex is a map, and liveIndexData is recreated for each
                            // non-empty entry, so after the loop the list holds only the last
                            // non-empty entry. getLiveIndex() is called once per entry.
                            if (bean.mojiData?.liveIndex != null && !bean.mojiData?.liveIndex!!.isEmpty())
                                for (map in bean.mojiData!!.liveIndex!!) {
                                    if (!map.value.isEmpty()) {
                                        liveIndexData = ArrayList()
                                        for (i in map.value) {
                                            // Codes 18 and 32 get fixed Chinese titles built here,
                                            // while the other listed codes go through addMojiData;
                                            // any code not listed is dropped.
                                            when (i.code) {
                                                5 -> this.addMojiData(i, 2131558622)

                                                12 -> this.addMojiData(i, 2131558561)

                                                14 -> this.addMojiData(i, 2131558623)

                                                18 -> {
                                                    liveIndexData?.add(
                                                        TqhzLiveIndexBean(
                                                            "空气污染指数",
                                                            i.status,
                                                            2131558541,
                                                            i.desc
                                                        )
                                                    )
                                                }

                                                26 -> this.addMojiData(i, 2131558598)
                                                32 -> {
                                                    liveIndexData?.add(
                                                        TqhzLiveIndexBean(
                                                            "过敏指数",
                                                            i.status,
                                                            2131558544,
                                                            i.desc
                                                        )
                                                    )
                                                }

                                                20 -> this.addMojiData(i, 2131558566)
                                                21 -> this.addMojiData(i, 2131558624)
                                            }
                                        }
                                        getLiveIndex()
                                    }
                                }

                            to5dayLis(bean.mojiData!!.aqiForecast)
                            // This is an unchecked cast to MutableList, so a forecast list that is
                            // not mutable fails here at run time and is caught by the handler's
                            // catch.
                            load15DayTemp(bean.mojiData!!.forecast as MutableList<MojiForecastBean>)
                            loadCalendar(bean.mojiData!!.condition!!.updatetime)
                        }

                        "hf" -> {
                            // HF temperatures arrive in Fahrenheit and are converted with (F - 32)
                            // / 1.8, then truncated by toInt(); 77°F gives 25°, and 33°F gives
                            // 0.55, which becomes 0.
                            YLogUtils.e("HF天气数据空气质量" + bean.hfData?.airquality?.toString())

                            if (bean.hfData == null) return@Observer
                            hfData = bean.hfData
                            hfAQI = hfData?.airquality
                            if (bean.hfData?.currentconditions != null && !bean.hfData?.currentconditions!!.isEmpty()) {
                                updateCityWeather(
                                    1,
                                    bean.hfData?.currentconditions!![0].weatherIcon,
                                    "${((bean.hfData!!.forecastsDaily!!.dailyForecasts!![0].temperature!!.minimum!!.value - 32) / 1.8).toInt()}°～${((bean.hfData!!.forecastsDaily!!.dailyForecasts!![0].temperature!!.maximum!!.value - 32) / 1.8).toInt()}°"
                                )
                            }
                            // The text shown is the first area of the first alert, falling back to
                            // the daily headline when there are no alerts or that alert has no
                            // area.
                            if (bean.hfData?.alerts != null && !bean.hfData?.alerts!!.isEmpty()) {
                                if (bean.hfData?.alerts!![0].area != null && !bean.hfData?.alerts!![0].area!!.isEmpty())
                                    getTs(bean.hfData?.alerts!![0].area!![0].text)
                                else getTs(bean.hfData?.forecastsDaily?.headline?.text)
                            } else getTs(bean.hfData?.forecastsDaily?.headline?.text)
                            if (bean.hfData?.forecastsHourly != null && !bean.hfData?.forecastsHourly!!.isEmpty()) {
                                weather24h = ArrayList()
                                for (i in bean.hfData?.forecastsHourly!!) {
                                    val bean24h = TqhzWeather24HBean()
                                    // Hourly timestamps are ISO 8601 with an offset (XXX), and
                                    // only the hour "HH" is kept for display.
                                    bean24h.time = TqhzDateUtils.dateToStr(
                                        TqhzDateUtils.strToDate(
                                            i.dateTime,
                                            "yyyy-MM-dd'T'HH:mm:ssXXX"
                                        ), "HH"
                                    )
                                    //华氏度
                                    bean24h.tem = (i.temperature?.value!! - 32) / 1.8
                                    bean24h.weather = i.iconPhrase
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
                            // Only emptiness is checked, yet indices 0 to 2 are read, so fewer
                            // than three days throws and falls to the catch.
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
                                // Today's airAndPollen decides the whole air section. The 10-day
                                // list is also only rebuilt in the else branch, so without air
                                // data the previous list stays on screen.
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
                                        // airAndPollen[0] is read for every day, so one day
                                        // without air data throws and aborts the whole HF update.
                                        weatherBean.airLevel =
                                            WeatherTools.getAirQualityText(i.airAndPollen!![0].value)
                                        weatherBean.type = 1
                                        weather15Day!!.add(weatherBean)

                                    }

                                    weather15DayList = ArrayList()
                                    for (i in weather15Day!!) {
                                        if (weather15DayList!!.size < 6) weather15DayList!!.add(i)
                                    }

                                    weather15dayAdapter!!.setNewInstance(weather15DayList)
                                    initIndicator()
                                }
                            }
                            if (bean.hfData?.currentconditions != null && !bean.hfData?.currentconditions!!.isEmpty()) {
                                getTem(
                                    "${bean.hfData?.currentconditions!![0].temperature?.metric?.value?.toInt()}°"
                                )
                                // The weather text is set twice with the same value.
                                getWeatherText(bean.hfData?.currentconditions!![0].weatherText)
                                getWeatherText(bean.hfData?.currentconditions!![0].weatherText)
                                view!!.findViewById<ImageView>(R.id.iv_weather)
                                    .setImageResource(
                                        WeatherTools.getHFWeatherSizeIcon(
                                            bean.hfData?.currentconditions!![0].weatherIcon
                                        )
                                    )
                            }
                            // Unlike the Moji path, liveIndexData is rebuilt once for the whole
                            // index list, and any id not listed is ignored.
                            if (bean.hfData?.indices != null && !bean.hfData?.indices!!.isEmpty()) {
                                liveIndexData = ArrayList()
                                for (i in bean.hfData?.indices!!) {
                                    when (i.id) {
                                        -2 -> this.addData(i, 2131558579)

                                        13 -> this.addData(i, 2131558568)

                                        12 -> this.addData(i, 2131558618)

                                        11 -> this.addData(i, 2131558614)

                                        23 -> this.addData(i, 2131558546)

                                        25 -> this.addData(i, 2131558561)

                                        29 -> this.addData(i, 2131558598)

                                        40 -> this.addData(i, 2131558613)
                                    }
                                }
                                getLiveIndex()
                            }

                        }
                    }
                    // This runs after either provider's branch completes without throwing,
                    // including an unknown provider; the early returns for missing data skip it.
                    setIsrefresh(true)
                }
            } catch (e: Exception) {
                // Any exception while binding, such as a bad index, a null !! or a failed toInt,
                // switches to the generic error screen, but unlike the Exception branch the error
                // background and image are not set here.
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

    override fun setLayoutResId(): Int = 2131492959

    companion object {
        /**
         * The bean may be null, in which case province, city and district stay "" and no desktop
         * weather is written.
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
