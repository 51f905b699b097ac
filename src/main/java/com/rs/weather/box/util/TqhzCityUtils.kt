package com.rs.weather.box.util

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.rs.weather.box.app.TqhzApplication
import com.rs.weather.box.bean.TqhzAdressManagerBean
import com.rs.weather.box.bean.TqhzCityBean

/**
 * 城市管理：已选城市以 JSON 存于 MMKV 的 city_manager，定位城市排在第一位，第一座城市为默认城市；
 * 城市表随应用放在 assets/city.json
 */
object TqhzCityUtils {

    private const val KEY_CITY_MANAGER = "city_manager"
    private val gson = Gson()

    private class CityRow {
        var cityId: Int = 0
        var province: String? = null
        var city: String? = null
        var district: String? = null
        var adCode: String? = null
    }

    private val cityRows: List<CityRow> by lazy {
        val json = TqhzApplication.appContext.assets.open("city.json").bufferedReader().use { it.readText() }
        gson.fromJson<List<CityRow>>(json, object : TypeToken<List<CityRow>>() {}.type)
    }

    @JvmStatic
    fun getSelectCitys(): MutableList<TqhzAdressManagerBean> {
        val json = TqhzMmkvUtil.getString(KEY_CITY_MANAGER)
        if (json.isEmpty()) return mutableListOf()
        return gson.fromJson(json, object : TypeToken<MutableList<TqhzAdressManagerBean>>() {}.type)
    }

    private fun saveCitys(list: List<TqhzAdressManagerBean>) {
        list.forEachIndexed { index, bean -> bean.isDefault = index == 0 }
        TqhzMmkvUtil.set(KEY_CITY_MANAGER, gson.toJson(list))
    }

    @JvmStatic
    fun queryLocationCity(): TqhzAdressManagerBean? = getSelectCitys().firstOrNull { it.isLocation }

    /**
     * 保存定位城市（替换旧的定位城市并排到第一位）；已选列表有变化返回 1，否则返回 0
     */
    @JvmStatic
    fun updateLocation(city: TqhzCityBean): Int {
        val list = getSelectCitys()
        val old = list.firstOrNull { it.isLocation }
        if (old != null && old.province == city.province && old.city == city.city && old.district == city.district) return 0
        val bean = TqhzAdressManagerBean().apply {
            cityId = cityRows.firstOrNull { it.adCode == city.code }?.cityId ?: city.code?.toIntOrNull() ?: 0
            province = city.province
            this.city = city.city
            district = city.district
            isLocation = true
        }
        list.removeAll { it.isLocation || it.cityId == bean.cityId }
        list.add(0, bean)
        saveCitys(list)
        return 1
    }

    /**
     * 按 cityId 写回城市；isSelect 为 true 时记下它为城市管理中当前选中的城市（MMKV select_city_id）
     */
    @JvmStatic
    fun updateCityBean(bean: TqhzAdressManagerBean, isSelect: Boolean) {
        val list = getSelectCitys()
        val index = list.indexOfFirst { it.cityId == bean.cityId }
        if (index == -1) return
        list[index] = bean
        saveCitys(list)
        if (isSelect) TqhzMmkvUtil.setInt("select_city_id", bean.cityId)
    }

    /**
     * 按城市 id（或行政区划码）查城市名
     */
    @JvmStatic
    fun findCityById(id: String?): String? =
        cityRows.firstOrNull { it.cityId.toString() == id || it.adCode == id }?.city

    @JvmStatic
    fun getCityTable(): List<TqhzAdressManagerBean> = cityRows.map { row ->
        TqhzAdressManagerBean().apply {
            cityId = row.cityId
            province = row.province
            city = row.city
            district = row.district
        }
    }

    /**
     * 加到已选城市末尾；已存在时返回 false
     */
    @JvmStatic
    fun addCity(bean: TqhzAdressManagerBean): Boolean {
        val list = getSelectCitys()
        if (list.any { it.cityId == bean.cityId }) return false
        list.add(bean)
        saveCitys(list)
        return true
    }

    @JvmStatic
    fun removeCity(cityId: Int) {
        val list = getSelectCitys()
        list.removeAll { it.cityId == cityId }
        saveCitys(list)
    }
}
