package com.app.tpdd.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.app.tpdd.R;
import com.app.tpdd.activity.base.AdBaseActivity;
import com.app.tpdd.utils.TimeControlUtils;

import java.util.List;
import java.util.Random;

/**
 * Random sentence: a random line of the asset; the button shows another.
 */
public class SuijiTextActivity extends AdBaseActivity {

    private final Random random = new Random();
    private List<String> lines;
    private TextView tv_content;
    private int index = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout());
        ((TextView) findViewById(R.id.tool_bar_title)).setText(getTitleText());
        findViewById(R.id.iv_back).setOnClickListener(view -> finish());
        tv_content = findViewById(R.id.tv_content);
        lines = TimeControlUtils.readLinesFromAsset(this, getAsset());
        findViewById(R.id.btn_qh).setOnClickListener(view -> showNext());
        showNext();
    }

    protected int getLayout() {
        return R.layout.activity_suiji;
    }

    protected String getTitleText() {
        return "随机一句";
    }

    protected String getAsset() {
        return "suiji.txt";
    }

    /** A line other than the one shown. */
    private void showNext() {
        if (lines.isEmpty()) {
            return;
        }
        int next = random.nextInt(lines.size());
        while (lines.size() > 1 && next == index) {
            next = random.nextInt(lines.size());
        }
        index = next;
        tv_content.setText(lines.get(index));
    }
}
