/*
 * Requests to the weather server that yield TqhzResultData. The public feedback and getWeatherInfo
 * run the matching request method inside safeApiCall. Each request method builds a new
 * TqhzRetrofitClient(2), calls one TqhzApiService endpoint and maps the response by its code. Code
 * 200 gives Success with the response's data, which may be null. Any other code gives Error
 * holding an IOException whose text ends with the server message.
 */
package app.module.feature.data.repository.remote

import android.util.Log
import com.rs.weather.box.api.TqhzRetrofitClient
import com.rs.weather.box.bean.TqhzFeedbackBean
import com.rs.weather.box.bean.TqhzWeather.Weather
import com.rs.weather.box.bean.base.TqhzResultData
import com.rs.weather.box.util.ToastUtils
import com.rs.weather.box.util.safeApiCall
import java.io.IOException

class TqhzRemoteDataSource {
    suspend fun feedback(bean: TqhzFeedbackBean?): TqhzResultData<String> {
        return safeApiCall {
            requestFeedback(bean)
        }
    }

    suspend fun getWeatherInfo(headers: Map<String, Any>?, map: Map<String, Any>?): TqhzResultData<Weather> {
        return safeApiCall {
            getWeather(headers,map)
        }
    }


    suspend fun requestFeedback(bean: TqhzFeedbackBean?): TqhzResultData<String> {
        val result = TqhzRetrofitClient(2)
            .service.getFeedResult(bean)

        return if (result.code == 200) {
            TqhzResultData.Success(result.data)
        } else {
            TqhzResultData.Error(IOException("Failed to get feedback" + result.message))
        }
    }

    suspend fun getWeather(header: Map<String, Any>?,weatherParams: Map<String, Any>?): TqhzResultData<Weather> {
        val result=TqhzRetrofitClient(2)
            .service.postWeatherInfo(header,weatherParams)
        Log.e("天气数据","获取数据"+result.code)
        if (result.code == 200){
            return  TqhzResultData.Success(result.data)

        }else{
            // Only the weather path also shows the server message as a long toast before returning
            // Error; feedback failures are only returned.
            ToastUtils.showLong(result.message)
            return TqhzResultData.Error(IOException("Failed to get weather" + result.message))

        }



    }


}
