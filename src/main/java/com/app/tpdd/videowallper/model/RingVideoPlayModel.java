package com.app.tpdd.videowallper.model;

/**
 * The playable address of one ring video.
 */
public class RingVideoPlayModel {

    private ResponseDTO response;

    public ResponseDTO getResponse() {
        return response;
    }

    public static class ResponseDTO {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
