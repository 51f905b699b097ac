/*
 * Manages the user's saved cities: the upper list holds the cities TqhzCityUtils reports as
 * selected, and the lower list holds the full city table, both shown through CityAdapter with
 * different action labels. Tapping a saved city posts city_select with its id and closes the
 * screen. Deleting or adding a city writes through TqhzCityUtils, then changed() reloads the saved
 * list and posts city_select_change.
 */
package com.rs.weather.box.ui.adress

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rs.weather.box.R
import com.rs.weather.box.bean.TqhzAdressManagerBean
import com.rs.weather.box.bean.TqhzMessageEvent
import com.rs.weather.box.ui.base.TqhzBaseActivity
import com.rs.weather.box.util.ToastUtils
import com.rs.weather.box.util.TqhzCityUtils
import com.rs.weather.box.util.TqhzStatusBarUtil
import org.greenrobot.eventbus.EventBus

/**
 * 城市管理：上面是已添加的城市（点击切换到该城市，“删除”移除），下面是可添加的城市表（点击添加）。
 * 切换发 city_select，列表有变化发 city_select_change。
 */
class TqhzCityManagerActivity : TqhzBaseActivity() {
    private val cityAdapter = CityAdapter("删除")
    private val tableAdapter = CityAdapter("添加")

    override fun setLayoutId(): Int {
        return R.layout.tqhz_activity_city_manager
    }

    override fun initView(savedInstanceState: Bundle?) {
        TqhzStatusBarUtil.setPaddingSmart(this, findViewById(R.id.rl_top))
        TqhzStatusBarUtil.darkMode(this)
        findViewById<TextView>(R.id.tv_title).text = "城市管理"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<RecyclerView>(R.id.rv_city).adapter = cityAdapter
        findViewById<RecyclerView>(R.id.rv_table).adapter = tableAdapter
        cityAdapter.setOnItemClickListener { _, _, position ->
            EventBus.getDefault().post(TqhzMessageEvent(cityAdapter.data[position].cityId, "city_select"))
            finish()
        }
        // Only the action text of saved rows is registered as a clickable child view; rows of the
        // table react to a tap anywhere in the row.
        cityAdapter.addChildClickViewIds(R.id.tv_action)
        cityAdapter.setOnItemChildClickListener { _, _, position ->
            // 首页收到 city_select_change 后读第一座城市，所以至少留一座
            if (cityAdapter.data.size == 1) return@setOnItemChildClickListener ToastUtils.showShort("至少保留一个城市")
            TqhzCityUtils.removeCity(cityAdapter.data[position].cityId)
            changed()
        }
        // A false result from addCity is treated as an already-added city and leaves the saved
        // list untouched.
        tableAdapter.setOnItemClickListener { _, _, position ->
            if (TqhzCityUtils.addCity(tableAdapter.data[position])) changed() else ToastUtils.showShort("该城市已添加")
        }
    }

    override fun initData() {
        cityAdapter.setNewInstance(TqhzCityUtils.getSelectCitys())
        tableAdapter.setNewInstance(TqhzCityUtils.getCityTable().toMutableList())
    }

    /**
     * The saved list is reloaded from TqhzCityUtils rather than edited in place, so it shows
     * exactly what was stored; the event carries -1 in its id slot.
     */
    private fun changed() {
        cityAdapter.setNewInstance(TqhzCityUtils.getSelectCitys())
        EventBus.getDefault().post(TqhzMessageEvent(-1, "city_select_change"))
    }

    class CityAdapter(private val action: String) :
        BaseQuickAdapter<TqhzAdressManagerBean, BaseViewHolder>(R.layout.tqhz_item_city) {
        override fun convert(holder: BaseViewHolder, item: TqhzAdressManagerBean) {
            // Joins the non-empty name parts and drops repeats, so province 北京, city 北京, district
            // 朝阳 is shown as 北京 朝阳.
            holder.setText(R.id.tv_name, listOf(item.province, item.city, item.district).filterNot { it.isNullOrEmpty() }.distinct().joinToString(" "))
                .setText(R.id.tv_action, action)
        }
    }
}
