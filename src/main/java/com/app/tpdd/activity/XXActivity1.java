/*
 * Shows one of two bundled text assets in the zwxx view, chosen by the "YINSI" intent extra: "ys"
 * selects yinsi.txt and any other value selects mzsm.txt. A toolbar back view closes the activity.
 */
package com.app.tpdd.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.tpdd.R;
import com.app.tpdd.activity.base.AdBaseActivity;
import com.app.tpdd.utils.TimeControlUtils;

public class XXActivity1 extends AdBaseActivity implements View.OnClickListener {


    private String yinsi;
    private TextView zwxx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xx1_activity);
        // The extra must be present, because iniUI calls equals on it; it is read before iniUI
        // runs for that reason.
        yinsi = getIntent().getStringExtra("YINSI");
        initTitleUI();
        iniUI();

    }

    private void iniUI() {
        // Both assets are read up front, and the branch below only picks which string goes into
        // zwxx.
        String readAssets = TimeControlUtils.readAssets(this, "yinsi.txt");
        String mzsm = TimeControlUtils.readAssets(this, "mzsm.txt");
        zwxx = (TextView) findViewById(R.id.zwxx);
        if (yinsi.equals("ys")) {
            zwxx.setText(readAssets);
        } else {
            zwxx.setText(mzsm);
        }


    }

    private void initTitleUI() {
        TextView title = (TextView) findViewById(R.id.tool_bar_title);
        TextView iv_back = (TextView) findViewById(R.id.iv_back);
        title.setText("应用详情");
        iv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.iv_back) {
            finish();
        }
    }


}
