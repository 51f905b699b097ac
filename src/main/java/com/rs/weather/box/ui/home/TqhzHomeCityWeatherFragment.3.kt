package com.rs.weather.box.ui.home

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Point
import android.graphics.Rect
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.rs.weather.box.R
import com.rs.weather.box.adapter.TqhzAqi5DayAdapter
import com.rs.weather.box.adapter.TqhzGridPagerSnapHelper
import com.rs.weather.box.adapter.TqhzWeather15DayAdapter
import com.rs.weather.box.bean.TqhzAdressManagerBean
import com.rs.weather.box.bean.TqhzMessageEvent
import com.rs.weather.box.bean.TqhzWeather.MojiAqiForecastBean
import com.rs.weather.box.dialog.LoadingDialog
import com.rs.weather.box.ui.base.TqhzBaseVMFragment
import com.rs.weather.box.util.TqhzCityUtils
import com.rs.weather.box.util.TqhzScreenUtil
import com.rs.weather.box.util.TqhzStatusBarUtil
import com.rs.weather.box.view.JudgeNestedScrollView
import com.rs.weather.box.vm.WeatherViewModelTqhz
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlin.math.abs

class TqhzHomeCityWeatherFragment : TqhzBaseVMFragment<WeatherViewModelTqhz>() {
    var isInitView = false
    override fun initViewModel() {

    }

    private fun showOrHide() {
        view!!.findViewById<TabLayout>(R.id.magic_indicator).visibility = View.GONE
        view!!.findViewById<ViewPager>(R.id.view_pager).visibility = View.GONE
        view!!.findViewById<RelativeLayout>(R.id.rl_zx).visibility = View.GONE
    }

    private fun to5dayLis(day5List: List<MojiAqiForecastBean>?) {
        // A null or empty forecast leaves the grid untouched.
        if (day5List == null || day5List.isEmpty()) return
        var layoutManager = GridLayoutManager(requireContext(), 5)
        var athList = TqhzAqi5DayAdapter()
        // The grid has 5 columns, so at most the first 5 forecast days are shown.
        if (day5List.size > 5) {
            // The cast assumes the caller passed a MutableList. A read-only list fails here.
            athList.setNewInstance((day5List as MutableList<MojiAqiForecastBean>?)!!.subList(0, 5))
        } else {
            athList.setNewInstance((day5List as MutableList<MojiAqiForecastBean>?)!!)
        }
    }

    override fun initData() {
        init(true)

    }

    public var addressManagerBean: TqhzAdressManagerBean? = null

    var weather15dayAdapter: TqhzWeather15DayAdapter? = null
    private var loadingDialog: LoadingDialog? = null

    override fun initView() {
        isInitView = true
        //注册事件
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        TqhzStatusBarUtil.setPaddingSmart(activity!!, view!!.findViewById<Toolbar>(R.id.rl_info_top_bar))
        // The snap helper pages the 15-day list 5 items across and 1 row at a time.
        mGallerySnapHelper = TqhzGridPagerSnapHelper(5, 1)
        mGallerySnapHelper!!.attachToRecyclerView(view!!.findViewById<RecyclerView>(R.id.rv15Day))
        weather15dayAdapter = TqhzWeather15DayAdapter()
        view!!.findViewById<RecyclerView>(R.id.rv15Day).adapter = weather15dayAdapter
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.setOnRefreshLoadMoreListener(object :
            OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                init()
                // End the refresh animation after a fixed delay
                Handler().postDelayed(RefreshRunnable(refreshLayout), 2000)
            }

        })
        view!!.findViewById<TextView>(R.id.tv_try_again).setOnClickListener {
            init(true)
        }
        // All three sections start hidden. The visibility events below hide them again and never
        // show them.
        showOrHide()
        view!!.findViewById<ImageView>(R.id.iv_info_back).setOnClickListener {

            (parentFragment as TqhzHomeFragment).change(TqhzScreenUtil.dp2px(170f), 0)
            view!!.findViewById<JudgeNestedScrollView>(R.id.nestedScrollView).fullScroll(View.FOCUS_UP)
            (parentFragment as TqhzHomeFragment).hidden(false)

        }

    }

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
        loadingDialog?.dismiss()
    }

    var isrefresh = false
    /**
     * The bean is written back with updateCityBean only when it is non-null. The parameter names
     * do not match the fields they fill, so go by the assignments.
     */
    private fun updateCityWeather(conditionCode: Int, conditionDay: Int, conditionNight: String?) {
        addressManagerBean?.type = conditionCode
        addressManagerBean?.iconId = conditionDay
        addressManagerBean?.weatherRange = conditionNight
        addressManagerBean?.let { TqhzCityUtils.updateCityBean(it, false) }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        //反注册
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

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
                // Only the page whose city id matches the event code scrolls back to the top.
                // Other pages of the same fragment type ignore the event. Throws if
                // addressManagerBean was never set.
                if (messageEvent.code == addressManagerBean!!.cityId) {
                    homeFragment.setTrans()
                    // The scroll is posted so it runs after the pending layout pass. Scrolling at
                    // once could act on stale content height.
                    view!!.findViewById<JudgeNestedScrollView>(R.id.nestedScrollView).post(object : Runnable {
                        override fun run() {
                            view!!.findViewById<JudgeNestedScrollView>(R.id.nestedScrollView).smoothScrollTo(0, 0)
                        }
                    })
                }

            }
            "top" -> {
                // Acts only while the top bar is visible, so the parent is not reset when the bar
                // is hidden.
                if (view!!.findViewById<Toolbar>(R.id.rl_info_top_bar).visibility == View.VISIBLE) {
                    (parentFragment as TqhzHomeFragment).change(TqhzScreenUtil.dp2px(170f), 0)
                    view!!.findViewById<JudgeNestedScrollView>(R.id.nestedScrollView).fullScroll(View.FOCUS_UP)
                    (parentFragment as TqhzHomeFragment).hidden(false)
                }

            }
        }
    }

    var isVisibleToUser = false
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        this.isVisibleToUser = isVisibleToUser
    }


    override fun onPause() {
        super.onPause()
        // The dialog is dismissed on pause so it does not stay attached to a window that is
        // leaving the screen.
        loadingDialog?.let { ld ->
            if (ld.isShowing) {
                loadingDialog!!.dismiss()
            }
        }
    }

    /**
     * Returns 0 unless the context is an Activity, because the window and decor view exist only
     * there. In landscape the navigation bar sits on the right, so its size is the real screen
     * width minus the content view width. In portrait it is the real screen height minus the
     * bottom of the visible window frame, for example 2340 - 2214 = 126 px.
     */
    fun getNavigationBarHeight(context: Context): Int {
        if (context !is Activity) {
            return 0
        }
        val display = context.window.windowManager.defaultDisplay
        val point = Point()
        display.getRealSize(point)
        val decorView: View = context.window.decorView
        val conf: Configuration = context.resources.configuration
        val mRect: Rect
        val heightDiff: Int
        return if (Configuration.ORIENTATION_LANDSCAPE == conf.orientation) {
            // 获取屏幕右侧虚拟按键区域布局
            val contentView = decorView.findViewById<View>(android.R.id.content)
            // The content view has width 0 before layout, so a call made that early returns the
            // full screen width.
            heightDiff = point.x - contentView.width
            // abs keeps the result non-negative when the content or visible frame reaches past the
            // reported real size.
            abs(heightDiff)
        } else {
            // 获取屏幕底部虚拟按键区域布局
            mRect = Rect()
            decorView.getWindowVisibleDisplayFrame(mRect)
            heightDiff = point.y - mRect.bottom
            abs(heightDiff)
        }
    }

    var mGallerySnapHelper: TqhzGridPagerSnapHelper? = null
}
