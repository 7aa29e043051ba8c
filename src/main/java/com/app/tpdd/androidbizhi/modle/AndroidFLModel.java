/*
 * Maps the adesk wallpaper category answer, the same shape as the offline Constants.androidbzfl
 * string. Each category carries an id, a display name and a cover address, and any key missing
 * from the JSON leaves its getter returning null.
 */
package com.app.tpdd.androidbizhi.modle;

import java.util.List;

/**
 * The adesk wallpaper categories: {"res":{"category":[{"id":...,"name":...,"cover":...}]}}.
 */
public class AndroidFLModel {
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
            private String id;
            private String name;
            private String cover;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getCover() {
                return cover;
            }
        }
    }
}
