package com.rs.weather.box.bean.base

/**
 * 接口返回的外层：code 200 为成功，message 为说明，data 为数据。
 */
class TqhzBaseResponse<T> {
    /**
     * Stays 0 until parsed, so a missing code is never taken as 200.
     */
    var code: Int = 0
    var message: String? = null
    var data: T? = null
}
