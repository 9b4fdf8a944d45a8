package com.miratra.util;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON to and from beans with Gson (field names as declared, e.g. PascalCase).
 */
public class GsonHelper {

    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }

    /**
     * A JSON array text to a list of cls; null or blank text gives an empty list. The element
     * type of the result follows the assignment (callers also keep it as List<Object>).
     */
    @SuppressWarnings("unchecked")
    public static <T> List<T> fromJsonList(String json, Class<?> cls) {
        List<T> list = new ArrayList<>();
        if (json == null || json.trim().length() == 0) {
            return list;
        }
        JsonArray array = new JsonParser().parse(json).getAsJsonArray();
        for (JsonElement element : array) {
            list.add((T) GSON.fromJson(element, cls));
        }
        return list;
    }

    public static String toStrJson(Object object) {
        return GSON.toJson(object);
    }
}
