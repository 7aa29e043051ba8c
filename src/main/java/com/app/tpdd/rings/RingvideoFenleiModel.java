/*
 * Holds one category-list response: a status code and message, paging and counter values, and a
 * ResponseDTO wrapping the list of categories, each with its id, name, image addresses, tag ids,
 * flags and times. Every class is a plain bean with a getter and a setter per field and no logic,
 * so a JSON mapper working on fields or accessors can fill it and screens can read it.
 */
package com.app.tpdd.rings;

import java.util.List;

public class RingvideoFenleiModel {

    /**
     * Typed Object so the value can hold whatever JSON type arrives, a number, a string or null;
     * callers must check its runtime type before use.
     */
    private Object nextPage;
    private String resCode;
    /**
     * Also Object, for the same reason as nextPage.
     */
    private Object resCounter;
    private String resMsg;
    /**
     * Null when the payload has no response object, so callers check it before reading the
     * category list.
     */
    private ResponseDTO response;

    public Object getNextPage() {
        return nextPage;
    }

    public void setNextPage(Object nextPage) {
        this.nextPage = nextPage;
    }

    public String getResCode() {
        return resCode;
    }

    public void setResCode(String resCode) {
        this.resCode = resCode;
    }

    public Object getResCounter() {
        return resCounter;
    }

    public void setResCounter(Object resCounter) {
        this.resCounter = resCounter;
    }

    public String getResMsg() {
        return resMsg;
    }

    public void setResMsg(String resMsg) {
        this.resMsg = resMsg;
    }

    public ResponseDTO getResponse() {
        return response;
    }

    public void setResponse(ResponseDTO response) {
        this.response = response;
    }

    public static class ResponseDTO {
        /**
         * The snake_case names match the JSON keys directly; the list is null when the key is
         * absent.
         */
        private List<CategoryListDTO> category_list;

        public List<CategoryListDTO> getCategory_list() {
            return category_list;
        }

        public void setCategory_list(List<CategoryListDTO> category_list) {
            this.category_list = category_list;
        }

        public static class CategoryListDTO {

            /**
             * All values, including sort, id and the times, are strings; sorting by sort without
             * parsing compares text, so "10" comes before "9".
             */
            private String cimg, sort, update_time;
            /**
             * is_del and is_up are also kept as strings, so their flag values are compared as
             * text.
             */
            private String is_del;
            private String tag_ids;
            private String cimg_majia;
            private String cimg_icon;
            private String cname;
            private String create_time;
            private String is_up;
            private String id;

            public String getSort() {
                return sort;
            }

            public void setSort(String sort) {
                this.sort = sort;
            }

            public String getUpdate_time() {
                return update_time;
            }

            public void setUpdate_time(String update_time) {
                this.update_time = update_time;
            }

            public String getCimg() {
                return cimg;
            }

            public void setCimg(String cimg) {
                this.cimg = cimg;
            }

            public String getIs_del() {
                return is_del;
            }

            public void setIs_del(String is_del) {
                this.is_del = is_del;
            }

            public String getTag_ids() {
                return tag_ids;
            }

            public void setTag_ids(String tag_ids) {
                this.tag_ids = tag_ids;
            }

            public String getCimg_majia() {
                return cimg_majia;
            }

            public void setCimg_majia(String cimg_majia) {
                this.cimg_majia = cimg_majia;
            }

            public String getCimg_icon() {
                return cimg_icon;
            }

            public void setCimg_icon(String cimg_icon) {
                this.cimg_icon = cimg_icon;
            }

            public String getCname() {
                return cname;
            }

            public void setCname(String cname) {
                this.cname = cname;
            }

            public String getCreate_time() {
                return create_time;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public String getIs_up() {
                return is_up;
            }

            public void setIs_up(String is_up) {
                this.is_up = is_up;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }
        }
    }
}
