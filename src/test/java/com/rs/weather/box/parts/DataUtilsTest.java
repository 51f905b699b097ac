package com.rs.weather.box.parts;

import android.app.Activity;
import android.net.Uri;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.rs.weather.box.AppTest;
import com.rs.weather.box.R;
import com.rs.weather.box.bean.TqhzFeedbackBean;
import com.rs.weather.box.ui.mine.TqhzAboutUsActivity;
import com.rs.weather.box.vm.FeedbackViewModelTqhz;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.List;

import app.module.feature.data.util.AgreementStore;
import app.module.feature.data.util.CookieHolder;
import app.module.feature.data.util.ViewExtensionsKt;
import kotlin.Unit;
import okhttp3.Cookie;
import okhttp3.HttpUrl;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class DataUtilsTest extends AppTest {
    private Activity about() {
        return Robolectric.buildActivity(TqhzAboutUsActivity.class).setup().get();
    }

    @Test
    public void agreementKeptAndThemeApplied() {
        // Robolectric gives each test fresh shared preferences, so the agreement reads false until
        // it is set.
        assertFalse(AgreementStore.INSTANCE.getAgreementStatus());
        AgreementStore.INSTANCE.setAgreementStatus(true);
        // The flag is stored in the "app_config" preferences under "agreement_status".
        assertTrue(app.getSharedPreferences("app_config", 0).getBoolean("agreement_status", false));

        // A newly built activity reads the "theme" value from MMKV; AppTheme_Day is used until one
        // is encoded.
        assertEquals(R.style.AppTheme_Day, about().getThemeResId());
        MMKV.defaultMMKV().encode("theme", R.style.Theme_AppCompat_NoActionBar);
        assertEquals(R.style.Theme_AppCompat_NoActionBar, about().getThemeResId());
    }

    @Test
    public void clientCookiesKeptInTheOneJar() throws Exception {
        String base = app.getString(R.string.base_url);
        // The default server must release the port first, since this server binds the same one.
        server.stop();
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", Uri.parse(base).getPort()), 0);
        http.createContext("/", ex -> {
            byte[] out = "{\"code\":200,\"message\":\"ok\",\"data\":\"ok\"}".getBytes();
            // Max-Age makes the cookie persistent, so the cookie jar writes it to its persistor
            // and does not keep it only in memory.
            ex.getResponseHeaders().add("Set-Cookie", "sid=s1; Max-Age=600; Path=/");
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        http.start();
        try {
            FeedbackViewModelTqhz vm = new FeedbackViewModelTqhz();
            vm.feedback(new TqhzFeedbackBean("c", "d"));
            waitFor(() -> vm.getLiveData().getValue() != null);
            assertEquals("ok", vm.getLiveData().getValue());
        } finally {
            // stop(0) closes at once without waiting for open exchanges.
            http.stop(0);
        }
        HttpUrl url = HttpUrl.get(base);
        assertEquals("s1", CookieHolder.INSTANCE.getCookieJar().loadForRequest(url).get(0).value());
        // The private static persistor is read through reflection. A new jar with an empty
        // SetCookieCache can only load from it, which shows the cookie reached storage.
        Field persistor = CookieHolder.class.getDeclaredField("persistor");
        persistor.setAccessible(true);
        List<Cookie> kept = new PersistentCookieJar(new SetCookieCache(),
                (SharedPrefsCookiePersistor) persistor.get(null)).loadForRequest(url);
        assertEquals("s1", kept.get(0).value());
    }

    @Test
    public void viewExtensions() {
        Activity a = about();
        View back = a.findViewById(R.id.iv_back);
        View[] clicked = {null};
        ViewExtensionsKt.click(back, v -> { clicked[0] = v; return Unit.INSTANCE; });
        back.performClick();
        assertSame(back, clicked[0]);
        // color() returns the resolved ARGB int, fully opaque for both resources here.
        assertEquals(0xFF136FFF, ViewExtensionsKt.color(back, R.color.tqhz_tab_selected));
        assertEquals(0xFFFFFFFF, ViewExtensionsKt.color(a, R.color.tqhz_white));
        assertEquals(R.style.Widget_AppCompat_Toolbar,
                ViewExtensionsKt.themeResourceId(new TypedValue(), R.attr.toolbarStyle, a.getTheme()));
        InputMethodManager imm = a.getSystemService(InputMethodManager.class);
        // The soft input is shown first so that hiding it has a visible effect.
        imm.showSoftInput(back, 0);
        assertTrue(shadowOf(imm).isSoftInputVisible());
        ViewExtensionsKt.hideSoftInput(back);
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }
}
