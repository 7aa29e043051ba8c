package com.app.tpdd.activity;

import com.app.tpdd.R;

/**
 * Daily English: the random sentence screen over the English quotes.
 */
public class SuijiEnglishActivity extends SuijiTextActivity {

    @Override
    protected int getLayout() {
        return R.layout.activity_suijien;
    }

    @Override
    protected String getTitleText() {
        return "每日励志英语";
    }

    @Override
    protected String getAsset() {
        return "english.txt";
    }
}
