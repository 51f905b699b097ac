/*
 * Walks the cooling feature from end to end. The cooling tab reads the battery temperature from a
 * broadcast, and its button starts TqhzPhoneCoolingActivity for a result. That screen runs its
 * scan rows to completion, returns 301 and opens TqhzPhoneColingFinshActivity. The finish screen
 * shows a drop and lowers the temperature kept in TqhzSourceConfig. The tests check the tab's text
 * and progress, the drop for each temperature band, the nothing-to-optimise case, and that the tab
 * redraws only for result 301.
 */
package com.rs.weather.box.ui.cooling;

import android.app.Activity;
import android.content.Intent;
import android.os.BatteryManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rs.weather.box.AppTest;
import com.rs.weather.box.R;
import com.rs.weather.box.config.TqhzSourceConfig;
import com.rs.weather.box.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import static java.util.concurrent.TimeUnit.SECONDS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CoolingTest extends AppTest {
    /**
     * Set by cool() to the intent the tab started for a result, so a test can later deliver a
     * result for that same request.
     */
    private Intent coolingIntent;

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Battery broadcasts carry temperature in tenths of a degree, so 415 means 41.5. A second of
     * looper time lets the tab handle the broadcast.
     */
    private MainActivity coolingTab(int tenths) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_four).performClick();
        ShadowLooper.idleMainLooper();
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_TEMPERATURE, tenths));
        ShadowLooper.idleMainLooper(1, SECONDS);
        return main;
    }

    /** Runs the cooling screen the tab's button opens to its end; returns the finish screen's intent. */
    private Intent cool(MainActivity main) {
        main.findViewById(R.id.tv_to_cooling).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        Activity cooling = Robolectric.buildActivity(TqhzPhoneCoolingActivity.class, started.intent).setup().get();
        RecyclerView rows = cooling.findViewById(R.id.rv_scan);
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.pb_loding).getVisibility());
        // Four seconds of looper time complete all four scan rows, after which the screen sets
        // result 301 and finishes.
        ShadowLooper.idleMainLooper(4, SECONDS);
        for (int i = 0; i < 4; i++) {
            assertEquals(View.GONE, rows.getChildAt(i).findViewById(R.id.pb_loding).getVisibility());
            assertEquals(View.VISIBLE, rows.getChildAt(i).findViewById(R.id.tv_complate).getVisibility());
        }
        assertEquals(301, shadowOf(cooling).getResultCode());
        assertTrue(cooling.isFinishing());
        coolingIntent = started.intent;
        // The finish screen's intent is the activity the cooling screen itself started.
        return shadowOf(cooling).getNextStartedActivity();
    }

    @Test
    public void coolingTabShowsBatteryTemperatureAndCoolsItDown() {
        // 41.5 shows as 41, and the circle's progress is twice the temperature, 83.
        MainActivity main = coolingTab(415);
        assertEquals("41", text(main, R.id.tv_temp_one));
        assertEquals("当前手机温度41°，降温可缓解手机发热", text(main, R.id.tv_tem_tip));
        assertEquals(83f, ((CircleProgressView) main.findViewById(R.id.circle_progress)).getProgress(), 0.01);

        Intent finish = cool(main);
        assertEquals(1, finish.getIntExtra("type", -1));
        Activity done = Robolectric.buildActivity(TqhzPhoneColingFinshActivity.class, finish).setup().get();
        String shown = text(done, R.id.tv_tem);
        assertTrue(shown, shown.matches("成功降温[45]°C"));
        // The stored temperature drops by exactly the drop shown.
        double after = 41.5 - (shown.charAt(4) - '0');
        // The digit follows the four-character prefix at index 4. A shown drop of 4 gives 41.5 - 4
        // = 37.5.
        assertEquals(after, TqhzSourceConfig.getInstance().getTemperature(), 0.001);
        done.findViewById(R.id.iv_back).performClick();
        assertTrue(done.isFinishing());

        // The tab redraws on the 301 result, delivered when the tab shows again.
        shadowOf(main).receiveResult(coolingIntent, 301, null);
        // One second lets the tab redraw. With a drop of 4 it shows 37 and its progress becomes
        // 75.
        ShadowLooper.idleMainLooper(1, SECONDS);
        assertEquals(String.valueOf((int) after), text(main, R.id.tv_temp_one));
        assertEquals(after * 2, ((CircleProgressView) main.findViewById(R.id.circle_progress)).getProgress(), 0.01);

        // A second cooling in the same run finds nothing to optimise and keeps the temperature.
        ShadowLooper.idleMainLooper(2, SECONDS);
        // The temperature is still above 30 here, so type 0 comes from the repeat run itself and
        // not from the below-30 rule.
        assertEquals(0, cool(main).getIntExtra("type", -1));
        assertEquals(after, TqhzSourceConfig.getInstance().getTemperature(), 0.001);
    }

    @Test
    public void finishScreenDropsByTheTemperatureBands() {
        // The band edges are checked by building the finish screen directly with type 1. Below 30
        // gives no drop, 30 to 40.9 a drop of 1 or 2, and 41 and above a drop of 4 or 5.
        double[] temps = {29.9, 30, 40.9, 41};
        String[] shown = {"成功降温0°C", "成功降温[12]°C", "成功降温[12]°C", "成功降温[45]°C"};
        for (int i = 0; i < temps.length; i++) {
            TqhzSourceConfig.getInstance().setTemperature(temps[i]);
            Intent intent = new Intent(app, TqhzPhoneColingFinshActivity.class).putExtra("type", 1);
            String text = text(Robolectric.buildActivity(TqhzPhoneColingFinshActivity.class, intent).setup().get(), R.id.tv_tem);
            assertTrue(text, text.matches(shown[i]));
        }
        // Type 0 (also the default) shows the nothing-to-optimise view and keeps the temperature.
        double t = TqhzSourceConfig.getInstance().getTemperature();
        Activity none = Robolectric.buildActivity(TqhzPhoneColingFinshActivity.class).setup().get();
        assertEquals("无可优化项目，稍后再来吧～", text(none, R.id.tv_tem));
        assertEquals(View.GONE, none.findViewById(R.id.tv_tip).getVisibility());
        assertEquals(R.mipmap.no_box_bg, shadowOf(((ImageView) none.findViewById(R.id.iv_tip)).getDrawable()).getCreatedFromResId());
        // Zero tolerance, because the nothing-to-optimise path must leave the stored value
        // untouched.
        assertEquals(t, TqhzSourceConfig.getInstance().getTemperature(), 0);
    }

    @Test
    public void coolingScreenBelow30HasNothingToOptimiseAndTabRedrawsOnlyOn301() {
        // 29.5 is below 30, so the cooling screen reports type 0 and the stored 29.5 is kept.
        MainActivity main = coolingTab(295);
        assertEquals("29", text(main, R.id.tv_temp_one));
        assertEquals(0, cool(main).getIntExtra("type", -1));
        assertEquals(29.5, TqhzSourceConfig.getInstance().getTemperature(), 0.001);

        // Any result but 301 (here back from the cooling screen) leaves the tab as it was.
        TqhzSourceConfig.getInstance().setTemperature(20);
        // The stored value is set to 20 first, so any redraw would show 20. The tab still reading
        // 29 proves none happened.
        shadowOf(main).receiveResult(coolingIntent, Activity.RESULT_CANCELED, null);
        ShadowLooper.idleMainLooper();
        assertEquals("29", text(main, R.id.tv_temp_one));
    }
}
