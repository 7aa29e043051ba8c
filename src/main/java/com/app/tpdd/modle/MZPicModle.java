package com.app.tpdd.modle;

import java.util.List;

/**
 * A page of the Meizu wallpaper search: {"value":{"data":[{"small":..., "big":...}]}}.
 */
public class MZPicModle {
    private ValueBean value;

    public ValueBean getValue() {
        return value;
    }

    public static class ValueBean {
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            /** The thumbnail the grids show. */
            private String small;
            /** The full-size picture. */
            private String big;

            public String getSmall() {
                return small;
            }

            public String getBig() {
                return big;
            }
        }
    }
}
