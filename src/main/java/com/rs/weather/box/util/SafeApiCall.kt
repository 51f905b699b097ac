/*
 * Runs a suspending request and returns its result, turning any Exception it throws into
 * TqhzResultData.Error.
 */
package com.rs.weather.box.util

import com.rs.weather.box.bean.base.TqhzResultData

/**
 * 执行请求，抛出的异常转为 TqhzResultData.Error。
 */
suspend fun <T : Any> safeApiCall(call: suspend () -> TqhzResultData<T>): TqhzResultData<T> {
    return try {
        call()
    } catch (e: Exception) {
        TqhzResultData.Error(e)
    }
}
