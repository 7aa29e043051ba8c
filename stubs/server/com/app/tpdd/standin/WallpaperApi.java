// Stand-in server (see StandInServer): the wallpaper APIs of the androidbizhi screens, answered from
// the catalogue: 360 wallpapers (wallpaper.apc.360.cn), adesk (service.picasso.adesk.com and
// so.picasso.adesk.com: categories, their wallpapers, albums, avatars, search, keyword suggestions)
// and the jiefu memes (api.jiefu.tv).
package com.app.tpdd.standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class WallpaperApi {

    /** The 360 category ids the landscape screen asks for, and the catalogue category each shows. */
    static final Map<String, String> CID_360 = Map.ofEntries(Map.entry("6", "美女"), Map.entry("9", "风景"),
            Map.entry("10", "动漫"), Map.entry("11", "明星"), Map.entry("12", "汽车"), Map.entry("14", "萌宠"),
            Map.entry("15", "小清新"), Map.entry("16", "体育"), Map.entry("22", "游戏"), Map.entry("30", "情侣"),
            Map.entry("35", "文字"));

    /** The adesk id of a catalogue category. */
    static String categoryId(int category) {
        return "bz" + category;
    }

    static void register(StandInServer server) {
        Catalogue catalogue = server.catalogue;
        // getAppsByCategory: cid selects, start and count page; {"data":[{"url":...}]}.
        server.on("wallpaper.apc.360.cn/index.php", request -> {
            int category = Catalogue.categoryOf(CID_360.getOrDefault(request.param("cid"), ""));
            List<Catalogue.Picture> pictures = category < 0 ? List.of() : catalogue.category(category, false);
            List<Map<String, Object>> data = new ArrayList<>();
            for (Catalogue.Picture p : Catalogue.page(pictures, request.intParam("start", 0), request.intParam("count", 99))) {
                data.add(Map.of("url", server.imageUrl(p.id)));
            }
            return Map.of("data", data);
        });
        // The categories, or with {id}/vertical one category's wallpapers (order new or hot).
        server.on("service.picasso.adesk.com/v1/vertical/category", request -> {
            if (request.rest.isEmpty()) {
                List<Map<String, Object>> category = new ArrayList<>();
                for (int c = 0; c < Catalogue.CATEGORIES.length; c++) {
                    category.add(Map.of("id", categoryId(c), "name", Catalogue.CATEGORIES[c],
                            "cover", server.imageUrl(catalogue.category(c, false).get(0).id)));
                }
                return res("category", category);
            }
            String id = request.rest.replace("/vertical", "");
            int category = -1;
            for (int c = 0; c < Catalogue.CATEGORIES.length; c++) {
                if (categoryId(c).equals(id)) category = c;
            }
            List<Catalogue.Picture> pictures = category < 0 ? List.of() : catalogue.category(category, request.param("order").equals("hot"));
            return res("vertical", vertical(server, pictures, request));
        });
        // Albums, newest first; with {id}/vertical the wallpapers of one album.
        server.on("service.picasso.adesk.com/v2/vertical/album", request -> {
            List<Map<String, Object>> album = new ArrayList<>();
            for (Catalogue.Album a : Catalogue.page(catalogue.albums, request.intParam("skip", 0), request.intParam("limit", 10))) {
                album.add(Map.of("id", a.id, "name", a.name, "cover", server.imageUrl(a.pictures.get(0).id)));
            }
            return res("album", album);
        });
        server.on("service.picasso.adesk.com/v1/vertical/album", request -> {
            String id = request.rest.replace("/vertical", "");
            List<Catalogue.Picture> pictures = catalogue.albums.stream().filter(a -> a.id.equals(id))
                    .findFirst().map(a -> a.pictures).orElse(List.of());
            return res("vertical", vertical(server, pictures, request));
        });
        // The avatars of category cid, hottest first.
        server.on("service.picasso.adesk.com/v1/avatar/avatar", request -> {
            List<Map<String, Object>> avatar = new ArrayList<>();
            for (Catalogue.Avatar a : Catalogue.page(catalogue.avatars(request.param("cid")), request.intParam("skip", 0), request.intParam("limit", 30))) {
                avatar.add(Map.of("thumb", server.imageUrl(a.id)));
            }
            return res("avatar", avatar);
        });
        // Search suggestions: batch "first" (from 1) of 8 category names, over and over.
        server.on("service.picasso.adesk.com/v1/push/keyword", request -> {
            int batches = Catalogue.CATEGORIES.length / 8;
            int batch = Math.floorMod(request.intParam("first", 1) - 1, batches);
            List<String> items = List.of(Catalogue.CATEGORIES).subList(batch * 8, batch * 8 + 8);
            return res("keyword", List.of(Map.of("items", items)));
        });
        // Search: the keyword follows the path; skip and limit page the wallpapers found.
        server.on("so.picasso.adesk.com/v1/search/vertical/resource", request ->
                res("vertical", vertical(server, catalogue.search(request.rest), request)));
        // Memes: pageNum (from 1) of pageSize, newest first; {"data":[{"gifPath":...}]}.
        server.on("api.jiefu.tv/app2/api/dt/shareItem/newList.html", request -> {
            int size = request.intParam("pageSize", 20);
            List<Map<String, Object>> data = new ArrayList<>();
            for (String id : Catalogue.page(catalogue.memes, (request.intParam("pageNum", 1) - 1) * size, size)) {
                data.add(Map.of("gifPath", server.imageUrl(id)));
            }
            return Map.of("data", data);
        });
    }

    /** Wallpapers from skip, at most limit of them. */
    private static List<Map<String, Object>> vertical(StandInServer server, List<Catalogue.Picture> pictures, StandInServer.Request request) {
        List<Map<String, Object>> vertical = new ArrayList<>();
        for (Catalogue.Picture p : Catalogue.page(pictures, request.intParam("skip", 0), request.intParam("limit", 30))) {
            vertical.add(Map.of("wp", server.imageUrl(p.id), "thumb", server.imageUrl(p.id)));
        }
        return vertical;
    }

    /** The adesk envelope: {"res":{key:list}}. */
    private static Map<String, Object> res(String key, Object list) {
        return Map.of("res", Map.of(key, list));
    }
}
