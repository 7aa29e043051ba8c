/*
 * Maps a page of adesk wallpaper albums as res, then album, with each album giving an id, a name
 * and a cover address. A missing key leaves its field null, so callers check res and album before
 * iterating.
 */
package com.app.tpdd.androidbizhi.modle;

import java.util.List;

/**
 * A page of adesk wallpaper albums: {"res":{"album":[{"id":...,"name":...,"cover":...}]}}.
 */
public class AndroidZTModel {
    private ResDTO res;

    public ResDTO getRes() {
        return res;
    }

    public static class ResDTO {
        private List<AlbumDTO> album;

        public List<AlbumDTO> getAlbum() {
            return album;
        }

        public static class AlbumDTO {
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
