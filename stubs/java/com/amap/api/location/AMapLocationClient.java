/*
 * Stand-in for the AMap location SDK's client (device + server, not served): startLocation answers
 * once through the listener, posted on the main looper, with the place named in the classpath file
 * amap-location.properties (province, city, district, adCode), or with error 12 when neither
 * ACCESS_FINE_LOCATION nor ACCESS_COARSE_LOCATION is granted.
 */
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class AMapLocationClient {

    private final Context context;
    private AMapLocationListener listener;
    private AMapLocationClientOption option;
    private Handler handler;

    private final Runnable answer = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onLocationChanged(locate());
            }
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        handler = new Handler(Looper.getMainLooper());
        handler.post(answer);
    }

    public void stopLocation() {
        if (handler != null) {
            handler.removeCallbacks(answer);
        }
    }

    private AMapLocation locate() {
        AMapLocation location = new AMapLocation();
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            location.setErrorCode(12);
            location.setErrorInfo("缺少定位权限");
            return location;
        }
        Properties place = new Properties();
        try (InputStream in = AMapLocationClient.class.getClassLoader().getResourceAsStream("amap-location.properties");
             Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            place.load(reader);
        } catch (IOException e) {
            throw new IllegalStateException("amap-location.properties is not readable", e);
        }
        location.setProvince(place.getProperty("province"));
        location.setCity(place.getProperty("city"));
        location.setDistrict(place.getProperty("district"));
        location.setAdCode(place.getProperty("adCode"));
        return location;
    }
}
