package com.rs.weather.box;

import android.app.Application;
import android.net.Uri;
import android.os.Looper;

import com.rs.weather.box.stub.WeatherStubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextKt;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app as Robolectric starts it, with the weather stand-in on the app's configured address. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Application app;
    protected WeatherStubServer server;

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The server listens on the port taken from the app's own base_url string, so app requests
        // reach it without any change to configuration.
        server = WeatherStubServer.start(Uri.parse(app.getString(R.string.base_url)).getPort());
    }

    @After
    public void stopAll() {
        server.stop();
        // Koin context is global; stopping it here lets the next test's application start Koin
        // afresh.
        GlobalContextKt.stopKoin();
    }

    /** Runs the main looper until the condition holds (network answers come from other threads). */
    protected static void waitFor(BooleanSupplier condition) {
        // At most 200 rounds of 25 ms, about five seconds, before giving up.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // One last idle delivers anything posted after the final check; if the condition still
        // fails, the assert reports "timed out".
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }
}
