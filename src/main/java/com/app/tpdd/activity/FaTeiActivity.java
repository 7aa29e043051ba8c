package com.app.tpdd.activity;

import com.app.tpdd.modle.SplashModle;

/**
 * Feedback: the web page at the configured feedback address.
 */
public class FaTeiActivity extends MyUtilWebActivity {

    @Override
    protected String getUrl() {
        return SplashModle.getSplashModle().getYijianfkurl();
    }
}
