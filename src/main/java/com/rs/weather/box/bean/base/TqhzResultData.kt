/*
 * Success may hold null data, so callers still null-check data after matching it.
 */
package com.rs.weather.box.bean.base

/**
 * 请求结果：成功带数据，失败带异常。
 */
sealed class TqhzResultData<out T : Any> {
    data class Success<out T : Any>(val data: T?) : TqhzResultData<T>()
    data class Error(val exception: Exception) : TqhzResultData<Nothing>()
}
