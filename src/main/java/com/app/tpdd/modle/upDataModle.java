/*
 * Holds a parsed object whose info member carries one string, vo.
 */
package com.app.tpdd.modle;

public class upDataModle {

    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private String vo;

        public String getVo() {
            return vo;
        }
    }
}
