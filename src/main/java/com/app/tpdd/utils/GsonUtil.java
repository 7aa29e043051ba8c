package com.app.tpdd.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class GsonUtil {

    private static final Gson gson = new Gson();

    public static Gson buildGson() {
        return gson;
    }

    /**
     * Reads json as the given type; null for an empty body or one that is not JSON of that shape.
     */
    public static <T> T fromJsonOrNull(String json, Class<T> type) {
        try {
            return gson.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
