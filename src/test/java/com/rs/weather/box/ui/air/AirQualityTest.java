/*
 * Checks the air-quality tab. With a located city it loads that city's readings, fills the header
 * texts and draws the parameters in TodayAriView. Without a located city, when the server reply
 * fails, or with no network, it shows a message instead. locate stores the location city through
 * TqhzCityUtils.updateLocation before the tab shows. reopen makes the tab show again so it rereads
 * that city and the network state.
 */
package com.rs.weather.box.ui.air;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.rs.weather.box.AppTest;
import com.rs.weather.box.R;
import com.rs.weather.box.bean.TqhzCityBean;
import com.rs.weather.box.bean.TqhzQualityParameterBean;
import com.rs.weather.box.ui.MainActivity;
import com.rs.weather.box.util.TqhzCityUtils;
import com.rs.weather.box.view.TodayAriView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class AirQualityTest extends AppTest {

    private static void locate(String province, String city, String district) {
        TqhzCityBean bean = new TqhzCityBean();
        bean.setState(1);
        bean.setProvince(province);
        bean.setCity(city);
        bean.setDistrict(district);
        TqhzCityUtils.updateLocation(bean);
    }

    private static MainActivity airTab() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.ll_five).performClick();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static void reopen(MainActivity activity) {
        // Switching to the first tab and back to the fifth is what makes the air tab load again.
        activity.findViewById(R.id.ll_one).performClick();
        activity.findViewById(R.id.ll_five).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static String text(MainActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void airTabDrawsTheLocatedCitysParameters() {
        locate("广东省", "深圳市", "南山区");
        MainActivity activity = airTab();
        TodayAriView view = activity.findViewById(R.id.today_ari_view);
        // The readings arrive asynchronously, so the test polls until the view holds them before
        // reading any text.
        waitFor(() -> view.mData != null);
        assertEquals("南山区", text(activity, R.id.tv_air_city));
        assertEquals("42", text(activity, R.id.tv_aqi));
        StringBuilder drawn = new StringBuilder();
        for (TqhzQualityParameterBean p : view.mData) drawn.append(p.getName()).append('=').append(p.getValue()).append(' ');
        assertEquals("PM2.5=18 PM10=35 SO2=5 NO2=21 CO=1 O3=60 ", drawn.toString());
        // Drawing onto a bitmap of the view's own size runs onDraw over the loaded data. This part
        // passes as long as drawing does not throw.
        view.onDraw(new Canvas(Bitmap.createBitmap(view.mWidth, view.mHeight, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void airTabShowsAMessageWithoutCityOrNetworkOrWhenTheServerFails() {
        MainActivity activity = airTab();
        assertEquals("暂无定位城市，请先在首页定位", text(activity, R.id.tv_message));

        locate("河北省", "石家庄市", "长安区");
        reopen(activity);
        // The wait keys on the text starting with 服务, so the earlier no-city message still on
        // screen cannot satisfy it.
        waitFor(() -> text(activity, R.id.tv_message).startsWith("服务"));
        assertEquals("服务异常，请稍后重试", text(activity, R.id.tv_message));

        // With no active network, the message is already set after reopen without any polling.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        reopen(activity);
        assertEquals("网络不可用，请检查网络后重试", text(activity, R.id.tv_message));
    }
}
