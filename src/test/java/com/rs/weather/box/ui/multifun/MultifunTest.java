/*
 * Checks that the settings button on the third bottom tab starts TqhzProtectActivity.
 */
package com.rs.weather.box.ui.multifun;

import android.content.Intent;

import com.rs.weather.box.AppTest;
import com.rs.weather.box.R;
import com.rs.weather.box.ui.MainActivity;
import com.rs.weather.box.ui.mine.TqhzProtectActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MultifunTest extends AppTest {

    @Test
    public void functionsTabOpensTheSettings() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.ll_three).performClick();
        ShadowLooper.idleMainLooper();
        // Intents started during setup and the tab switch are discarded, so the next one comes
        // from the settings click.
        shadowOf(activity).clearNextStartedActivities();
        activity.findViewById(R.id.tv_setting).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TqhzProtectActivity.class.getName(), next.getComponent().getClassName());
    }
}
