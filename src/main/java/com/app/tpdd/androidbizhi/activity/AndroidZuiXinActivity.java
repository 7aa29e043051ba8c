/*
 * Hosts an AndroidZXFragmentNative in R.id.container, built from the "toyxiangid" intent extra;
 * replace removes whatever the container already held.
 */
package com.app.tpdd.androidbizhi.activity;

import android.os.Bundle;

import com.app.tpdd.R;
import com.app.tpdd.activity.base.AdBaseActivity;
import com.app.tpdd.androidbizhi.fragment.AndroidZXFragmentNative;

public class AndroidZuiXinActivity extends AdBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_android_zuixin);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, AndroidZXFragmentNative.newInstance(getIntent().getStringExtra("toyxiangid"))).commit();
    }
}
