/*
 * Holds hot search words as parsed data: response.keyword_list has one entry per word, and each
 * entry carries its text in keyword.
 */
package com.app.tpdd.rings;

import java.util.List;

/**
 * Hot search words from the search_keyword_list API (or the bundled hotwords).
 */
public class RingHotModel {

    private ResponseDTO response;

    public ResponseDTO getResponse() {
        return response;
    }

    public static class ResponseDTO {
        private List<KeywordListDTO> keyword_list;

        public List<KeywordListDTO> getKeyword_list() {
            return keyword_list;
        }

        public static class KeywordListDTO {
            private String keyword;

            public String getKeyword() {
                return keyword;
            }
        }
    }
}
