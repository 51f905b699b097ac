/*
 * Fetches weather data via the repository and publishes either the data or an exception to one
 * untyped LiveData, so observers must check the value's type.
 */
package com.rs.weather.box.vm

import androidx.lifecycle.MutableLiveData
import com.rs.weather.box.bean.base.TqhzResultData
import com.rs.weather.box.vm.base.TqhzBaseViewModel
import app.module.feature.data.repository.TqhzWeatherRepository
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class WeatherViewModelTqhz(private val repository: TqhzWeatherRepository) : TqhzBaseViewModel() {
    
    val liveData = MutableLiveData<Any>()

    fun getWeatherInfo(headers: Map<String, Any>, map: Map<String, Any>) = launch {
        // Only the repository call runs on the IO dispatcher; the result is handled once
        // withContext returns.
        val result = withContext(Dispatchers.IO) {
            repository.getWeatherInfo(headers, map)
        }
        when (result) {
            is TqhzResultData.Success -> {
                val resultData = result.data
                // A success with null data is published as an IOException, matching the error
                // branch.
                if (resultData == null) {
                    liveData.value = IOException("Failed to get data")
                } else {
                    liveData.value = resultData
                }
            }
            is TqhzResultData.Error -> {
                liveData.value = result.exception
            }
        }
    }
}
