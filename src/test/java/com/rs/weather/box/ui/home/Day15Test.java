/*
 * Robolectric tests for the second bottom tab, which shows a day grid, summary counts and charts
 * for the located city. openTab can first save a fixed district as the location, then builds
 * MainActivity, clicks the tab and, when located, waits for the current temperature to read 29°,
 * the value the tests expect from the weather response. The helpers view, text and grid read the
 * fragment's views, so every one of them needs openTab to have run first. The tests check the
 * summary texts, the grid and its selection, the day lists opened from the counts, and a short
 * forecast pushed straight into the view model. They also check the chain of network, GPS and
 * permission dialogs shown when no city is set.
 */
package com.rs.weather.box.ui.home;

import android.Manifest;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.rs.weather.box.AppTest;
import com.rs.weather.box.R;
import com.rs.weather.box.bean.TqhzCityBean;
import com.rs.weather.box.bean.TqhzWeather;
import com.rs.weather.box.bean.TqhzWeather.MojiForecastBean;
import com.rs.weather.box.ui.MainActivity;
import com.rs.weather.box.ui.adress.dialog.TqhzRequestLocationPermissionDialog;
import com.rs.weather.box.ui.adress.dialog.TqhzRequestLocationPermissionDialog2;
import com.rs.weather.box.util.TqhzCityUtils;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class Day15Test extends AppTest {
    /**
     * Both fields are set by openTab and read by every helper below.
     */
    private MainActivity activity;
    private TqhzDay15Fragment fragment;

    private View view(int id) {
        return fragment.requireView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /**
     * Formats today shifted by plus days, so date expectations follow the clock of the run; for
     * example day(7, "MM月dd日") is the date a week from today in month-day form.
     */
    private static String day(int plus, String pattern) {
        return LocalDate.now().plusDays(plus).format(DateTimeFormatter.ofPattern(pattern));
    }

    /** Starts the app (Shenzhen located if asked) on tab two. */
    private void openTab(boolean located) {
        // The city is saved before the activity is built, so the tab finds it on creation; the
        // JSON keys and values are unquoted, which Gson's lenient parsing accepts.
        if (located) TqhzCityUtils.updateLocation(new Gson().fromJson("{province:广东省,city:深圳市,district:南山区,code:440305}", TqhzCityBean.class));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.ll_two).performClick();
        // The looper is idled so work posted by the tab switch has run before the current fragment
        // is read.
        ShadowLooper.idleMainLooper();
        fragment = (TqhzDay15Fragment) activity.getCurrentFragment();
        // Only with a city does a forecast load; waitFor holds until the response is on screen,
        // detected by its current temperature.
        if (located) waitFor(() -> text(R.id.tv_temp).equals("29°"));
    }

    /**
     * Returns the list behind the grid's adapter, blank padding items included; the cast assumes a
     * BaseQuickAdapter of forecast items.
     */
    private List<MojiForecastBean> grid() {
        return ((BaseQuickAdapter<MojiForecastBean, ?>) ((RecyclerView) view(R.id.recyclerView)).getAdapter()).getData();
    }

    @Test
    public void tabTwoShowsTheLocatedCityAndSelectsOneDay() {
        openTab(true);
        assertEquals("南山区", text(R.id.tv_title));
        assertTrue(view(R.id.sl_suc).isShown());
        // The fields are joined with spaces so that one assert shows every mismatch at once.
        assertEquals("多云 天气炎热，注意防暑降温 3级 东南风 72% 06:02 18:45 1006hPa 强",
                String.join(" ", text(R.id.tv_condition), text(R.id.tv_headline), text(R.id.tv_wind_level),
                        text(R.id.tv_wind_dir), text(R.id.tv_humidity), text(R.id.tv_sunrise_time),
                        text(R.id.tv_sunset_time), text(R.id.tv_pressure), text(R.id.tv_uvi)));
        // The grid starts yesterday, padded to its weekday column (Sunday first).
        int pad = LocalDate.now().minusDays(1).getDayOfWeek().getValue() % 7;
        // Worked case for pad: if yesterday was a Wednesday, getValue() is 3, so there are 3 blank
        // cells; if it was a Sunday, 7 % 7 gives 0 and no blanks.
        List<MojiForecastBean> grid = grid();
        // Sixteen days from yesterday plus the blanks; with pad 3 the grid holds 19 items.
        assertEquals(16 + pad, grid.size());
        for (int i = 0; i < pad; i++) assertNull(grid.get(i).getPredictDate());
        assertEquals(day(-1, "yyyy-MM-dd"), grid.get(pad).getPredictDate());
        // Yesterday, the first dated cell, starts out selected.
        assertTrue(grid.get(pad).getSelected());
        // Drops of 3 degrees or more from the day before: 30->27, 32->28, 28->25, 30->27.
        assertEquals("4天降温", text(R.id.tv_sumday));
        // The coldest low (22) comes first a week from today.
        assertEquals("最低温将于" + day(7, "MM月dd日") + "前后出现", text(R.id.tv_min_time));
        // The five rain days are tomorrow and the days 2, 6, 7 and 13 after today, as
        // countsOpenTheDayLists checks.
        assertEquals("5天有雨", text(R.id.tv_sumday_rain));
        // Both charts are shown for the full forecast, while the three-day forecast in
        // shortDryForecastHidesChartsAndOpensNothing hides them.
        assertTrue(view(R.id.linechartview).isShown() && view(R.id.linechartrainview).isShown());

        ((RecyclerView) view(R.id.recyclerView)).findViewHolderForAdapterPosition(pad + 3).itemView.performClick();
        // The cell at pad + 3 is three days after yesterday; after the click it alone is selected,
        // and every other cell, blanks included, must report false rather than null.
        for (int i = 0; i < grid.size(); i++) assertEquals(i == pad + 3, grid.get(i).getSelected());
    }

    /** Taps a count: the first row's texts, then the listed dates. */
    private List<String> openDayList(int count) {
        // count is the id of the tapped count view, not a number.
        view(count).performClick();
        // The click must start the detail screen; its intent is replayed into a freshly built
        // TqhzRainDetailActivity so that the list can be read.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(TqhzRainDetailActivity.class.getName(), intent.getComponent().getClassName());
        RecyclerView rv = Robolectric.buildActivity(TqhzRainDetailActivity.class, intent).setup().get().findViewById(R.id.recyclerView);
        // Row 0 is bound after setup; its date, condition and temperature come first in the
        // result, followed by every listed date.
        View row = rv.findViewHolderForAdapterPosition(0).itemView;
        List<String> rows = new ArrayList<>();
        for (int id : new int[]{R.id.tv_date, R.id.tv_condition, R.id.tv_temp}) rows.add(((TextView) row.findViewById(id)).getText().toString());
        for (MojiForecastBean d : ((BaseQuickAdapter<MojiForecastBean, ?>) rv.getAdapter()).getData()) rows.add(d.getPredictDate());
        return rows;
    }

    /**
     * Builds the expected openDayList result: the first row's texts for tomorrow, showers and
     * 24°~27°, then each day offset from today as yyyy-MM-dd; days(1, 6) gives tomorrow's
     * month-day, the two texts, then the dates for tomorrow and for six days on.
     */
    private static List<String> days(int... plus) {
        List<String> rows = new ArrayList<>(Arrays.asList(day(1, "MM月dd日"), "阵雨", "24°~27°"));
        for (int p : plus) rows.add(day(p, "yyyy-MM-dd"));
        return rows;
    }

    @Test
    public void countsOpenTheDayLists() {
        openTab(true);
        // Four drop dates, matching the 4天降温 count on the tab.
        assertEquals(days(1, 6, 7, 13), openDayList(R.id.tv_sumday));
        // The rain list adds the day after tomorrow: five dates for the five rain days.
        assertEquals(days(1, 2, 6, 7, 13), openDayList(R.id.tv_sumday_rain));
    }

    @Test
    public void shortDryForecastHidesChartsAndOpensNothing() {
        // The tab is loaded first so that the fragment and its view model exist; the JSON below
        // then replaces the loaded weather.
        openTab(true);
        // Unsorted three days from Sunday 2024-06-02, no rain, no drop, an alert and no live index.
        String json = "{weatherProvider:moji,mojiData:{alert:[{content:大风预警}],condition:{temp:5,uvi:6,"
                + "sunRise:'2024-06-03 05:00:00',sunSet:'2024-06-03 19:00:00'},forecast:["
                + "{predictDate:2024-06-04,tempDay:20,tempNight:10,conditionDay:晴,conditionIdDay:0},"
                + "{predictDate:2024-06-02,updatetime:'2024-06-02 07:00:00',tempDay:21,tempNight:12,conditionDay:阴,conditionIdDay:2,"
                + "sunrise:'2024-06-02 05:00:00',sunset:'2024-06-02 19:00:00'},"
                + "{predictDate:2024-06-03,tempDay:22,tempNight:11,conditionDay:多云,conditionIdDay:1}]}}";
        // setValue runs the fragment's observer as a new response would, and idling lets any UI
        // work it posted finish.
        fragment.mViewModel.getLiveData().setValue(new Gson().fromJson(json, TqhzWeather.Weather.class));
        ShadowLooper.idleMainLooper();
        // An alert replaces the headline tip with its content, and UV 6 shows as 6级. Sorted by
        // date, the highs run 21, 22, 20, so the largest drop is 2 and no day counts as a drop; no
        // day has rain either.
        assertEquals("大风预警 6级 0天降温 0天有雨", String.join(" ", text(R.id.tv_headline), text(R.id.tv_uvi),
                text(R.id.tv_sumday), text(R.id.tv_sumday_rain)));
        // The lowest night temperature, 10, falls on 06-04, so that date is named even though it
        // is first in the JSON.
        assertEquals("最低温将于06月04日前后出现", text(R.id.tv_min_time));
        // The grid is sorted by date, and because 06-02 is a Sunday, pad is 7 % 7 = 0, so there
        // are three items and no blanks.
        assertEquals("2024-06-02 2024-06-04 3", grid().get(0).getPredictDate() + " " + grid().get(2).getPredictDate() + " " + grid().size());
        // With only three days both charts are hidden.
        assertFalse(view(R.id.linechartview).isShown() || view(R.id.linechartrainview).isShown());
        view(R.id.tv_sumday).performClick();
        view(R.id.tv_sumday_rain).performClick();
        // Zero counts open no list: neither click starts an activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Lets two seconds of main-looper time pass before the click, then runs whatever the click
     * posted.
     */
    private void tapTitle() {
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        view(R.id.tv_title).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Finds the open dialog fragment by its exact class and returns its view; get() throws if none
     * is open, which fails the test.
     */
    private View dialog(Class<?> type) {
        return activity.getSupportFragmentManager().getFragments().stream().filter(f -> f.getClass() == type)
                .map(f -> f.requireView()).findFirst().get();
    }

    @Test
    public void withNoCityTheTitleAsksForLocation() {
        LocationManager lm = app.getSystemService(LocationManager.class);
        // GPS is off before start and no city is saved, so the tab opens in its failure state.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        openTab(false);
        assertEquals("位置获取失败", text(R.id.tv_title));
        assertTrue(view(R.id.rl_fail).isShown() && !view(R.id.sl_suc).isShown());

        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        android.net.NetworkInfo net = cm.getActiveNetworkInfo();
        // The saved network is restored after the tap so that the later steps run online.
        shadowOf(cm).setActiveNetworkInfo(null);
        tapTitle();
        // With no active network, the title tap only toasts a request to connect.
        assertEquals("请连接网络", ShadowToast.getTextOfLatestToast());
        shadowOf(cm).setActiveNetworkInfo(net);

        // GPS on, no permission: the permission dialog.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        tapTitle();
        // Cancelling closes this dialog before the next tap.
        dialog(TqhzRequestLocationPermissionDialog2.class).findViewById(R.id.tv_cancel).performClick();
        // GPS off: the GPS dialog opens the location settings; back with GPS on, the permission dialog opens the app's.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        tapTitle();
        dialog(TqhzRequestLocationPermissionDialog.class).findViewById(R.id.tv_confirm).performClick();
        Intent gps = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, gps.getAction());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The settings result is delivered with code 0 and no data, as when the user comes back
        // with the back key.
        shadowOf(activity).receiveResult(gps, 0, null);
        ShadowLooper.idleMainLooper();
        dialog(TqhzRequestLocationPermissionDialog2.class).findViewById(R.id.tv_confirm).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        // The app-settings intent targets this package through a package: URI.
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        // Back with the permissions: located, saved (the title reads it back) and shown.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS);
        // Returning from app settings with the permissions granted starts a new location attempt.
        shadowOf(activity).receiveResult(settings, 0, null);
        waitFor(() -> text(R.id.tv_temp).equals("29°"));
        assertEquals("南山区", text(R.id.tv_title));
        // After locating, the title is disabled.
        assertFalse(view(R.id.tv_title).isEnabled());
    }
}
