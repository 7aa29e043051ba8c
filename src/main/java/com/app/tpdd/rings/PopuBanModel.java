package com.app.tpdd.rings;

import java.util.List;

/**
 * One page of a ranking board from the ctgdetails API, or its fallback list.
 */
public class PopuBanModel {

    /**
     * The next page number, or "" on the last page.
     */
    private String nextPage;
    private ResponseDTO response;

    public String getNextPage() {
        return nextPage;
    }

    public ResponseDTO getResponse() {
        return response;
    }

    public static class ResponseDTO {
        private List<MusicInfoDTO> musicInfo;

        public List<MusicInfoDTO> getMusicInfo() {
            return musicInfo;
        }

        public static class MusicInfoDTO {
            private String ringName;
            private String singerName;
            private String url;
            private String duration;
            private String ringDesc;
            private ImageDTO image;

            public String getRingName() {
                return ringName;
            }

            public String getSingerName() {
                return singerName;
            }

            public String getUrl() {
                return url;
            }

            public String getDuration() {
                return duration;
            }

            public String getRingDesc() {
                return ringDesc;
            }

            public ImageDTO getImage() {
                return image;
            }

            public static class ImageDTO {
                private String head;

                public String getHead() {
                    return head;
                }
            }
        }
    }
}
