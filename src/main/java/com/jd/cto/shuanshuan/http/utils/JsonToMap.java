package com.jd.cto.shuanshuan.http.utils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A JSON object as a map in member order. A JSON string becomes a String without quotes (the
 * callers cast it to String or strip quotes, both work); a number keeps its JSON text when
 * printed ("1" stays "1"); true/false become Boolean; null becomes null; an object becomes a
 * Map and an array a List, both converted the same way.
 */
public class JsonToMap {

    public static Map<String, Object> toMap(String json) {
        // The top level must be an object: an array or primitive makes getAsJsonObject throw, and
        // malformed text makes the parser throw.
        return toMap(JsonParser.parseString(json).getAsJsonObject());
    }

    public static Map<String, Object> toMap(JsonObject json) {
        // LinkedHashMap keeps the members in their JSON order.
        Map<String, Object> map = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : json.entrySet()) {
            map.put(e.getKey(), value(e.getValue()));
        }
        return map;
    }

    private static Object value(JsonElement e) {
        if (e.isJsonObject()) {
            return toMap(e.getAsJsonObject());
        }
        if (e.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            // Array items are converted one by one, so nested objects and arrays become Maps and
            // Lists too.
            for (JsonElement item : (JsonArray) e) {
                list.add(value(item));
            }
            return list;
        }
        if (e.isJsonNull()) {
            return null;
        }
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isString()) {
            return p.getAsString();
        }
        // A number comes back as a Number, not a particular boxed type, so read it through
        // Number's methods.
        return p.isBoolean() ? p.getAsBoolean() : p.getAsNumber();
    }
}
