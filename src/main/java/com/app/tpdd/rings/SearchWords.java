/*
 * Holds the suggestions for typed text as parsed data: response.list has one entry per suggestion,
 * and its hintInfo is the text that SearchRingAdapter shows in a row.
 */
package com.app.tpdd.rings;

import java.util.List;

/**
 * Search suggestions for typed text from the search/tip API.
 */
public class SearchWords {

    private ResponseDTO response;

    public ResponseDTO getResponse() {
        return response;
    }

    public static class ResponseDTO {
        private List<ListDTO> list;

        public List<ListDTO> getList() {
            return list;
        }

        public static class ListDTO {
            private String hintInfo;

            public String getHintInfo() {
                return hintInfo;
            }
        }
    }
}
