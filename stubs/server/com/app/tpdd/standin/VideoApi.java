// Stand-in server (see StandInServer): the ring-video API of api.ring.kugou.com and the
// data.example fallback lists, answered from the catalogue's videos.
package com.app.tpdd.standin;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class VideoApi {

    static void register(StandInServer server) {
        Catalogue catalogue = server.catalogue;
        server.on("api.ring.kugou.com/ring/show/v1/video/category_video_list", request -> page(server,
                catalogue.videoCategory(request.param("cid")), request.intParam("page_num", 1), request.intParam("page_size", 30)));
        server.on("api.ring.kugou.com/ring/show/v1/video/ring_play_url", request -> {
            Catalogue.Video video = catalogue.video(request.param("video_hash"), request.param("video_id"));
            return envelope("", video == null ? null : Map.of("url", server.fileUrl(video.id + ".mp4")));
        });
        // ringvideofenlei/NAME.txt: the whole list of one category, without a next page.
        server.on("data.example/myrings/ringvideofenlei", request -> {
            for (String[] category : Catalogue.VIDEO_CATEGORIES) {
                if (request.rest.equals(category[1] + ".txt")) {
                    return page(server, catalogue.videoCategory(category[0]), 1, Catalogue.VIDEOS_PER_CATEGORY);
                }
            }
            throw new FileNotFoundException(request.rest);
        });
    }

    /** Page p (from 1) of count videos; nextPage is the next page number, "" on the last one. */
    private static Map<String, Object> page(StandInServer server, List<Catalogue.Video> videos, int p, int count) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Catalogue.Video video : Catalogue.page(videos, (p - 1) * count, count)) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("video_hash", video.hash);
            item.put("video_id", video.id);
            item.put("cover_url", server.imageUrl(video.id));
            list.add(item);
        }
        String next = p * count < videos.size() ? String.valueOf(p + 1) : "";
        return envelope(next, Map.of("video_list", list));
    }

    private static Map<String, Object> envelope(String nextPage, Object response) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("nextPage", nextPage);
        answer.put("resCode", response == null ? "100001" : "000000");
        answer.put("resMsg", response == null ? "视频不存在" : "操作成功");
        answer.put("response", response);
        return answer;
    }
}
