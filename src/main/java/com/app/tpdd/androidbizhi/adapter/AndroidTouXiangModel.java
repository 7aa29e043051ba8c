/*
 * Maps the adesk recommended avatar category answer, of which only each category's name is read. A
 * key missing from the JSON leaves its field null, so a caller checks res and category before
 * iterating.
 */
package com.app.tpdd.androidbizhi.adapter;

import java.util.List;

/**
 * The adesk recommended avatar categories: {"res":{"category":[{"name":...}]}}.
 */
public class AndroidTouXiangModel {
    private ResBean res;

    public ResBean getRes() {
        return res;
    }

    public static class ResBean {
        private List<CategoryBean> category;

        public List<CategoryBean> getCategory() {
            return category;
        }

        public static class CategoryBean {
            private String name;

            public String getName() {
                return name;
            }
        }
    }
}
