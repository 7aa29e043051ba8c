package com.app.tpdd.rings;

import java.util.List;

/**
 * One page of a ring-video category, from the category video list or its fallback list.
 */
public class RingVideoFenleiDetailModel {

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
        private List<VideoListDTO> video_list;

        public List<VideoListDTO> getVideo_list() {
            return video_list;
        }

        public static class VideoListDTO {
            private String video_hash;
            private String video_id;
            private String cover_url;

            public String getVideo_hash() {
                return video_hash;
            }

            public String getVideo_id() {
                return video_id;
            }

            public String getCover_url() {
                return cover_url;
            }
        }
    }
}
