package com.jd.cto.ai.shuashua.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jd.cto.shuanshuan.http.utils.JsonToMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Reads the server's {state, code, msg, data} replies.
 */
public class JsonUtil {

    /** {state, code} of a reply text. */
    public static String[] getMsgInf(Object json) {
        // Accepts any Object and reads it through toString.
        JsonObject obj = JsonParser.parseString(json.toString()).getAsJsonObject();
        // A missing state or code throws, because get returns null for an absent member.
        return new String[]{obj.get("state").getAsString(), obj.get("code").getAsString()};
    }

    /** The "data" object of a reply text. */
    public static JsonObject getMsgData(Object json) {
        // Null when data is absent; throws when data is not an object, e.g. an array.
        return JsonParser.parseString(json.toString()).getAsJsonObject().getAsJsonObject("data");
    }

    /** The elements of an array member; each prints as its JSON text. */
    public static List<JsonElement> ObjToList(JsonObject obj, String key) {
        List<JsonElement> list = new ArrayList<>();
        // An absent key gives an empty list; a value that is not an array throws.
        JsonArray array = obj.getAsJsonArray(key);
        if (array != null) {
            for (JsonElement e : array) {
                list.add(e);
            }
        }
        return list;
    }

    /** An object member as a map (see JsonToMap). */
    public static Map<String, Object> ObjToMap(JsonObject obj, String key) {
        return JsonToMap.toMap(obj.getAsJsonObject(key));
    }

    /** The value of key as text, "" when it is absent. */
    public static String getMapValueByKey(Map<String, Object> map, String key) {
        Object value = map.get(key);
        // A key mapped to null also gives "".
        return value == null ? "" : value.toString();
    }
}
