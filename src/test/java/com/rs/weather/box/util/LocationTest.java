/*
 * Drives the TqhzLocationUtils singleton through its client listener and its message handler, and
 * records what its observer sees. The @Before step removes earlier observers and adds one that
 * writes state, province, city, district and code as a single line. That observer then resets the
 * city to a new bean, so each answer is read from fresh fields. answer builds a location result
 * and passes it to the listener directly.
 */
package com.rs.weather.box.util;

import android.Manifest;
import android.os.Message;

import com.amap.api.location.AMapLocation;
import com.rs.weather.box.AppTest;
import com.rs.weather.box.bean.TqhzCityBean;
import com.rs.weather.box.bean.TqhzIpCityBean;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class LocationTest extends AppTest {
    private final List<String> seen = new ArrayList<>();
    private TqhzLocationUtils location;

    @Before
    public void observe() {
        location = TqhzLocationUtils.Companion.getInstance();
        location.deleteObservers();
        location.setObserver((o, arg) -> {
            TqhzCityBean c = ((TqhzLocationUtils) o).getCity();
            seen.add(c.getState() + " " + c.getProvince() + " " + c.getCity() + " " + c.getDistrict() + " " + c.getCode());
            ((TqhzLocationUtils) o).setCity(new TqhzCityBean());
        });
    }

    private void answer(int error, String city, String adCode) {
        AMapLocation l = new AMapLocation();
        l.setErrorCode(error);
        l.setProvince("省");
        l.setCity(city);
        l.setDistrict("区");
        l.setAdCode(adCode);
        location.getMLocationListener().onLocationChanged(l);
    }

    @Test
    public void clientAnswerFillsTheCityAndTellsObservers() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        location.startLocation();
        ShadowLooper.idleMainLooper();
        // With permission, the client's answer fills all five fields with state 1.
        assertEquals(Arrays.asList("1 广东省 深圳市 南山区 440305"), seen);
    }

    @Test
    public void callbackBranches() {
        location.startLocation(); // no location permission: the stand-in answers error 12
        ShadowLooper.idleMainLooper();
        // For these two cities only the city and a code ending in 0000 are expected; province and
        // district stay null.
        answer(0, "香港特别行政区", "810001");
        answer(0, "澳门特别行政区", "820001");
        answer(0, "深圳市", "");
        // An empty adCode and an error code of 4 each give the empty state-0 line.
        answer(4, "深圳市", "440305");
        assertEquals(Arrays.asList("0 null null null null", "1 null 香港特别行政区 null 810000",
                "1 null 澳门特别行政区 null 820000", "0 null null null null", "0 null null null null"), seen);
    }

    @Test
    public void ipAnswerMapsTheCityId() {
        TqhzIpCityBean ip = new TqhzIpCityBean();
        ip.setCid("14");
        // An IP result with cid 14 is expected to resolve to 深圳市, while message 1 and the unknown
        // cid 999999 each give the empty state-0 line.
        TqhzLocationUtils.Companion.getMHandler().sendMessage(Message.obtain(null, 0x02, ip));
        TqhzLocationUtils.Companion.getMHandler().sendEmptyMessage(0x01);
        TqhzIpCityBean unknown = new TqhzIpCityBean();
        unknown.setCid("999999");
        TqhzLocationUtils.Companion.getMHandler().sendMessage(Message.obtain(null, 0x02, unknown));
        // The handler's messages run only once the main looper is idled, so all three are queued
        // first.
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("1 null 深圳市 null null", "0 null null null null", "0 null null null null"), seen);
    }
}
