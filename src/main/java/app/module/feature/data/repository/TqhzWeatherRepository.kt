package app.module.feature.data.repository

import app.module.feature.data.repository.remote.TqhzRemoteDataSource
import com.rs.weather.box.bean.TqhzWeather.Weather
import com.rs.weather.box.bean.base.TqhzResultData

class TqhzWeatherRepository (
    private val weatherTqhzRemoteDataSource: TqhzRemoteDataSource
) {
    /**
     * Both maps may be null and go to the data source unchanged. Success and error results are
     * both returned as given.
     */
    suspend fun getWeatherInfo(
        params: Map<String, Any>?,
        headers: Map<String, Any>?

    ): TqhzResultData<Weather> {
       val  result = weatherTqhzRemoteDataSource.getWeatherInfo(
            params,
            headers
        )
        if (result is TqhzResultData.Success) {

        }
        return result
    }
}
