// Stand-in server (see StandInServer): the Meizu theme API (api-theme.meizu.com).
package com.app.tpdd.standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class MeizuApi {

    static void register(StandInServer server) {
        // Search: q filters the pictures by name or category; start and max page them.
        server.on("api-theme.meizu.com/wallpapers/public/search", request -> {
            List<Catalogue.Picture> found = server.catalogue.search(request.param("q"));
            List<Map<String, Object>> data = new ArrayList<>();
            for (Catalogue.Picture p : Catalogue.page(found, request.intParam("start", 0), request.intParam("max", 30))) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("name", p.name);
                item.put("small", server.imageUrl(p.id));
                item.put("big", server.imageUrl(p.id));
                data.add(item);
            }
            return Map.of("value", Map.of("data", data));
        });
        Catalogue catalogue = server.catalogue;
        // A category's pictures (the id after the path), newest or, with order=hot, hottest first.
        server.on("api-theme.meizu.com/wallpapers/public/category", request -> pictures(server,
                catalogue.category(Integer.parseInt(request.rest), "hot".equals(request.param("order"))), request));
        // A special's pictures by id.
        server.on("api-theme.meizu.com/wallpapers/public/v4.1/special/detail",
                request -> pictures(server, catalogue.album(request.intParam("id", -1)), request));
        // The specials, one block each, paged by start and max.
        server.on("api-theme.meizu.com/wallpapers/public/v4.1/special/layout", request -> {
            List<Map<String, Object>> blocks = new ArrayList<>();
            for (int n = request.intParam("start", 0); n < Catalogue.ALBUMS && blocks.size() < request.intParam("max", 30); n++) {
                Map<String, Object> special = new LinkedHashMap<>();
                special.put("id", n);
                special.put("name", Catalogue.albumName(n));
                special.put("image", server.imageUrl(catalogue.album(n).get(0).id));
                blocks.add(Map.of("data", List.of(special)));
            }
            return Map.of("value", Map.of("blocks", blocks));
        });
        // "More": a category's pictures (the id after the path), newest first.
        server.on("api-theme.meizu.com/wallpapers/public/more", request -> {
            List<Map<String, Object>> data = new ArrayList<>();
            for (Catalogue.Picture p : Catalogue.page(catalogue.category(Integer.parseInt(request.rest), false),
                    request.intParam("start", 0), request.intParam("max", 30))) {
                data.add(Map.of("big_pap_address", server.imageUrl(p.id)));
            }
            return Map.of("value", Map.of("data", data));
        });
        // A gallery album (oss.gallery.example, the album screen's host): its number before ".json".
        server.on("oss.gallery.example/app/beautygallery/v4/Beauty", request -> {
            List<Map<String, Object>> pics = new ArrayList<>();
            for (Catalogue.Picture p : catalogue.album(Integer.parseInt(request.rest.replace(".json", "")))) {
                pics.add(Map.of("pic_url", server.imageUrl(p.id), "pic_name", p.name));
            }
            return Map.of("pic_total", pics);
        });
    }

    /** A page (start, max) of pictures in the search's shape. */
    private static Map<String, Object> pictures(StandInServer server, List<Catalogue.Picture> pictures, StandInServer.Request request) {
        List<Map<String, Object>> data = new ArrayList<>();
        for (Catalogue.Picture p : Catalogue.page(pictures, request.intParam("start", 0), request.intParam("max", 30))) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("name", p.name);
            item.put("small", server.imageUrl(p.id));
            item.put("big", server.imageUrl(p.id));
            data.add(item);
        }
        return Map.of("value", Map.of("data", data));
    }
}
