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
    }
}
