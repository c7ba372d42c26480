/*
 * Converts request parameters into org.json values by walking them recursively: toJson turns maps
 * into JSONObjects, collections and object arrays into JSONArrays through the two createJSONArray
 * overloads, and passes other values through unchanged.
 */
package com.elveto.cmsdkCore.util;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Collection;
import java.util.Map;

/**
 * Builds the JSON arrays of request parameters: maps become JSON objects, nested collections and
 * arrays JSON arrays, other values stay as they are.
 */
public class JSONBuilderUtil {

    public static JSONArray createJSONArray(Collection<?> items) {
        JSONArray array = new JSONArray();
        if (items != null) {
            for (Object item : items) array.put(toJson(item));
        }
        return array;
    }

    public static JSONArray createJSONArray(Object[] items) {
        JSONArray array = new JSONArray();
        if (items != null) {
            for (Object item : items) array.put(toJson(item));
        }
        return array;
    }

    private static Object toJson(Object item) {
        if (item instanceof Map) {
            JSONObject object = new JSONObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) item).entrySet()) {
                try {
                    // Keys become text through String.valueOf, so a null key becomes "null"; an
                    // entry whose put fails is logged and left out, and the rest of the object is
                    // kept.
                    object.put(String.valueOf(entry.getKey()), toJson(entry.getValue()));
                } catch (org.json.JSONException e) {
                    Logger.log("JSONBuilderUtil", "skipped " + entry.getKey(), e);
                }
            }
            return object;
        }
        if (item instanceof Collection) return createJSONArray((Collection<?>) item);
        if (item instanceof Object[]) return createJSONArray((Object[]) item);
        // JSONObject.NULL keeps a null entry, such as a missing media_kind, as an explicit JSON
        // null, since org.json's put with a plain null removes the key instead.
        return item == null ? JSONObject.NULL : item;
    }
}
