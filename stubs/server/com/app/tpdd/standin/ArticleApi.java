// Stand-in server (see StandInServer): the articles tab's list.
package com.app.tpdd.standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class ArticleApi {

    static void register(StandInServer server) {
        // server.example/DesolateV2/getNewTheme: {success, data: [{nickname, content, createTime, headImg, picSrc}]}
        server.on("server.example/DesolateV2/getNewTheme", request -> {
            List<Map<String, Object>> data = new ArrayList<>();
            for (Catalogue.Article article : server.catalogue.articles) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("nickname", article.nickname);
                item.put("content", article.content);
                item.put("createTime", article.createTime);
                item.put("headImg", server.imageUrl("w" + article.writer));
                item.put("picSrc", server.imageUrl(article.id));
                data.add(item);
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("success", true);
            answer.put("data", data);
            return answer;
        });
    }
}
