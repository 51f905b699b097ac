/*
 * Shows one weather page per selected city in a swipeable pager, with a header label naming the
 * current city and a dot indicator that appears only when there are several cities. The city list
 * comes from TqhzCityUtils and is loaded again, followed by a full page rebuild, after a
 * successful location update, after EventBus city events, and when the fragment is shown again
 * after a location event. Paging keeps mPosition and the header in step and posts the city id on
 * EventBus. The host can hide the toolbar, lock paging and fade the toolbar background in with
 * scroll distance through change.
 */
package com.rs.weather.box.ui.home

import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.rs.weather.box.app.TqhzApplication
import com.rs.weather.box.bean.TqhzAdressManagerBean
import com.rs.weather.box.bean.TqhzCityBean
import com.rs.weather.box.bean.TqhzMessageEvent
import com.rs.weather.box.ui.adress.TqhzCityManagerActivity
import com.rs.weather.box.ui.base.TqhzBaseFragment
import com.rs.weather.box.util.TqhzCityUtils
import com.rs.weather.box.util.TqhzLocationUtils
import com.rs.weather.box.util.TqhzMmkvUtil
import com.rs.weather.box.util.TqhzRxUtils
import com.rs.weather.box.util.TqhzStatusBarUtil
import com.rs.weather.box.R
import java.util.Observable
import java.util.Observer
import kotlinx.android.synthetic.main.tqhz_fragment_home.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TqhzHomeFragment : TqhzBaseFragment() {
    /**
     * Holds only the RGB bits of the resource colour, because the & 0xffffff mask clears the alpha
     * byte; change then ORs its own alpha into the top byte.
     */
    private var color =
        ContextCompat.getColor(TqhzApplication.contextHolder.applicationContext, R.color.c_50136FFF) and 0xffffff
    /**
     * Read with !! by the adapter, the header code and setIndicatorVisibility, so it must be
     * loaded before the adapter is first queried.
     */
    var citys: MutableList<TqhzAdressManagerBean>? = null
    private lateinit var viewpagerAdapter: MyViewPagerAdapter
    /**
     * Set by a "city_location" event and cleared by onHiddenChanged, so a location change causes
     * one reload the next time the fragment is shown.
     */
    var locationFlag = false
    /**
     * Index of the page last selected through toPage; toCityManager uses it to pick the city it
     * marks.
     */
    var mPosition = 0
    private var isTop = false
    override fun setLayoutResId(): Int {
        return R.layout.tqhz_fragment_home
    }

    override fun initData() {
    }

    override fun initView() {
        // Registered here and unregistered in onDestroy, so onEvent runs only between those two
        // calls.
        EventBus.getDefault().register(this)
        // Must run before the adapter is set below, because getCount dereferences citys.
        citys = TqhzCityUtils.getSelectCitys()
        TqhzStatusBarUtil.setPaddingSmart(requireActivity(), toolbar)
        viewpagerAdapter = MyViewPagerAdapter(childFragmentManager)
        viewpager.adapter = viewpagerAdapter
        indicator.setViewPager(viewpager)
        toolbar.visibility = View.VISIBLE
        setIndicatorVisibility()
        // With no cities the error layout and app name are shown and no location is requested.
        // Otherwise the header uses the first city's district, then its city, then its province,
        // then "".
        if (citys!!.size == 0) {
            ll_net_error.visibility = View.VISIBLE
            tvHeadAddress.setText(resources.getString(R.string.app_name) ?:"")
        } else {
            ll_net_error.visibility = View.GONE
            viewpager.offscreenPageLimit = 1
            tvHeadAddress.setText(
                if (!TextUtils.isEmpty(citys!![0].district)) citys!![0].district else
                    if (!TextUtils.isEmpty(citys!![0].city)) citys!![0].city else
                        citys!![0].province ?:""
            )
            requestLocation()
        }
        // Lets the indicator redraw its dots each time notifyDataSetChanged is called after a
        // reload.
        viewpagerAdapter.registerDataSetObserver(indicator.dataSetObserver)

        viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                toPage(position)
            }
        })
        TqhzRxUtils.doubleClick(ivHomeAddAddress, object : TqhzRxUtils.OnEvent {
            override fun onEventClick() {
                toCityManager()
            }

        })

        TqhzRxUtils.doubleClick(llAddress, object : TqhzRxUtils.OnEvent {
            override fun onEventClick() {
                toCityManager()
            }

        })

    }

    private fun requestLocation() {
        // Setting the observer replaces any earlier one. Only state 1 with an updateLocation
        // result of 1 leads to a reload and a jump to page 0; every other state or result is
        // ignored.
        TqhzLocationUtils.instance.setObserver(object : Observer {
            override fun update(o: Observable?, arg: Any?) {
                var city: TqhzCityBean = (o as TqhzLocationUtils).city
                if (city.state != null) {
                    if (city.state == 1) {
                        val result = TqhzCityUtils.updateLocation(city)
                        if (result == 1) {
                            citys = mutableListOf()
                            citys = TqhzCityUtils.getSelectCitys()
                            viewpagerAdapter.notifyDataSetChanged()
                            viewpager.offscreenPageLimit = 1
                            viewpager.setCurrentItem(0)
                            tvHeadAddress.setText(
                                if (!TextUtils.isEmpty(citys!![0].district)) citys!![0].district else
                                    if (!TextUtils.isEmpty(citys!![0].city)) citys!![0].city else
                                        citys!![0].province ?:""
                            )
                            setIndicatorVisibility()
                        }
                    }
                }
            }
        })
        TqhzLocationUtils.instance.startLocation()
    }

    /**
     * The error layout is only ever hidden here, never shown. The indicator needs at least two
     * cities: sizes 0 and 1 hide it.
     */
    private fun setIndicatorVisibility() {
        if (citys!!.size > 0) {
            ll_net_error.visibility = View.GONE
        }
        if (citys!!.size == 0 || citys!!.size == 1) {
            indicator.visibility = View.GONE
        } else {
            indicator.visibility = View.VISIBLE
        }
    }

    /**
     * Marks the city on the current page with updateCityBean(…, true) only when mPosition is
     * inside the list, then sets both MMKV flags before opening the city manager.
     */
    private fun toCityManager() {
        if (citys!=null&&citys!!.size>mPosition){
            TqhzCityUtils.updateCityBean(citys!![mPosition], true)
        }
        TqhzMmkvUtil.set("isFirst", true)
        TqhzMmkvUtil.set("isFirst1", true)
        startActivity(Intent(activity!!, TqhzCityManagerActivity::class.java))
    }

    /**
     * The header follows the same district, city, province fallback. The posted event carries
     * login "up", which this fragment's own onEvent ignores through its else branch.
     */
    private fun toPage(position: Int) {
        mPosition = position
        tvHeadAddress.text = if (!TextUtils.isEmpty(citys!![position].district))
            citys!![position].district else
            if (!TextUtils.isEmpty(citys!![position].city))
                citys!![position].city else citys!![position].province ?:""
        EventBus.getDefault().post(TqhzMessageEvent(citys!![position].cityId, "up"))
    }

    /**
     * getItemPosition returns POSITION_NONE, so every notifyDataSetChanged drops and rebuilds all
     * pages from the current citys. Without this, pages kept from the old list would keep showing
     * cities that were removed or moved.
     */
    inner class MyViewPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            return TqhzHomeCityWeatherFragment.getInstance(1, citys!![position])
        }

        override fun getCount(): Int {
            return citys!!.size
        }

        override fun getItemPosition(`object`: Any): Int {
            return POSITION_NONE
        }
    }

    /**
     * true hides the toolbar, locks swiping and sets isTop; false reverses all three.
     */
    fun hidden(isHidden: Boolean) {
        if (isHidden) {
            toolbar.visibility = View.GONE
            isTop = true
            viewpager.setScroll(false)//禁止滑动
        } else {
            toolbar.visibility = View.VISIBLE
            viewpager.setScroll(true)
            isTop = false
        }
    }


    fun getColor(): Int {
        return color
    }

    fun setColor(color: Int) {
        this.color = color
    }

    fun setTop(top: Boolean) {
        isTop = top
    }

    fun isTop(): Boolean {
        return isTop
    }

    fun change(fadeDistance: Int, scrollDy: Int) {
        val minDy = Math.min(fadeDistance, scrollDy)
        val realDy = if (minDy > fadeDistance) fadeDistance else minDy
        // Alpha is realDy * 255 / fadeDistance, shifted into the top byte over the RGB kept in
        // color. Example: fadeDistance 400, scrollDy 200 gives alpha 127; scrollDy at or above 400
        // caps it at 255. A fadeDistance of zero divides by zero.
        toolbar.setBackgroundColor(color or (realDy * 255 / fadeDistance shl 24))
    }

    /**
     * Resets the toolbar to the transparent colour. onEvent does the same after jumping to a
     * chosen city.
     */
    fun setTrans() {
        toolbar.setBackgroundColor(resources.getColor(R.color.tran))
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on the main thread. "city_select" reloads the list and jumps without animation to the
     * page whose cityId equals message.code. For example, with cities [A, B, C] and code equal to
     * B's id, indexId becomes 1 and the header shows B. If no id matches, indexId stays 0 and the
     * header shows the first city. When the page actually changes, the listener's onPageSelected
     * calls toPage.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(message: TqhzMessageEvent) {
        when (message.login) {
            "city_select" -> {
                //页面跳转
                var code = message.code
                Log.i("HomeFragment", "===$code")
                citys = mutableListOf()
                citys = TqhzCityUtils.getSelectCitys()
                viewpagerAdapter.notifyDataSetChanged()
                viewpager.offscreenPageLimit = 1
                var indexId: Int = 0
                citys!!.forEach {
                    if (it.cityId == code) {
                        indexId = citys!!.indexOf(it)
                        viewpager.setCurrentItem(
                            indexId, false
                        )//跳转不需要true动画
                        toolbar.setBackgroundColor(resources.getColor(R.color.tran))
                        Log.i("HomeFragment", "===to${citys!!.indexOf(it)}")
                    }
                }
                tvHeadAddress.setText(
                    if (!TextUtils.isEmpty(citys!![indexId].district)) citys!![indexId].district else
                        if (!TextUtils.isEmpty(citys!![indexId].city)) citys!![indexId].city else
                            citys!![indexId].province ?:""
                )
                setIndicatorVisibility()
            }
            "city_select_change" -> {
                Log.i("HomeFragment", "===city_select_change")
                citys = mutableListOf()
                citys = TqhzCityUtils.getSelectCitys()
                viewpagerAdapter.notifyDataSetChanged()
                viewpager.offscreenPageLimit = 1
                viewpager.setCurrentItem(0)
                tvHeadAddress.setText(
                    if (!TextUtils.isEmpty(citys!![0].district)) citys!![0].district else
                        if (!TextUtils.isEmpty(citys!![0].city)) citys!![0].city else
                            citys!![0].province ?:""
                )
                setIndicatorVisibility()
            }
            "city_location" -> {
                //定位信息更新
                Log.i("HomeFragment", "===city_location")
                locationFlag = true
            }
            else -> {
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        //Fragment隐藏切换回来时
        if (!hidden && locationFlag) {
            locationFlag = false
            citys = mutableListOf()
            citys = TqhzCityUtils.getSelectCitys()
            viewpagerAdapter.notifyDataSetChanged()
            viewpager.offscreenPageLimit = 1
            viewpager.setCurrentItem(0)
            tvHeadAddress.setText(
                if (!TextUtils.isEmpty(citys!![0].district)) citys!![0].district else
                    if (!TextUtils.isEmpty(citys!![0].city)) citys!![0].city else
                        citys!![0].province ?:""
            )
            setIndicatorVisibility()
        }
    }
}
