/*
 * Builds a fresh OkHttpClient and Retrofit service on each construction and exposes the service
 * through a public field and getService.
 */
package com.rs.weather.box.api;

import app.module.feature.data.util.CookieHolder;
import com.rs.weather.box.R;
import com.rs.weather.box.app.TqhzApplication;
import java.util.concurrent.TimeUnit;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络请求客户端，地址为 base_url，共用 CookieHolder 的 cookie。
 */
public class TqhzRetrofitClient {
    public TqhzApiService service;

    /**
     * @param type 服务类型，2 为天气服务端（本应用只连这一个服务端）
     */
    public TqhzRetrofitClient(int type) {
        // Each client gets its own 10 s connect and read timeouts but uses the one cookie jar from
        // CookieHolder.
        OkHttpClient client = new OkHttpClient.Builder()
                .cookieJar(CookieHolder.INSTANCE.getCookieJar())
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build();
        // TqhzApplication.onCreate must have set appContext first, and Retrofit rejects a base_url
        // that does not end in a slash.
        service = new Retrofit.Builder()
                .baseUrl(TqhzApplication.Companion.getAppContext().getString(R.string.base_url))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(TqhzApiService.class);
    }

    public TqhzApiService getService() {
        return service;
    }
}
