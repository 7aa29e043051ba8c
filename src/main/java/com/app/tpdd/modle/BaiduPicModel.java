package com.app.tpdd.modle;

import java.util.List;

/**
 * A list of pictures in Baidu's shape, as the bundled bd/*.txt hold it: {"data":[{"thumbURL":...}]}.
 */
public class BaiduPicModel {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String thumbURL;

        public String getThumbURL() {
            return thumbURL;
        }
    }
}
