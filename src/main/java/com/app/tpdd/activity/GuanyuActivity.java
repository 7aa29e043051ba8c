package com.app.tpdd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.tpdd.R;
import com.app.tpdd.activity.base.AdBaseActivity;
import com.app.tpdd.utils.VersionUtils;

/**
 * About: the app's name and version, and its privacy policy and disclaimer.
 */
public class GuanyuActivity extends AdBaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guanyu);
        ((TextView) findViewById(R.id.tool_bar_title)).setText("关于我们");
        ((TextView) findViewById(R.id.tv_version)).setText("版本号： " + VersionUtils.getCurrVersionName(this));
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.yinsi).setOnClickListener(this);
        findViewById(R.id.yhxy).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.yinsi:
                // "ys" shows the privacy policy, any other value the disclaimer.
                startActivity(new Intent(this, XXActivity1.class).putExtra("YINSI", "ys"));
                break;
            case R.id.yhxy:
                startActivity(new Intent(this, XXActivity1.class).putExtra("YINSI", "mzsm"));
                break;
        }
    }
}
