/*
 * Maps a page of Duitang search results, where each picture sits three levels deep: data, then
 * object_list, then each entry's photo with its path. Field names match the JSON keys, hence
 * object_list in snake case, and any missing level leaves null.
 */
package com.app.tpdd.beans;

import java.util.List;

/**
 * A page of the Duitang search: {"data":{"object_list":[{"photo":{"path":...}}]}}.
 */
public class DuiTangModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ObjectListBean> object_list;

        public List<ObjectListBean> getObject_list() {
            return object_list;
        }

        public static class ObjectListBean {
            private PhotoBean photo;

            public PhotoBean getPhoto() {
                return photo;
            }

            public static class PhotoBean {
                /** The picture's address. */
                private String path;

                public String getPath() {
                    return path;
                }
            }
        }
    }
}
