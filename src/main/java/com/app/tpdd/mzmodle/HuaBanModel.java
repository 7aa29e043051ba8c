package com.app.tpdd.mzmodle;

import java.util.List;

/**
 * A page of the Huaban search: {"pins":[{"file":{"key":...}}]}; a picture is its key on the
 * image host http://img.hb.aicdn.com/.
 */
public class HuaBanModel {
    private List<PinsBean> pins;

    public List<PinsBean> getPins() {
        return pins;
    }

    public static class PinsBean {
        private FileBean file;

        public FileBean getFile() {
            return file;
        }

        public static class FileBean {
            private String key;

            public String getKey() {
                return key;
            }
        }
    }
}
