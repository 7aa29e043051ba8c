// Stand-in server (see StandInServer): the ring API of api.ring.kugou.com and the rings.example
// fallback lists, answered from the catalogue's rings.
package com.app.tpdd.standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class RingApi {

    static void register(StandInServer server) {
        Catalogue catalogue = server.catalogue;
        server.on("api.ring.kugou.com/ring/ctgdetails", request -> page(server, catalogue.ringCategory(request.param("ctid")),
                request.intParam("p", 1), request.intParam("pn", 20), "musicInfo"));
        server.on("api.ring.kugou.com/ring/tag", request -> page(server, catalogue.ringCategory(request.param("id")),
                request.intParam("p", 1), request.intParam("n", 20), "ring_list"));
        server.on("api.ring.kugou.com/ring/all_search", request -> page(server, catalogue.searchRings(request.param("q")),
                request.intParam("p", 1), request.intParam("pn", 30), "musicInfo"));
        server.on("api.ring.kugou.com/ring/search/tip", request -> {
            Set<String> hints = new LinkedHashSet<>();
            String key = request.param("key");
            for (Catalogue.Ring ring : catalogue.searchRings(key)) {
                hints.add(ring.singer.contains(key) ? ring.singer : ring.name);
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (String hint : Catalogue.page(new ArrayList<>(hints), 0, request.intParam("amount", 10))) {
                list.add(Map.of("hintInfo", hint));
            }
            return envelope("", list.size(), Map.of("list", list));
        });
        server.on("api.ring.kugou.com/ring/search_keyword_list", request -> {
            List<Map<String, Object>> words = new ArrayList<>();
            for (Catalogue.Ring ring : Catalogue.page(catalogue.searchRings(""), 0, request.intParam("page_size", 20))) {
                words.add(Map.of("is_hot", ring.hot >= 90 ? 1 : 0, "goto_id", "", "keyword", ring.name, "goto_type", 1));
            }
            return envelope("", words.size(), Map.of("keyword_list", words, "special_keyword_list", List.of()));
        });
        // sousuo.txt: the hottest rings; phb/ID.txt: the whole list of one board.
        server.on("rings.example/myrings", request -> request.rest.equals("sousuo.txt")
                ? page(server, Catalogue.page(catalogue.searchRings(""), 0, 30), 1, 30, "musicInfo")
                : page(server, catalogue.ringCategory(request.rest.replaceAll("\\D", "")), 1, Catalogue.RINGS_PER_CATEGORY, "musicInfo"));
        // ring/NAME: the audio of a bundled row of ringsfl.txt.
        server.on("rings.example/myrings/ring", request -> Files.file(request.rest));
    }

    /** Page p (from 1) of count rings; nextPage is the next page number, "" on the last one. */
    private static Map<String, Object> page(StandInServer server, List<Catalogue.Ring> rings, int p, int count, String key) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Catalogue.Ring ring : Catalogue.page(rings, (p - 1) * count, count)) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("ringId", ring.id);
            item.put("ringName", ring.name);
            item.put("singerName", ring.singer);
            item.put("url", server.fileUrl(ring.id + ".mp3"));
            item.put("duration", String.valueOf(ring.seconds));
            item.put("ringDesc", ring.desc);
            item.put("image", Map.of("head", server.imageUrl(ring.id)));
            list.add(item);
        }
        String next = p * count < rings.size() ? String.valueOf(p + 1) : "";
        return envelope(next, list.size(), Map.of(key, list));
    }

    private static Map<String, Object> envelope(String nextPage, int counter, Object response) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("nextPage", nextPage);
        answer.put("resCode", "000000");
        answer.put("resCounter", counter);
        answer.put("resMsg", "操作成功");
        answer.put("response", response);
        return answer;
    }
}
