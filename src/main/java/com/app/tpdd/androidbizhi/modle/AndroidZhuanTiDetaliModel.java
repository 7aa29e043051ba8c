package com.app.tpdd.androidbizhi.modle;

import java.util.List;

/**
 * A page of an album's wallpapers on adesk: {"res":{"vertical":[{"wp":...,"thumb":...}]}}.
 */
public class AndroidZhuanTiDetaliModel {
    private ResDTO res;

    public ResDTO getRes() {
        return res;
    }

    public static class ResDTO {
        private List<VerticalDTO> vertical;

        public List<VerticalDTO> getVertical() {
            return vertical;
        }

        public static class VerticalDTO {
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
