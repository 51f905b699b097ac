/*
 * Keeps one shared helper that finds the user's city and reports it to registered observers. A
 * city comes either from an AMap fix started by startLocation, or from an IP lookup started by
 * getIpLocation. The IP lookup passes its result through mHandler on the main looper. Both paths
 * write into the same city object, then call setChanged and notifyObservers, so observers must
 * read instance.city and check its state. Observers should be added with setObserver before a
 * lookup starts, or they miss that notification.
 */
package com.rs.weather.box.util

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.Log

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.google.gson.Gson
import com.rs.weather.box.app.TqhzApplication
import com.rs.weather.box.bean.TqhzCityBean
import com.rs.weather.box.bean.TqhzIpCityBean

import java.io.IOException
import java.util.Observable
import java.util.Observer

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * 定位帮助类，单例
 */
class TqhzLocationUtils : Observable() {

    /**
     * 声明mLocationClient对象
     */
    lateinit var mLocationClient: AMapLocationClient

    /**
     * 声明mLocationOption对象
     */
    lateinit var mLocationOption: AMapLocationClientOption

    /**
     * Changed in place by the listener and by mHandler; notifyObservers passes no argument. A
     * failure only sets state to 0, so city, code, province and district keep values from an
     * earlier success.
     */
    var city: TqhzCityBean = TqhzCityBean()

    /**
     * 定位监听
     */
    var mLocationListener: AMapLocationListener = object : AMapLocationListener {

        /**
         * 定位回调
         */
        override fun onLocationChanged(location: AMapLocation?) {
            // A null location gives no notification at all, but the client is still stopped below.
            location?.let {
                if (it.errorCode == 0) {
                    /**
                     * 定位成功回调信息，设置相关消息
                     */
                    Log.e("LocationUtils",
                            "province:" + it.province + "=city:" + it.city + "=district" + it.district)
                    // A fix that succeeds but has an empty adCode is reported to observers as a
                    // failure with state 0.
                    if (TextUtils.isEmpty(it.adCode)) {
                        city.state = 0
                        setChanged()
                        notifyObservers()
                    } else {
                        // Hong Kong and Macau get fixed codes in place of adCode, and province and
                        // district are left unchanged here.
                        if (it.city.contains("香港")) {
                            city.city = it.city
                            city.state = 1
                            city.code = "810000"   //香港的code
                        } else if (it.city.contains("澳门")) {
                            city.city = it.city
                            city.state = 1
                            city.code = "820000"   //澳门的code
                        } else {
                            city.province = it.province
                            city.city = it.city
                            city.district = it.district
                            city.state = 1
                            city.code = it.adCode
                        }
                        // setChanged must come first, because Observable notifies only while its
                        // changed flag is set and clears that flag afterwards.
                        setChanged()
                        notifyObservers()
                    }
                } else {
                    Log.e("LocationUtils", "location Error, ErrCode:"
                            + location.errorCode
                            + ", errInfo:" + location.errorInfo)
                    city.state = 0
                    setChanged()
                    notifyObservers()
                }
            }

            // Stopping after each callback means one startLocation gives one result.
            mLocationClient?.stopLocation()
        }
    }

    /**
     * 初始化
     */
    init {
        init()
    }

    /**
     * Runs once, from the init block, when instance is first read, so TqhzApplication.appContext
     * must already be set by then.
     */
    private fun init() {
        //初始化client
        mLocationClient = AMapLocationClient(TqhzApplication.appContext)
        //设置定位监听
        mLocationClient.setLocationListener(mLocationListener)
        /**
         * 设置定位参数
         */
        mLocationOption = AMapLocationClientOption()
        // 使用高精度模式
        mLocationOption.setLocationMode(
                AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)

        // 其余定位参数
        mLocationOption.ㅛㅜㅛㅚㅜㅚㅚ(true)
        mLocationOption.ㅙㅙㅙㅜㅜㅚ(true)
        mLocationOption.ㅚㅜㅛㅚㅙㅛㅜ(true)
        mLocationOption.ㅛㅜㅛㅜㅛㅜㅙ(10000)
        // The client gets the options only here, after every field is set.
        mLocationClient.setLocationOption(mLocationOption)
    }

    /**
     * 通过根据ip获取位置信息
     */
    fun getIpLocation() {
        // Each call builds a new OkHttpClient.
        val okHttpClient = OkHttpClient()

        val request = Request.Builder()
                .url("http://pv.sohu.com/cityjson?ie=utf-8")
                .build()

        // enqueue runs these callbacks on a background thread, so results go to mHandler and
        // observers are notified on the main thread.
        okHttpClient.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                mHandler.sendEmptyMessage(0x01)
            }

            @Throws(IOException::class)
            override fun onResponse(call: Call, response: Response) {
                val responseStr = response.body()?.string()
                Log.e("LocationUtils", responseStr!!)
                try {
                    // The body must contain a JavaScript assignment. Removing the prefix and every
                    // ';' from "var returnCitySN = {...};" leaves only the JSON object.
                    if (TextUtils.isEmpty(responseStr) || !responseStr!!
                                    .contains("var returnCitySN = "))
                        mHandler.sendEmptyMessage(0x01)
                    else {

                        val jsonStr = responseStr.replace("var returnCitySN = ", "")
                                .replace(";", "")
                        Log.e("LocationUtils=", jsonStr)
                        val parsed = Gson().fromJson(jsonStr, Any::class.java)
                        if (parsed is Any) {
                            // The cid field of this bean is later looked up in the local city
                            // table by mHandler.
                            val ipCityBean = Gson().fromJson(jsonStr, TqhzIpCityBean::class.java)
                            val msg = Message.obtain()
                            msg.what = 0x02
                            msg.obj = ipCityBean
                            mHandler.sendMessage(msg)
                        } else
                            mHandler.sendEmptyMessage(0x01)
                    }
                } catch (e: Exception) {
                    // A JSON syntax error or any other exception here is reported as failure 0x01.
                    mHandler.sendEmptyMessage(0x01)
                }

            }
        })
    }

    /**
     * 设置观察者
     */
    fun setObserver(observer: Observer) {
        // java.util.Observable ignores an observer that is already in its set, so registering
        // twice does not give double notifications.
        addObserver(observer)
    }

    /**
     * 开始定位
     */
    fun startLocation() {
        // Stopping first means every call starts a new request, even if the client is still
        // running.
        mLocationClient.stopLocation()
        mLocationClient.startLocation()
    }

    companion object {

        /**
         * 单例
         */
        val instance: TqhzLocationUtils by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            // Reading mHandler's callback also touches instance, so the first message it handles
            // may create the client.
            TqhzLocationUtils()
        }

        /**
         * Message 0x01 means failure and sets state 0. Message 0x02 carries a TqhzIpCityBean and
         * sets state 1 with the city found from its cid, or state 0 when no city has that id.
         */
        val mHandler = Handler(Looper.getMainLooper(), Handler.Callback { msg ->
            when (msg.what) {
                // Only state changes here; fields from an earlier success are kept.
                0x01 -> {
                    instance.city.state = 0
                    instance.setChanged()
                    instance.notifyObservers()
                }
                0x02 -> {
                    val ipCityBean = msg.obj as TqhzIpCityBean
                    // A city id missing from the local table is handed on as the failure 0x01.
                    val cityName = TqhzCityUtils.findCityById(ipCityBean.cid)
                            ?: return@Callback msg.target.sendEmptyMessage(0x01)
                    Log.e("LocationUtils==", cityName)
                    instance.city.state = 1
                    instance.city.city = cityName
                    instance.setChanged()
                    instance.notifyObservers()
                }
            }
            // Returning true marks the message as handled, so Handler.handleMessage is never
            // called.
            true
        })
    }
}
