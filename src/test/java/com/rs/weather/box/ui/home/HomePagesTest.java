/*
 * Tests the home tab's city pager. start builds MainActivity, idles the looper and keeps the
 * current fragment's view, from which the helpers read the pager, the header text and view
 * visibility. Cities are saved through TqhzCityUtils before start, and the tests check the page
 * count, the header on each page, where the located city goes and the TqhzMessageEvent traffic.
 * The class registers itself on the default EventBus and records each event as getLogin() followed
 * by getCode().
 */
package com.rs.weather.box.ui.home;

import android.Manifest;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.rs.weather.box.AppTest;
import com.rs.weather.box.R;
import com.rs.weather.box.bean.TqhzAdressManagerBean;
import com.rs.weather.box.bean.TqhzMessageEvent;
import com.rs.weather.box.ui.MainActivity;
import com.rs.weather.box.util.TqhzCityUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomePagesTest extends AppTest {
    /**
     * Filled by onEvent only while the test is registered; for example, login "up" with code 90
     * gives "up90".
     */
    public final List<String> events = new ArrayList<>();

    @Subscribe
    public void onEvent(TqhzMessageEvent e) {
        events.add(e.getLogin() + e.getCode());
    }

    private View home;

    private MainActivity start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        home = main.getCurrentFragment().requireView();
        return main;
    }

    private ViewPager pager() {
        return home.findViewById(R.id.viewpager);
    }

    private String header() {
        return ((TextView) home.findViewById(R.id.tvHeadAddress)).getText().toString();
    }

    private int shown(int id) {
        return home.findViewById(id).getVisibility();
    }

    /**
     * Builds a saved-city entry with only id, province and city set; city may be null, and the
     * header then shows the province.
     */
    private static TqhzAdressManagerBean bean(int id, String province, String city) {
        TqhzAdressManagerBean b = new TqhzAdressManagerBean();
        b.setCityId(id);
        b.setProvince(province);
        b.setCity(city);
        return b;
    }

    @Test
    public void noCityShowsThePanelAndAppNameAndDoesNotLocate() {
        // Permission is granted, yet with no saved city the test expects no location attempt, so
        // the selected list stays empty.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        start();
        assertEquals(View.VISIBLE, shown(R.id.ll_net_error));
        assertEquals(View.GONE, shown(R.id.indicator));
        // With no city, the header falls back to the app name.
        assertEquals("天气盒子", header());
        assertEquals(0, pager().getAdapter().getCount());
        assertTrue(TqhzCityUtils.getSelectCitys().isEmpty());
    }

    @Test
    public void locatedCityIsSavedFirstAndSwipesNameEachPage() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // One table row plus two made-up ids; after start a fourth page exists, because the
        // located city with id 14 is saved and shown first.
        TqhzCityUtils.addCity(TqhzCityUtils.getCityTable().get(0));
        TqhzCityUtils.addCity(bean(90, "河北省", "保定市"));
        TqhzCityUtils.addCity(bean(91, "西藏自治区", null));
        start();
        assertEquals(4, pager().getAdapter().getCount());
        assertEquals(14, TqhzCityUtils.queryLocationCity().getCityId());
        assertEquals("南山区", header());
        assertEquals(View.VISIBLE, shown(R.id.indicator));
        assertEquals(View.GONE, shown(R.id.ll_net_error));
        // Registering only now means only events from the page changes below are recorded, not
        // those from start.
        EventBus.getDefault().register(this);
        pager().setCurrentItem(2);
        assertEquals("保定市", header());
        pager().setCurrentItem(3);
        // The city on page 3 is null, so the header shows its province.
        assertEquals("西藏自治区", header());
        EventBus.getDefault().unregister(this);
        // Each page change is expected to post "up" plus that page's city id; events.toString() is
        // the failure message.
        assertTrue(events.toString(), events.contains("up90") && events.contains("up91"));
    }

    @Test
    public void unknownPickShowsFirstCityAndLocationEventWaitsForReturn() {
        // No location permission is granted here, so the pages come only from the saved table
        // cities.
        TqhzCityUtils.addCity(TqhzCityUtils.getCityTable().get(0));
        TqhzCityUtils.addCity(TqhzCityUtils.getCityTable().get(3));
        MainActivity main = start();
        pager().setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        TqhzCityUtils.addCity(TqhzCityUtils.getCityTable().get(4));
        // id 999 matches no saved city; the pager rebuilds to three pages but stays on page 1.
        EventBus.getDefault().post(new TqhzMessageEvent(999, "city_select"));
        ShadowLooper.idleMainLooper();
        assertEquals(3, pager().getAdapter().getCount());
        assertEquals(1, pager().getCurrentItem());
        assertEquals("东城区", header());

        TqhzCityUtils.removeCity(1);
        // Removing index 1 and posting city_location does not rebuild the pager while the tab is
        // shown; the count stays 3.
        EventBus.getDefault().post(new TqhzMessageEvent(-1, "city_location"));
        ShadowLooper.idleMainLooper();
        assertEquals(3, pager().getAdapter().getCount());
        main.findViewById(R.id.ll_two).performClick();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.ll_one).performClick();
        ShadowLooper.idleMainLooper();
        // Switching to tab two and back re-reads the list, giving two pages with the first one
        // current.
        assertEquals(2, pager().getAdapter().getCount());
        assertEquals(0, pager().getCurrentItem());
        assertEquals("海淀区", header());
    }
}
