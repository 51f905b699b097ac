/*
 * Fetches weather data by delegating to the remote data source and returns its result as is,
 * whether it succeeded or not.
 */
package app.module.feature.data.repository

import app.module.feature.data.repository.remote.TqhzRemoteDataSource
import com.rs.weather.box.bean.TqhzWeather.Weather
import com.rs.weather.box.bean.base.TqhzResultData

class TqhzWeatherRepository (
    private val weatherTqhzRemoteDataSource: TqhzRemoteDataSource
) {
    /**
     * Both maps may be null and are passed through unchanged, so any default headers or parameters
     * come from the data source.
     */
    suspend fun getWeatherInfo(
        headers: Map<String, Any>?,
        params: Map<String, Any>?

    ): TqhzResultData<Weather> {
       val  result = weatherTqhzRemoteDataSource.getWeatherInfo(
            headers,
            params
        )
        if (result is TqhzResultData.Success) {

        }
        return result
    }
}
