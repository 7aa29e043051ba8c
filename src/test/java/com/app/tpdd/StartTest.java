/*
 * Checks app start-up. The launcher intent must resolve to SplashActivity, which starts
 * MainActivity, finishes itself and sets the static SplashActivity.istime flag from device
 * properties. The saved night mode must be applied when the application is created. istime and the
 * default night mode are static and outlive a test, so the @After method puts both back.
 */
package com.app.tpdd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import androidx.appcompat.app.AppCompatDelegate;
import org.robolectric.RuntimeEnvironment;

import com.app.tpdd.activity.MainActivity;
import com.app.tpdd.activity.SplashActivity;
import com.app.tpdd.utils.SharedPreUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void backToReviewModeAndSystemNightMode() {
        SplashActivity.istime = false;
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    private SplashActivity launch() {
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Asserting the launcher target first makes a manifest change fail here, instead of
        // building a SplashActivity the launcher no longer names.
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
    }

    @Test
    public void launcherOpensMainScreenInReviewModeOnDefaultDevice() {
        SplashActivity splash = launch();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // With Robolectric's default device properties the flag stays false.
        assertFalse(SplashActivity.istime);
    }

    @Test
    public void whitelistedRealDeviceGetsFullMode() {
        // Brand, model, product, device, hardware, board, automatic time and a network operator
        // name together describe one real phone. BOARD has no ShadowBuild setter, so it is written
        // by reflection.
        ShadowBuild.setBrand("Vivo");
        ShadowBuild.setModel("V2111A");
        ShadowBuild.setProduct("PD2111");
        ShadowBuild.setDevice("PD2111");
        ShadowBuild.setHardware("qcom");
        ReflectionHelpers.setStaticField(android.os.Build.class, "BOARD", "lahaina");
        Settings.Global.putInt(context.getContentResolver(), Settings.Global.AUTO_TIME, 1);
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperatorName("China Mobile");
        launch();
        assertTrue(SplashActivity.istime);

        // The same device without a SIM looks like an emulator.
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperatorName("");
        // launch() builds a fresh SplashActivity, so istime is worked out again from the now empty
        // operator name.
        launch();
        assertFalse(SplashActivity.istime);
    }

    @Test
    public void savedNightModeAppliesAtStart() {
        // onCreate is called again on the existing application so it rereads MODELKEY. The second
        // half shows that a stored 0 ends in follow-system mode.
        SharedPreUtils.putInt("MODELKEY", AppCompatDelegate.MODE_NIGHT_YES);
        ((MyApp) context).onCreate();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());

        SharedPreUtils.putInt("MODELKEY", 0);
        ((MyApp) context).onCreate();
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode());
    }
}
