/*
 * Tests the settings screen TqhzProtectActivity and the screens it opens, using helpers that build
 * an activity from an intent, read a TextView, or click a view and return the next started intent.
 * It covers the version row, the about and feedback links, a switch kept across instances, the
 * SDK-list web page and its load error, and the version comparison behind the update dialog. It
 * also covers two flows, cancelling the account and revoking the agreement, which clear stored
 * data and close every screen three seconds after the toast.
 */
package com.rs.weather.box.ui.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.rs.weather.box.AppTest;
import com.rs.weather.box.R;
import com.rs.weather.box.dialog.DeleteDialogTqhz;
import com.rs.weather.box.dialog.NewVersionDialog;
import com.rs.weather.box.stub.WeatherStubServer;
import com.rs.weather.box.ui.wb.TqhzWebActivity;
import com.rs.weather.box.util.TqhzAppSizeUtils;
import com.rs.weather.box.util.TqhzMmkvUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import app.module.feature.data.util.AgreementStore;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends AppTest {

    /**
     * With a null intent Robolectric builds a default one for the class.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static Intent click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Gives null if the click started nothing, and consumes the intent, so each click's intent
        // is read once.
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void rowsShowVersionOpenTheirScreensAndKeepTheSwitch() {
        TqhzProtectActivity settings = start(TqhzProtectActivity.class, null);
        assertEquals("V 1.0.0", text(settings, R.id.tv_version));
        assertEquals(TqhzAboutUsActivity.class.getName(), click(settings, R.id.rl_about).getComponent().getClassName());
        assertEquals(TqhzFeedbackActivity.class.getName(), click(settings, R.id.rl_feedback).getComponent().getClassName());

        assertFalse(settings.findViewById(R.id.iv_check).isSelected());
        settings.findViewById(R.id.iv_check).performClick();
        // The selection must show in a new instance, so the switch has to be stored, not just held
        // in the view.
        assertTrue(start(TqhzProtectActivity.class, null).findViewById(R.id.iv_check).isSelected());

        // The intent started by the SDK row is fed to a new TqhzWebActivity, which is expected to
        // fetch the document and load it as HTML data.
        TqhzWebActivity web = start(TqhzWebActivity.class, click(settings, R.id.rl_sdk));
        assertEquals("第三方SDK列表", text(web, R.id.tv_title));
        WebView page = web.findViewById(R.id.web_view);
        waitFor(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("高德定位SDK"));
    }

    @Test
    public void documentScreenShowsTheServersErrorWhenTheCallFails() {
        TqhzWebActivity web = start(TqhzWebActivity.class, new Intent().putExtra("key", "nope").putExtra("title", "x"));
        waitFor(() -> text(web, R.id.tv_error).length() > 0);
        // An unknown key makes the fetch fail; the error view shows the server's message and the
        // web view loads nothing.
        assertEquals("加载失败：没有该配置：nope", text(web, R.id.tv_error));
        assertNull(shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL());
    }

    @Test
    public void updateDialogOnlyWhenTheServersVersionIsNewer() {
        // isUpdata is true when the second version is higher: segments compare as numbers, so 9 <
        // 10 even though "9" sorts after "10" as text.
        assertTrue(TqhzAppSizeUtils.isUpdata("1.0.9", "1.0.10"));
        assertTrue(TqhzAppSizeUtils.isUpdata("1.0", "1.0.1"));
        assertFalse(TqhzAppSizeUtils.isUpdata("1.2.0", "1.1.9"));
        // A missing segment acts as 0 here, so 1.0.0 against 1.0 is equal and not an update.
        assertFalse(TqhzAppSizeUtils.isUpdata("1.0.0", "1.0"));

        start(TqhzProtectActivity.class, null).findViewById(R.id.rl_update).performClick();
        waitFor(() -> "您已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        // At the server's default version the app is current: a toast, and no dialog.
        assertNull(ShadowDialog.getLatestDialog());
        WeatherStubServer.setVersionId("1.0.1");
        // The finally block resets the server version even if waitFor fails, so later tests see
        // the default.
        try {
            start(TqhzProtectActivity.class, null).findViewById(R.id.rl_update).performClick();
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof NewVersionDialog);
        } finally {
            WeatherStubServer.setVersionId(null);
        }
        assertEquals("发现新版本 V1.0.1", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_version)).getText().toString());
    }

    /**
     * Checks the latest dialog's title and presses its confirm button, then returns the dialog so
     * a caller can tell it apart from the next one.
     */
    private static Dialog sure(String title) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(title, ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        dialog.findViewById(R.id.tv_sure).performClick();
        return dialog;
    }

    /** Keeps data, then checks it is kept until 3 s after the toast and cleared (and all closed) after. */
    private static void exitsAfterThreeSeconds(TqhzProtectActivity settings, Activity other, String toast) {
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        // The 3 s count starts at the toast: at 2.9 s the agreement flag is still set and the
        // screen is still open.
        ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
        assertTrue(AgreementStore.INSTANCE.getAgreementStatus());
        assertFalse(settings.isFinishing());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertFalse(AgreementStore.INSTANCE.getAgreementStatus());
        // After clearing, city_manager reads as an empty string rather than the default "x", and
        // permission reads 0 rather than the default -1.
        assertEquals("", TqhzMmkvUtil.getString("city_manager", "x"));
        assertEquals(0L, settings.getSharedPreferences("mmkv.default", 0).getLong("permission", -1));
        assertTrue(settings.isFinishing());
        assertTrue(other.isFinishing());
    }

    /**
     * Stores a permission value, a city list and the agreement flag, then opens about and
     * settings; index 1 is the settings screen the tests click, and index 0 is another screen that
     * must also close.
     */
    private static Activity[] keepData() {
        TqhzMmkvUtil.setLong("permission", 99L);
        TqhzMmkvUtil.set("city_manager", "[]");
        AgreementStore.INSTANCE.setAgreementStatus(true);
        return new Activity[]{start(TqhzAboutUsActivity.class, null), start(TqhzProtectActivity.class, null)};
    }

    @Test
    public void cancellationAsksTwiceThenClearsAndClosesEverything() {
        Activity[] a = keepData();
        a[1].findViewById(R.id.rl_delete).performClick();
        Dialog first = sure("注销账号");
        // Four seconds after the first confirm nothing has been cleared, and a second, different
        // DeleteDialogTqhz is now the latest dialog.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertTrue(AgreementStore.INSTANCE.getAgreementStatus());
        assertNotSame(first, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog() instanceof DeleteDialogTqhz);
        sure("再次确认");
        exitsAfterThreeSeconds((TqhzProtectActivity) a[1], a[0], "已注销，3s后将自动退出应用");
    }

    @Test
    public void revokingTheAgreementClearsAndClosesEverything() {
        Activity[] a = keepData();
        a[1].findViewById(R.id.rl_delete_user).performClick();
        sure("撤销协议");
        exitsAfterThreeSeconds((TqhzProtectActivity) a[1], a[0], "已撤销协议，3s后将自动退出应用");

        Activity other = keepData()[0]; // the screen is left before the 3 s pass
        ActivityController<TqhzProtectActivity> left = Robolectric.buildActivity(TqhzProtectActivity.class).setup();
        left.get().findViewById(R.id.rl_delete_user).performClick();
        sure("撤销协议");
        // The settings screen is destroyed before 3 s pass; the agreement must still be cleared
        // and the other screen closed.
        left.pause().stop().destroy();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertFalse(AgreementStore.INSTANCE.getAgreementStatus());
        assertTrue(other.isFinishing());
    }

    @Test
    public void aboutShowsTitleAndVersionAndBackCloses() {
        TqhzAboutUsActivity about = start(TqhzAboutUsActivity.class, null);
        assertEquals("关于我们", text(about, R.id.tv_title));
        // Unlike the settings row, the about screen writes the version with no space after V.
        assertEquals("V1.0.0", text(about, R.id.tv_version));
        about.findViewById(R.id.iv_back).performClick();
        assertTrue(about.isFinishing());
    }
}
