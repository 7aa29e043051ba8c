// Stand-in server (see StandInServer): the picture search's Duitang and Huaban APIs and Huaban's
// image host (the Meizu search is MeizuApi's).
package com.app.tpdd.standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class SearchApi {

    static void register(StandInServer server) {
        // Duitang: kw filters the pictures; start is an offset, limit the page size (47, the
        // app's step from one page to the next, when it is not given).
        server.on("www.duitang.com/napi/blog/list/by_search", request -> {
            List<Object> list = new ArrayList<>();
            for (Catalogue.Picture p : Catalogue.page(server.catalogue.search(request.param("kw")),
                    request.intParam("start", 0), request.intParam("limit", 47))) {
                list.add(Map.of("photo", Map.of("path", server.imageUrl(p.id))));
            }
            return Map.of("data", Map.of("object_list", list));
        });
        // Huaban: q filters the pictures; page (from 1) and per_page page them. A pin's file key
        // is the picture's id on the image host below.
        server.on("api.huaban.com/search", request -> {
            int perPage = request.intParam("per_page", 20);
            List<Object> pins = new ArrayList<>();
            for (Catalogue.Picture p : Catalogue.page(server.catalogue.search(request.param("q")),
                    (request.intParam("page", 1) - 1) * perPage, perPage)) {
                pins.add(Map.of("file", Map.of("key", p.id)));
            }
            return Map.of("pins", pins);
        });
        server.on("img.hb.aicdn.com", request -> Files.png(request.rest));
    }
}
