package com.app.tpdd.androidbizhi.modle;

import java.util.List;

/**
 * A page of the jiefu meme list: {"data":[{"gifPath":...}]}.
 */
public class AndroidDouTuModel {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String gifPath;

        public String getGifPath() {
            return gifPath;
        }
    }
}
