package com.app.tpdd.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.app.tpdd.utils.EmulatorUtil;
import com.app.tpdd.utils.TimeControlUtils;

public class SplashActivity extends AppCompatActivity {

    /**
     * Full mode: a whitelisted version and brand on a device that does not look like an emulator.
     */
    public static boolean istime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        istime = TimeControlUtils.VersionControll(this) && !EmulatorUtil.isProbablyEmulator(this);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    public static String getDeviceBrand() {
        return TimeControlUtils.getDeviceBrand();
    }
}
