package com.app.tpdd.rings;

import java.util.List;

/**
 * One page of a ring tag from the tag API.
 */
public class RingFenLeiDetailModel {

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
        private List<RingListDTO> ring_list;

        public List<RingListDTO> getRing_list() {
            return ring_list;
        }

        /** A ring of the list: the shape of a category page's ring. */
        public static class RingListDTO extends RingsHomeTabModel.ResponseDTO.MusicInfoDTO {
        }
    }
}
