/*
 * Starts MainActivity under Robolectric and checks three things. Startup installs the application
 * class, its context holder and a Koin-provided weather view model. Bottom tabs swap fragments and
 * recolour only the active label. Back must be pressed twice to exit. Each start idles the main
 * looper so work posted during setup has run before anything is asserted.
 */
package com.rs.weather.box.ui;

import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.rs.weather.box.AppTest;
import com.rs.weather.box.R;
import com.rs.weather.box.app.TqhzApplication;
import com.rs.weather.box.ui.cooling.TqhzCoolingFragment;
import com.rs.weather.box.ui.home.TqhzDay15Fragment;
import com.rs.weather.box.ui.home.TqhzHomeFragment;
import com.rs.weather.box.vm.WeatherViewModelTqhz;

import org.junit.Test;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class MainActivityTest extends AppTest {

    /**
     * setup() drives create, start and resume. Idling the looper then runs what those steps posted
     * to the main thread, so getCurrentFragment already sees the home page.
     */
    private MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * The label's text colour is the visual marker of the selected tab; isSelected is checked
     * separately on the tab containers.
     */
    private int color(MainActivity activity, int tab) {
        return ((TextView) activity.findViewById(tab)).getCurrentTextColor();
    }

    @Test
    public void startSetsUpTheAppAndShowsHome() {
        MainActivity activity = start();
        assertTrue(app instanceof TqhzApplication);
        assertSame(app, TqhzApplication.Companion.getContextHolder());
        // Koin is asked for the view model by its Kotlin class, with no qualifier and no
        // parameters. A non-null answer shows the module that provides it was loaded at startup.
        assertNotNull(GlobalContext.get().getKoin().get(kotlin.jvm.JvmClassMappingKt.getKotlinClass(WeatherViewModelTqhz.class), null, null));
        Fragment home = activity.getCurrentFragment();
        assertTrue(home instanceof TqhzHomeFragment);
        assertTrue(home.isVisible());
        assertEquals(activity.getColor(R.color.tqhz_tab_selected), color(activity, R.id.tv_one));
    }

    @Test
    public void tabsSwitchAndColourOnlyTheActiveOne() {
        MainActivity activity = start();
        // Clicks go to a tab's ll_ container, while colours are read from its tv_ label.
        activity.findViewById(R.id.ll_two).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.getCurrentFragment() instanceof TqhzDay15Fragment);
        assertTrue(activity.findViewById(R.id.ll_two).isSelected());
        assertFalse(activity.findViewById(R.id.ll_one).isSelected());
        assertEquals(activity.getColor(R.color.tqhz_tab_selected), color(activity, R.id.tv_two));
        assertEquals(activity.getColor(R.color.tqhz_tab_unselected), color(activity, R.id.tv_one));

        activity.findViewById(R.id.ll_four).performClick();
        ShadowLooper.idleMainLooper();
        Fragment cooling = activity.getCurrentFragment();
        assertTrue(cooling instanceof TqhzCoolingFragment);
        // The fragment count is recorded so the repeated tap can be shown to add no fragment.
        int fragments = activity.getSupportFragmentManager().getFragments().size();

        // A second tap on the active tab does nothing.
        activity.findViewById(R.id.ll_four).performClick();
        ShadowLooper.idleMainLooper();
        assertSame(cooling, activity.getCurrentFragment());
        assertEquals(fragments, activity.getSupportFragmentManager().getFragments().size());
        assertTrue(activity.findViewById(R.id.ll_four).isSelected());
    }

    @Test
    public void backTwiceWithinTwoSecondsFinishes() {
        MainActivity activity = start();
        // The first press only shows the press-again-to-exit toast and leaves the activity
        // running. A second press, with no time advanced, finishes it.
        activity.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
