package com.elveto.cmsdkCore.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Turns a JSON-RPC answer into plain Java values: objects become HashMaps, arrays ArrayLists,
 * whole numbers Longs, JSON null becomes null.
 */
public class JSONParserUtil {

    /** The parsed object, or null when the text is not a JSON object. */
    public static Map<Object, Object> parse(String json) {
        if (json == null) return null;
        try {
            // nextValue reads only the first value; any text after it is ignored.
            Object value = new JSONTokener(json).nextValue();
            // A top-level array or plain value returns null, the same as unparseable text.
            if (!(value instanceof JSONObject)) return null;
            return toMap((JSONObject) value);
        } catch (JSONException e) {
            Logger.log("JSONParserUtil", "parse failed", e);
            return null;
        }
    }

    private static Map<Object, Object> toMap(JSONObject object) throws JSONException {
        HashMap<Object, Object> map = new HashMap<>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Values are converted depth first, so nested objects and arrays become maps and lists
            // too.
            map.put(key, toJava(object.get(key)));
        }
        return map;
    }

    private static Object toJava(Object value) throws JSONException {
        if (value instanceof JSONObject) return toMap((JSONObject) value);
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            ArrayList<Object> list = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++) list.add(toJava(array.get(i)));
            return list;
        }
        // JSON null becomes Java null, so a key with null and a missing key look alike to get.
        if (value == JSONObject.NULL) return null;
        // whole numbers come as Long whatever their size, as the callers cast them
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) return ((Number) value).longValue();
        return value;
    }
}
