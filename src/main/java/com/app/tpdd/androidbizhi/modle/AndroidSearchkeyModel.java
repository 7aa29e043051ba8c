/*
 * Maps a batch of adesk search suggestions: the keyword list holds groups, and each group's items
 * are the suggestion strings themselves, so a caller reads res, then each keyword group, then its
 * items.
 */
package com.app.tpdd.androidbizhi.modle;

import java.util.List;

/**
 * A batch of adesk search suggestions: {"res":{"keyword":[{"items":["...", ...]}]}}.
 */
public class AndroidSearchkeyModel {
    private ResBean res;

    public ResBean getRes() {
        return res;
    }

    public static class ResBean {
        private List<KeywordBean> keyword;

        public List<KeywordBean> getKeyword() {
            return keyword;
        }

        public static class KeywordBean {
            private List<String> items;

            public List<String> getItems() {
                return items;
            }
        }
    }
}
