package com.app.tpdd.androidbizhi.modle;

import java.util.List;

/**
 * A page of the 360 wallpaper category API (and the bundled mntp.txt): {"data":[{"url":...}]}.
 */
public class Android360Model {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /** The picture, shown in the grid and opened by a tap. */
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
