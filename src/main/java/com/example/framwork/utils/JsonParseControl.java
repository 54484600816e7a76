/*
 * Serialises the bean with a default Gson into a tree and flattens its top level into a map. Gson
 * omits null fields by default, which is why they produce no entry.
 */
package com.example.framwork.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Turns a request bean into request parameters: one per non-null field.
 */
public class JsonParseControl {
    private static final Gson GSON = new Gson();

    public static Map<String, Object> getMapParams(Object bean) {
        Map<String, Object> map = new HashMap<>();
        JsonObject object = GSON.toJsonTree(bean).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : object.entrySet()) {
            JsonElement value = e.getValue();
            // Primitives become their text (5 → "5"); nested objects and arrays are kept as JSON
            // text.
            map.put(e.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
        }
        return map;
    }
}
