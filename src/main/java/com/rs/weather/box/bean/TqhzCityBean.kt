/*
 * state is nullable, so a bean may carry neither 1 nor 0.
 */
package com.rs.weather.box.bean

/**
 * 定位结果：state 1 成功，0 失败。
 */
class TqhzCityBean {
    var state: Int? = null
    var province: String? = null
    var city: String? = null
    var district: String? = null
    var code: String? = null
}
