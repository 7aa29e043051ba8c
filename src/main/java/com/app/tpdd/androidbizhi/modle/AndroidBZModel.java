package com.app.tpdd.androidbizhi.modle;

import java.util.List;

/**
 * A page of a category's wallpapers on adesk: {"res":{"vertical":[{"wp":...,"thumb":...}]}}.
 */
public class AndroidBZModel {
    private ResBean res;

    public ResBean getRes() {
        return res;
    }

    public static class ResBean {
        private List<VerticalBean> vertical;

        public List<VerticalBean> getVertical() {
            return vertical;
        }

        public static class VerticalBean {
            /** The full-size wallpaper, opened by a tap. */
            private String wp;
            /** The small picture the grid shows. */
            private String thumb;

            public String getWp() {
                return wp;
            }

            public String getThumb() {
                return thumb;
            }
        }
    }
}
