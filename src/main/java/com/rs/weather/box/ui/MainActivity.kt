/*
 * Runs the app's main screen: a bottom bar of five tabs, each of which shows its own fragment
 * inside ll_content. initView creates the home fragment, shows it through setDefaultFragment, and
 * then registers one click listener per tab. Every listener follows the same steps. It queues
 * hides for all existing fragments and resets every tab to its unselected look. It sets the status
 * bar font, then adds its fragment on first use or shows it after that. Finally it highlights its
 * tab, commits and records currentFragment. The isSelected flags on ll_one to ll_five are the
 * shared state that stops a tab from reloading itself, and a back press closes the screen only
 * when a second press follows within two seconds.
 */
package com.rs.weather.box.ui

import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

import com.rs.weather.box.R
import com.rs.weather.box.ui.air.TqhzAirQualityFragment
import com.rs.weather.box.ui.base.TqhzBaseActivity
import com.rs.weather.box.ui.cooling.TqhzCoolingFragment
import com.rs.weather.box.ui.home.TqhzDay15Fragment
import com.rs.weather.box.ui.home.TqhzHomeFragment
import com.rs.weather.box.ui.multifun.TqhzMultifunFragment
import com.rs.weather.box.util.ToastUtils
import com.rs.weather.box.util.TqhzMmkvUtil
import com.umeng.analytics.MobclickAgent

import kotlinx.android.synthetic.main.tqhz_main_layout.*

import com.gyf.immersionbar.ImmersionBar
import widget.common.app.Builder

/***
 * 首页
 *
 */
class MainActivity : TqhzBaseActivity() {
    /**
     * Does nothing here; all setup of this screen happens in initView.
     */
    override fun initData() {
    }

    // 首页
    private var homeFragment: TqhzHomeFragment? = null

    // 15天
    private var dayFragment: TqhzDay15Fragment? = null

    // 空气质量
    private var airQualityFragment: TqhzAirQualityFragment? = null

    // 功能
    private var mTqhzMultifunFragment: TqhzMultifunFragment? = null

    // 当前显示的Fragment
    var currentFragment: Fragment? = null

    // 降温
    private var tqhzCoolingFragment: TqhzCoolingFragment? = null

    var builder: Builder? = null

    var loadTime: Long = 0

    /**
     * 上次按返回键的时间
     */
    private var firstTime: Long = 0

    /**
     * Queues a hide for every fragment created so far and skips the null ones, which were never
     * added. The tab being opened is hidden too if it exists, but its later show call in the same
     * transaction runs after the hide, so it ends up visible.
     */
    private fun hideFragment(transaction: FragmentTransaction) {

        homeFragment?.let { transaction.hide(it) }
        airQualityFragment?.let { transaction.hide(it) }
        dayFragment?.let { transaction.hide(it) }
        mTqhzMultifunFragment?.let { transaction.hide(it) }
        tqhzCoolingFragment?.let { transaction.hide(it) }

    }

    /**
     * Needs homeFragment to be non-null, because the !! below throws otherwise; initView creates
     * it just before calling this. The home tab uses light status bar text (dark font false), the
     * same as its click listener.
     */
    private fun setDefaultFragment() {
        val statusBar = ImmersionBar.with(this@MainActivity)
        statusBar.statusBarDarkFont(false)
        statusBar.init()

        val fragmentManager = supportFragmentManager
        // 开启事务
        val transaction = fragmentManager.beginTransaction()
        // Replace, not add, so the first visit puts only the home tab into ll_content; later
        // switches rely on hide and show, and a fragment created later is added beside the others.
        transaction.replace(R.id.ll_content, homeFragment!!)
        transaction.commit()
        tv_one.setTextColor(resources.getColor(R.color.tqhz_tab_selected))
        iv_one.setImageResource(R.mipmap.tqhz_o)
        ll_one.isSelected = true
        // Keeps track of the visible fragment the same way each tab listener does.
        currentFragment = homeFragment
    }

    /**
     * Puts all five tabs into their unselected colour, icon and isSelected state, and makes the
     * bottom bar white. Callers run this before they highlight their own tab, so exactly one tab
     * ends up highlighted. Clearing isSelected here also reopens the early-return guard for every
     * other tab.
     */
    private fun updateDefault() {
        ll_one.isSelected = false
        ll_two.isSelected = false
        ll_three.isSelected = false
        ll_four.isSelected = false
        ll_five.isSelected = false
        ll_bot.setBackgroundColor(resources.getColor(R.color.tqhz_white))
        tv_one.setTextColor(resources.getColor(R.color.tqhz_tab_unselected))
        tv_four.setTextColor(resources.getColor(R.color.tqhz_tab_unselected))
        tv_two.setTextColor(resources.getColor(R.color.tqhz_tab_unselected))
        tv_three.setTextColor(resources.getColor(R.color.tqhz_tab_unselected))
        tv_five.setTextColor(resources.getColor(R.color.tqhz_tab_unselected))

        iv_one.setImageResource(R.mipmap.tqhz_ho)
        iv_four.setImageResource(R.mipmap.tqhz_ws_unselect)
        iv_two.setImageResource(R.mipmap.tqhz_fast_unp)
        iv_three.setImageResource(R.mipmap.tqhz_gj_unb)
        iv_five.setImageResource(R.mipmap.tqhz_kz_unsel)
    }

    /**
     * Sets the stored "isComplateTip" flag to false each time the main view is built. It then
     * makes sure the home fragment exists before setDefaultFragment uses it.
     */
    override fun initView(savedInstanceState: Bundle?) {
        TqhzMmkvUtil.set("isComplateTip", false)

        if (homeFragment == null) {
            homeFragment = TqhzHomeFragment()
        }
        setDefaultFragment()


        // 首页
        ll_one.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Tapping the tab that is already open returns at once, so no empty transaction is
                // committed and the analytics event does not fire again.
                if (ll_one.isSelected) {
                    return
                } else {
                    val fragmentManager = supportFragmentManager
                    // 开启事务
                    val transaction = fragmentManager.beginTransaction()
                    // The hide must come before the show or add below, and updateDefault must come
                    // before this tab's highlight, or the highlight would be wiped out.
                    hideFragment(transaction)
                    updateDefault()
                    // Only the home tab and the cooling tab (ll_four) log an analytics event when
                    // the user switches to them.
                    MobclickAgent.onEvent(this@MainActivity, "qlzq")

                    // Home asks for light status bar text; the other four tabs pass true for dark
                    // text.
                    val statusBar = ImmersionBar.with(this@MainActivity)
                    statusBar.statusBarDarkFont(false)
                    statusBar.init()

                    // This is normally non-null because initView created it, so the add branch
                    // only runs if the field has been cleared.
                    if (homeFragment == null) {
                        homeFragment = TqhzHomeFragment()
                        // A newly created fragment is added, so the tabs just hidden stay in
                        // ll_content.
                        transaction.add(R.id.ll_content, homeFragment!!)
                    } else {
                        transaction.show(homeFragment!!)
                    }
                    tv_one.setTextColor(resources.getColor(R.color.tqhz_tab_selected))
                    iv_one.setImageResource(R.mipmap.tqhz_o)
                    ll_one.isSelected = true
                    // 事务提交
                    transaction.commit()
                    // Every tab listener updates this after its commit.
                    currentFragment = homeFragment
                }
            }
        })
        // 15天
        ll_two.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                // Uses the same guard and sequence as the home tab. Its selected icon is
                // tqhz_fast_p, which pairs with the tqhz_fast_unp that updateDefault sets.
                if (ll_two.isSelected) {
                    return
                } else {

                    val fragmentManager = supportFragmentManager
                    // 开启事务
                    val transaction = fragmentManager.beginTransaction()
                    hideFragment(transaction)
                    updateDefault()
                    val statusBar = ImmersionBar.with(this@MainActivity)
                    statusBar.statusBarDarkFont(true)
                    statusBar.init()
                    // The fragment is made lazily on the first visit. Later visits reuse the same
                    // instance, so its state survives tab switches.
                    if (dayFragment == null) {
                        dayFragment = TqhzDay15Fragment()
                        transaction.add(R.id.ll_content, dayFragment!!)
                    } else {
                        transaction.show(dayFragment!!)
                    }
                    tv_two.setTextColor(resources.getColor(R.color.tqhz_tab_selected))
                    iv_two.setImageResource(R.mipmap.tqhz_fast_p)
                    ll_two.isSelected = true
                    // 事务提交
                    transaction.commit()
                    currentFragment = dayFragment
                }
            }
        })

        // 空气质量
        ll_five.setOnClickListener(object : View.OnClickListener {
            // The air quality tab is wired to the ll_five, tv_five and iv_five views, even though
            // it is registered third here.
            override fun onClick(v: View?) {

                if (ll_five.isSelected) {
                    return
                } else {

                    val fragmentManager = supportFragmentManager
                    // 开启事务
                    val transaction = fragmentManager.beginTransaction()
                    hideFragment(transaction)
                    updateDefault()
                    val statusBar = ImmersionBar.with(this@MainActivity)
                    statusBar.statusBarDarkFont(true)
                    statusBar.init()
                    if (airQualityFragment == null) {
                        airQualityFragment = TqhzAirQualityFragment()
                        transaction.add(R.id.ll_content, airQualityFragment!!)
                    } else {
                        transaction.show(airQualityFragment!!)
                    }
                    tv_five.setTextColor(resources.getColor(R.color.tqhz_tab_selected))
                    iv_five.setImageResource(R.mipmap.tqhz_kz_sel)
                    ll_five.isSelected = true
                    // 事务提交
                    transaction.commit()
                    currentFragment = airQualityFragment
                }
            }
        })


        // 功能
        ll_three.setOnClickListener(object : View.OnClickListener {
            // The functions tab uses ll_three and switches its icon between tqhz_gj_unb and
            // tqhz_gj_sel.
            override fun onClick(v: View?) {
                if (ll_three.isSelected) {
                    return
                } else {
                    val fragmentManager = supportFragmentManager
                    // 开启事务
                    val transaction = fragmentManager.beginTransaction()
                    hideFragment(transaction)
                    updateDefault()

                    val statusBar = ImmersionBar.with(this@MainActivity)
                    statusBar.statusBarDarkFont(true)
                    statusBar.init()

                    if (mTqhzMultifunFragment == null) {
                        mTqhzMultifunFragment = TqhzMultifunFragment()
                        transaction.add(R.id.ll_content, mTqhzMultifunFragment!!)
                    } else {
                        transaction.show(mTqhzMultifunFragment!!)
                    }
                    tv_three.setTextColor(resources.getColor(R.color.tqhz_tab_selected))
                    iv_three.setImageResource(R.mipmap.tqhz_gj_sel)
                    ll_three.isSelected = true
                    // 事务提交
                    transaction.commit()
                    currentFragment = mTqhzMultifunFragment
                }
            }
        })

        // 降温
        ll_four.setOnClickListener(object : View.OnClickListener {
            // The cooling tab uses ll_four and logs the "wxtq_rl" event before it shows its
            // fragment.
            override fun onClick(v: View?) {
                if (ll_four.isSelected) {
                    return
                } else {
                    val fragmentManager = supportFragmentManager
                    // 开启事务
                    val transaction = fragmentManager.beginTransaction()
                    hideFragment(transaction)
                    updateDefault()
                    MobclickAgent.onEvent(this@MainActivity, "wxtq_rl")
                    val statusBar = ImmersionBar.with(this@MainActivity)
                    statusBar.statusBarDarkFont(true)
                    statusBar.init()

                    if (tqhzCoolingFragment == null) {
                        tqhzCoolingFragment = TqhzCoolingFragment()
                        transaction.add(R.id.ll_content, tqhzCoolingFragment!!)
                    } else {
                        transaction.show(tqhzCoolingFragment!!)
                    }
                    tv_four.setTextColor(resources.getColor(R.color.tqhz_tab_selected))
                    iv_four.setImageResource(R.mipmap.tqhz_ws_select)
                    ll_four.isSelected = true
                    // 事务提交
                    transaction.commit()
                    currentFragment = tqhzCoolingFragment
                }
            }
        })
    }

    /**
     * The returned layout must hold ll_content and every tab view used above, because they are
     * reached through the synthetic import of tqhz_main_layout.
     */
    override fun setLayoutId(): Int {
        return R.layout.tqhz_main_layout
    }

    /**
     * Bound to the thread that creates the activity; onDestroy removes anything queued on it.
     */
    val handler = Handler()

    /**
     * 两次返回键间隔不超过2秒时退出
     */
    override fun onBackPressed() {

        val secondTime = System.currentTimeMillis()
        // firstTime starts at 0, so the first press always shows the toast. For example, a press
        // at 10000 ms stores 10000. A press at 11500 gives 1500, which is no more than 2000, so
        // the activity finishes. A press at 12500 instead gives 2500, which shows the toast again
        // and starts a new window. A gap of exactly 2000 ms also finishes.
        if (secondTime - firstTime > 2000) {
            ToastUtils.showShort("再按一次退出程序")
            firstTime = secondTime
        } else {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Passing null removes every pending callback and message, so none of them can run against
        // a destroyed activity.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        // Only hands the event to the base class and adds no handling of its own.
        return super.onKeyUp(keyCode, event)
    }


}
