package com.solvebex.caserola;

import android.os.Looper;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import server.ApiServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers: the API replacement from stubs/ runs in-process on a free loopback port, and the
 * app reaches it through the caserola.api.url setting.
 */
public final class TestSupport {
    public static ApiServer server;

    /** Starts the API replacement once per JVM; call it before the app first touches the API. */
    public static synchronized void startApi() {
        if (server == null && System.getProperty("caserola.api.url") == null) {
            server = ApiServer.start(0, false);
            System.setProperty("caserola.api.url", "http://127.0.0.1:" + server.getPort() + "/api/");
        }
    }

    /** Runs the main looper until the condition holds (answers of the API arrive on it). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.nanoTime() + 15_000_000_000L;
        while (System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("condition not met in time");
    }

    /** Makes the local time hour:minute now, by choosing the default time zone. */
    public static void setLocalTime(int hour, int minute) {
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        int nowMinutes = utc.get(Calendar.HOUR_OF_DAY) * 60 + utc.get(Calendar.MINUTE);
        int offset = hour * 60 + minute - nowMinutes;
        TimeZone.setDefault(new SimpleTimeZone(offset * 60_000, "test"));
    }
}
