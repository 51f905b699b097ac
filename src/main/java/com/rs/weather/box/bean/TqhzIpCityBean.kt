package com.rs.weather.box.bean

/**
 * ip 定位返回的城市，cid 为城市 id。
 */
class TqhzIpCityBean {
    /**
     * Kept as a string, and stays null when the response has no cid.
     */
    var cid: String? = null
}
