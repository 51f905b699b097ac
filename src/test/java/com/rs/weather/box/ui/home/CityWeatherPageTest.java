/*
 * Checks a city's weather page inside the home fragment against the weather server the tests run.
 * It covers a place answered in one data format, a place whose temperatures arrive in Fahrenheit,
 * the live-index dialog, an unknown place, retry and pull-to-refresh after the server stops, and
 * scroll-to-top events. open saves the named district from the shipped table and starts
 * MainActivity. It keeps the first child fragment's view as page, then waits until a temperature
 * or the error panel appears. The text, shown, count and icons helpers all read from that page.
 */
package com.rs.weather.box.ui.home;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.rs.weather.box.AppTest;
import com.rs.weather.box.R;
import com.rs.weather.box.adapter.TqhzLiveIndexAdapter;
import com.rs.weather.box.bean.TqhzAdressManagerBean;
import com.rs.weather.box.bean.TqhzLiveIndexBean;
import com.rs.weather.box.bean.TqhzMessageEvent;
import com.rs.weather.box.stub.WeatherStubServer;
import com.rs.weather.box.ui.MainActivity;
import com.rs.weather.box.util.TqhzCityUtils;
import com.rs.weather.box.util.TqhzMmkvUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CityWeatherPageTest extends AppTest {
    /**
     * The root view found by open(); every helper reads from it, so open() must run first.
     */
    private View page;

    /** Saves the city of the shipped table, starts the app and waits for its page to answer. */
    private void open(String district) {
        // Each table entry whose district matches is saved; a name with no match saves nothing.
        for (TqhzAdressManagerBean b : TqhzCityUtils.getCityTable())
            if (district.equals(b.getDistrict())) TqhzCityUtils.addCity(b);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // requireView throws if that child fragment has no view, so this relies on setup() having
        // created it.
        page = activity.getCurrentFragment().getChildFragmentManager().getFragments().get(0).requireView();
        // Either outcome ends the wait, so the success tests and the error tests share open().
        waitFor(() -> text(R.id.tv_city_weather_tem).length() > 0 || shown(R.id.ll_net_error));
    }

    private String text(int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private boolean shown(int id) {
        return page.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private int count(int id) {
        return ((RecyclerView) page.findViewById(id)).getAdapter().getItemCount();
    }

    /**
     * Collects each live-index entry's icon resource in adapter order.
     */
    private List<Integer> icons() {
        List<Integer> icons = new ArrayList<>();
        RecyclerView grid = page.findViewById(R.id.rcv_live_index);
        for (TqhzLiveIndexBean b : ((TqhzLiveIndexAdapter) grid.getAdapter()).getData()) icons.add(b.getIcon());
        return icons;
    }

    @Test
    public void mojiPlaceShowsItsWeather() {
        open("南山区");
        assertEquals("29°", text(R.id.tv_city_weather_tem));
        assertEquals("多云 3级 东南风 72% 1006hPa", text(R.id.tv_city_weather_text) + " " + text(R.id.tv_wind_level)
                + " " + text(R.id.tv_wind_dir) + " " + text(R.id.tv_humidness) + " " + text(R.id.tv_pressure));
        // forecast index 1 is today
        assertEquals("25°/30° 24°/27° 23°/26° 阵雨 小雨 优 良 良", text(R.id.tv_today_tem) + " " + text(R.id.tv_tomorrow_tem)
                + " " + text(R.id.tv_tomorrow_tem_one) + " " + text(R.id.tv_tomorrow_weather) + " "
                + text(R.id.tv_tomorrow_weather_one) + " " + text(R.id.tv_today_air) + " " + text(R.id.tv_tomorrow_air)
                + " " + text(R.id.tv_tomorrow_air_one));
        assertEquals("天气炎热，注意防暑降温", text(R.id.tv_headline));
        assertEquals("15日预报", text(R.id.tv_15day_title));
        assertEquals(15, count(R.id.rv15Day));
        assertEquals(3, ((LinearLayout) page.findViewById(R.id.ly_indicator_container)).getChildCount());
        // Both counts come from the forecast: 4 cooling days and 5 rainy days here.
        assertEquals("4天降温 5天有雨", text(R.id.tv_temp_jiang) + " " + text(R.id.tv_rain_jiang));
        assertTrue(text(R.id.tv_lunarDay).length() > 0 && text(R.id.tv_dayyi).length() > 0);
        // Moji codes 5 12 14 18 20 21 26 32 -> the pinned live-index icons
        assertEquals(Arrays.asList(2131558622, 2131558561, 2131558623, 2131558541, 2131558566, 2131558624,
                2131558598, 2131558544), icons());
        // Loading also writes back to storage: the saved city's type and icon id, and a
        // desktop_weather entry naming the reply's source.
        TqhzAdressManagerBean saved = TqhzCityUtils.getSelectCitys().get(0);
        assertEquals("2 1", saved.getType() + " " + saved.getIconId());
        assertTrue(TqhzMmkvUtil.getString("desktop_weather", "").contains("moji"));
    }

    @Test
    public void hfPlaceShowsFahrenheitConverted() {
        open("浦东新区");
        assertEquals("24° 多云", text(R.id.tv_city_weather_tem) + " " + text(R.id.tv_city_weather_text));
        // (F - 32) / 1.8 truncated: 66/77 -> 18/25, 65/73 -> 18/22, 63/70 -> 17/21
        assertEquals("18°/25° 18°/22° 17°/21°", text(R.id.tv_today_tem) + " " + text(R.id.tv_tomorrow_tem)
                + " " + text(R.id.tv_tomorrow_tem_one));
        assertEquals("优 良", text(R.id.tv_today_air) + " " + text(R.id.tv_tomorrow_air));
        assertEquals("10日预报", text(R.id.tv_15day_title));
        // This source gives 6 forecast rows under a 10-day title, against 15 rows under a 15-day
        // title for the first place.
        assertEquals(6, count(R.id.rv15Day));
        // HF ids -2 11 12 13 23 25 29 40 -> the pinned live-index icons
        assertEquals(Arrays.asList(2131558579, 2131558614, 2131558618, 2131558568, 2131558546, 2131558561,
                2131558598, 2131558613), icons());
        // The saved range uses the converted values 18 and 25.
        assertEquals("18°～25°", TqhzCityUtils.getSelectCitys().get(0).getWeatherRange());
    }

    @Test
    public void tappingALiveIndexOpensItsDialog() {
        open("浦东新区");
        RecyclerView grid = page.findViewById(R.id.rcv_live_index);
        // Laying the grid out at 1000 by 1000 creates its view holders so position 1 can be
        // clicked.
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 1000);
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("钓鱼指数", ((TextView) dialog.findViewById(R.id.tv_live_index_name)).getText().toString());
        assertEquals("浦东新区", ((TextView) dialog.findViewById(R.id.tv_live_index_place)).getText().toString());
        // The dialog's weather line reuses today's condition and the converted range shown on the
        // page.
        assertEquals("今天 多云 18°/25°", ((TextView) dialog.findViewById(R.id.tv_live_index_weather)).getText().toString());
    }

    @Test
    public void unknownPlaceShowsServiceError() {
        open("东城区");
        // This district gets no weather: the error panel with its retry button shows, and a toast
        // says there is no data for the area.
        assertTrue(shown(R.id.ll_net_error) && shown(R.id.tv_try_again));
        assertEquals("服务异常，请稍后重试", text(R.id.tv_net_error));
        assertEquals("暂无该地区的天气数据", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void retryAndPullToRefreshAskAgain() throws Exception {
        // Stopping the server before open makes the first load fail. The restart uses the port
        // from the app's base_url, so the retry reaches the new server.
        server.stop();
        open("南山区");
        assertEquals("服务异常，请稍后重试", text(R.id.tv_net_error));
        server = WeatherStubServer.start(android.net.Uri.parse(app.getString(R.string.base_url)).getPort());
        page.findViewById(R.id.tv_try_again).performClick();
        waitFor(() -> text(R.id.tv_city_weather_tem).equals("29°"));
        assertTrue(shown(R.id.refreshLayout) && !shown(R.id.ll_net_error));
        server.stop();
        // The pull is a touch sequence in 100 px steps: ACTION_DOWN (0) at offset 0, ACTION_MOVE
        // (2) on the way and ACTION_UP (1) at 700. The same y serves as event time and as offset.
        View refresh = page.findViewById(R.id.refreshLayout);
        for (int y = 0; y <= 700; y += 100) // pull down
            refresh.dispatchTouchEvent(MotionEvent.obtain(0, y, y == 0 ? 0 : y == 700 ? 1 : 2, 100, 100 + y, 0));
        // A second of looper time lets the refresh start its request. With the server stopped
        // again, the page falls back to the error panel.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        waitFor(() -> shown(R.id.ll_net_error));
    }

    @Test
    public void upAndTopEventsScrollToTheTop() {
        open("南山区");
        NestedScrollView scroll = page.findViewById(R.id.nestedScrollView);
        scroll.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS); // as in touch mode
        // Each round scrolls to 300, posts an event, runs two seconds of looper time and records
        // where the scroll ends.
        int[] y = new int[4];
        for (int i = 0; i < 4; i++) {
            // "up" for another city, "up" for this one, "top" with the top bar gone, then shown
            if (i == 3) page.findViewById(R.id.rl_info_top_bar).setVisibility(View.VISIBLE);
            scroll.scrollTo(0, 300);
            // Round 0 posts up with 1, round 1 up with 14, and rounds 2 and 3 top with 14. Only
            // rounds 1 and 3 end at 0.
            EventBus.getDefault().post(new TqhzMessageEvent(i == 0 ? 1 : 14, i < 2 ? "up" : "top"));
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            // computeScroll applies the smooth scroll's state after the elapsed looper time, so
            // getScrollY reads where it ended.
            scroll.computeScroll();
            y[i] = scroll.getScrollY();
        }
        assertTrue(Arrays.toString(y), y[0] == 300 && y[1] == 0 && y[2] == 300 && y[3] == 0);
    }
}
