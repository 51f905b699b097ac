package com.rs.weather.box.api

import com.rs.weather.box.bean.TqhzConfigBean
import com.rs.weather.box.bean.TqhzFeedbackBean
import com.rs.weather.box.bean.TqhzUpdateRequest
import com.rs.weather.box.bean.TqhzWeather.Weather
import com.rs.weather.box.bean.base.TqhzBaseResponse
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.HeaderMap
import retrofit2.http.POST

/**
 * 天气服务端接口。Retrofit 不接受通配符类型，故 Map 的值类型不生成 `? extends Object`。
 */
@JvmSuppressWildcards
interface TqhzApiService {
    /**
     * 城市天气，表单字段 province、city、area。
     */
    @FormUrlEncoded
    @POST("weather/info")
    suspend fun postWeatherInfo(
        @HeaderMap headers: Map<String, Any>?,
        @FieldMap map: Map<String, Any>?
    ): TqhzBaseResponse<Weather>

    /**
     * 意见反馈。
     */
    @POST("feedback/add")
    suspend fun getFeedResult(@Body bean: TqhzFeedbackBean?): TqhzBaseResponse<String>

    /**
     * 按 configKey 读取服务端配置（版本信息、协议文档）。
     */
    @POST("config/get")
    suspend fun getUpdate(@Body request: TqhzUpdateRequest): TqhzBaseResponse<TqhzConfigBean>
}
