package com.app.tpdd;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.core.content.FileProvider;

import com.app.tpdd.standin.StandInServer;
import com.app.tpdd.utils.AsyncHttpClientUtil;
import com.app.tpdd.utils.SharedPreUtils;

import org.junit.rules.ExternalResource;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.function.BooleanSupplier;

/**
 * Starts the stand-in server for a test and points the app's "server" setting at it.
 */
public class ServerRule extends ExternalResource {

    public StandInServer server;

    @Override
    protected void before() throws Throwable {
        // FileProvider keeps the paths of the first test's data directory; each test has its own.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        server = StandInServer.start();
        SharedPreUtils.putString("server", server.url());
    }

    @Override
    protected void after() {
        AsyncHttpClientUtil.getInstance().getAsyncHttpClient().cancelAllRequests(true);
        server.stop();
    }

    /** Runs the main looper until the condition holds (replies arrive on other threads). */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
