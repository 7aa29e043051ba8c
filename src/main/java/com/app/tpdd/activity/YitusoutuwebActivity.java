package com.app.tpdd.activity;

import com.app.tpdd.modle.SplashModle;

/**
 * Reverse image search: the web page at the configured address.
 */
public class YitusoutuwebActivity extends MyUtilWebActivity {

    @Override
    protected String getUrl() {
        return SplashModle.getSplashModle().getYitusoutuurl();
    }
}
