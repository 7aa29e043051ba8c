package com.app.tpdd.pictureview;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * What ImagePagerActivity shows: the picture URLs (and, optionally, the source page of each), the
 * first page, the download folder, the page number, the long-press download menu and the
 * placeholder. It travels in the Intent.
 */
public class PictureConfig implements Serializable {
    ArrayList<String> list;
    ArrayList<String> fromList;
    int position;
    String downloadPath;
    boolean isShowNumber;
    boolean needDownload;
    int placeHolder;

    public static class Builder {
        private final PictureConfig config = new PictureConfig();

        public Builder setListData(ArrayList<String> list) {
            config.list = list;
            return this;
        }

        /** The second list holds the source page of each picture of the first. */
        public Builder setListData(ArrayList<String> list, ArrayList<String> fromList) {
            config.list = list;
            config.fromList = fromList;
            return this;
        }

        public Builder setPosition(int position) {
            config.position = position;
            return this;
        }

        public Builder setDownloadPath(String downloadPath) {
            config.downloadPath = downloadPath;
            return this;
        }

        public Builder setIsShowNumber(boolean isShowNumber) {
            config.isShowNumber = isShowNumber;
            return this;
        }

        public Builder needDownload(boolean needDownload) {
            config.needDownload = needDownload;
            return this;
        }

        public Builder setPlacrHolder(int placeHolder) {
            config.placeHolder = placeHolder;
            return this;
        }

        public PictureConfig build() {
            return config;
        }
    }
}
