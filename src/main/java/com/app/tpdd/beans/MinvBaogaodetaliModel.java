/*
 * Maps one gallery album as a flat pic_total list, with each entry pairing a picture address and
 * its name. The snake_case field names match the JSON keys.
 */
package com.app.tpdd.beans;

import java.util.List;

/**
 * One gallery album: {"pic_total":[{"pic_url":..., "pic_name":...}]}.
 */
public class MinvBaogaodetaliModel {
    private List<PicTotalBean> pic_total;

    public List<PicTotalBean> getPic_total() {
        return pic_total;
    }

    public static class PicTotalBean {
        private String pic_url;
        private String pic_name;

        public String getPic_url() {
            return pic_url;
        }

        public String getPic_name() {
            return pic_name;
        }
    }
}
