/*
 * Converts between JSON text and Java objects through one shared Gson instance and one JsonParser
 * held in static fields.
 */
package com.dorvetra.migu.xbly.module.videoplayer.util;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

public final class JsonUtils {

    private static Gson gson = new Gson();
    private static JsonParser parser = new JsonParser();

    /**
     * Json字符串转对象
     *
     * @param json  json字符串
     * @param clazz 对象
     * @return 对象
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        // Stays null when the text is malformed, because the syntax exception is only logged.
        T t = null;
        try {
            t = gson.fromJson(json, clazz);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return t;
    }

    /**
     * Json字符串转Bean数组
     *
     * @param json  json字符串
     * @param clazz 对象
     * @return 对象列表
     */
    public static <T> List<T> fromJsonList(String json, Class<T> clazz) {
        List<T> list = new ArrayList<>();
        try {
            // Input that parses but is not a JSON array makes getAsJsonArray throw
            // IllegalStateException, which is not caught here.
            JsonArray array = parser.parse(json).getAsJsonArray();
            for (JsonElement e : array) {
                // If one element fails to convert, the loop stops and the elements converted so
                // far are returned.
                list.add(gson.fromJson(e, clazz));
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 对象转Json字符串
     *
     * @param src 对象
     * @return json字符串
     */
    public static String toJson(Object src) {
        return gson.toJson(src);
    }

}
