/*
 * Maps a page of adesk avatars, of which only each avatar's thumb address is kept for
 * AndroidTXAdapter to show. A missing res or avatar key leaves null.
 */
package com.app.tpdd.androidbizhi.modle;

import java.util.List;

/**
 * A page of adesk avatars: {"res":{"avatar":[{"thumb":...}]}}.
 */
public class AndroidTXModle {
    private ResBean res;

    public ResBean getRes() {
        return res;
    }

    public static class ResBean {
        private List<AvatarBean> avatar;

        public List<AvatarBean> getAvatar() {
            return avatar;
        }

        public static class AvatarBean {
            private String thumb;

            public String getThumb() {
                return thumb;
            }
        }
    }
}
