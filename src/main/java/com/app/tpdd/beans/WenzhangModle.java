/*
 * Maps the getNewTheme answer: a success flag and the article list that CustomAdapter1 renders.
 * Each article gives the author's nickname and head image, the content text, the creation time and
 * a picture address. A missing success key leaves the flag false.
 */
package com.app.tpdd.beans;

import java.util.List;

/**
 * The article list of getNewTheme.
 */
public class WenzhangModle {

    private boolean success;
    private List<DataBean> data;

    public boolean getSuccess() {
        return success;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String nickname;
        private String content;
        private String createTime;
        private String headImg;
        private String picSrc;

        public String getNickname() {
            return nickname;
        }

        public String getContent() {
            return content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getHeadImg() {
            return headImg;
        }

        public String getPicSrc() {
            return picSrc;
        }
    }
}
