package com.rs.weather.box.bean

/**
 * 生活指数格子：名称、等级、图标、说明。
 */
class TqhzLiveIndexBean(
    var name: String? = null,
    var status: String? = null,
    var icon: Int = 0,
    var desc: String? = null
)
