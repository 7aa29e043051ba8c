package com.app.tpdd.activity;

/**
 * Memes: the meme picture search page.
 */
public class SougoudoutuwebActivity extends MyUtilWebActivity {

    @Override
    protected String getUrl() {
        return "https://pic.sogou.com/pics?query=%E6%96%97%E5%9B%BE%E8%A1%A8%E6%83%85";
    }
}
