package com.app.tpdd;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

import androidx.core.content.FileProvider;

import com.app.tpdd.activity.SplashActivity;
import com.app.tpdd.standin.StandInServer;
import com.app.tpdd.utils.AsyncHttpClientUtil;
import com.app.tpdd.utils.SharedPreUtils;
import com.bumptech.glide.Glide;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

/**
 * Starts the stand-in server for a test and points the app's "server" setting at it; after the
 * test the app is back in review mode.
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
        SplashActivity.istime = false;
        // Replies and image loads still under way would otherwise reach the next test's looper.
        AsyncHttpClientUtil.getInstance().getAsyncHttpClient().cancelAllRequests(true);
        Glide.tearDown();
        server.stop();
    }

    /** Starts the activity the intent names, as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) throws Exception {
        return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    /** The intent the activity started last, which must be for the expected screen. */
    public static Intent next(Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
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

    /** A long press by touch on the list's row: held past the long-press time, then let go. */
    public static void press(ListView list, int position) {
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}
