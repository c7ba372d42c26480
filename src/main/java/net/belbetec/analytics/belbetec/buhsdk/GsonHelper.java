/*
 * Serializes string-valued maps to JSON text by hand, guessing each value's JSON kind.
 * toSingleEventGson() writes one object, passing each value through getType() and the matching
 * writer. The prefixes TYPE_STRING and TYPE_NOT_STRING let callers force a quoted string or a bare
 * value. toArrayGson() wraps several objects, and arrayFromList() joins already serialized objects
 * into an array.
 */
package net.belbetec.analytics.belbetec.buhsdk;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

public class GsonHelper {

    public static final String TYPE_STRING = "string_";
    public static final String TYPE_NOT_STRING = "not_string_";
    private static final String TAG = "GsonHelper";

    /**
     * Each map goes through toSingleEventGson(), with commas only between elements: two maps give
     * [{...},{...}] and none gives [].
     */
    public static String toArrayGson(ArrayList<Map<String, String>> array) {
        StringBuilder s = new StringBuilder("[");
        int arraySize = array.size();
        for (int i = 0; i < arraySize; i++) {
            s.append(toSingleEventGson(array.get(i)));
            if (i < arraySize - 1) s.append(",");
        }
        return s.append("]").toString();
    }

    /**
     * Builds a JSON object by hand. Keys and string values are escaped before they are written.
     */
    public static String toSingleEventGson(Map<String, String> params){
        StringBuilder s = new StringBuilder("{");
        Set<String> keys = params.keySet();
        int i = 0;
        int mapSize = params.size();
        for (String key : keys) {
            s.append("\"");
            s.append(escape(String.valueOf(key)));
            s.append("\"").append(" : ");
            s.append(getValueGson(params.get(key)));
            // A Set has no index, so i counts the keys written and the comma is skipped after the
            // last, e.g. three keys get two commas.
            if (i < mapSize - 1) s.append(",");
            i++;
        }
        return s.append("}").toString();
    }

    /**
     * Elements are written as they are, so each must already be JSON. A comma follows every
     * element and deleteCharAt drops the last one, e.g. {"a":1} and {"b":2} become
     * [{"a":1},{"b":2}].
     */
    public static String arrayFromList(ArrayList<String> list) {
        StringBuilder s = new StringBuilder("[");
        for (int i = 0; i < list.size(); i++) {
            s.append(list.get(i));
            s.append(",");
        }
        return s.deleteCharAt(s.length()-1).append("]").toString();
    }

    /**
     * NULL yields the JSON literal null, which getType() returns only for a null value.
     */
    private static String getValueGson(String value) {
        Type type = getType(value);
        switch (type) {
            case INT:
                return getInt(value);
            case DOUBLE:
                return getDouble(value);
            case BOOLEAN:
                return getBoolean(value);
            case STRING:
                return getString(value);
            default:
                return "null";
        }
    }


    /**
     * Strips TYPE_NOT_STRING so the rest is written bare, e.g. not_string_42 becomes 42.
     * replaceFirst reads its pattern as a regex, which matches literally here since the prefix has
     * no special characters.
     */
    private static String getInt(String value) {
        if (value.startsWith(TYPE_NOT_STRING)) {
            return value.replaceFirst(TYPE_NOT_STRING, "");
        } else return value;
    }

    /**
     * Strips TYPE_STRING, then quotes and escapes the rest, e.g. string_abc becomes "abc".
     */
    private static String getString(String value) {
        if (value.startsWith(TYPE_STRING)) {
            String newValue = value.replaceFirst(TYPE_STRING, "");
            return "\"" + escape(newValue) + "\"";
        } else return "\"" + escape(value) + "\"";
    }

    /**
     * Quote and backslash get a leading backslash. Characters below 0x20 become a backslash-u
     * escape with four hex digits, e.g. a tab, code 9, becomes 0009 after backslash-u.
     */
    private static String escape(String text) {
        StringBuilder out = new StringBuilder();
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') out.append('\\').append(c);
            else if (c < 0x20) out.append(String.format("\\u%04x", (int) c));
            else out.append(c);
        }
        return out.toString();
    }

    /**
     * getType() sends only the exact words true and false here.
     */
    private static String getBoolean(String value) {
        if ("true".equals(value)) return "true";
        else return "false";
    }

    private static String getDouble(String value) {
        return value;
    }


    /**
     * Checks run in order and the first match wins: null, the exact words true or false, empty,
     * the two prefixes, a leading minus, then a character scan.
     */
    private static Type getType(String value) {

        if (value == null) return Type.NULL;

        if ("false".equals(value) || "true".equals(value)) {
            return Type.BOOLEAN;
        }

        if (value.equals("")) return Type.STRING;

        if (value.startsWith(TYPE_NOT_STRING)) {
            value.replaceFirst(TYPE_NOT_STRING, "");
            return Type.INT;
        }

        if (value.startsWith(TYPE_STRING)) {
            value.replaceFirst(TYPE_STRING, "");
            return Type.STRING;
        }


        // -12 gives INT. -1.5 gives INT too and is written unchanged by either writer. A value
        // like -x falls through to the scan and becomes STRING, since the minus sign is a
        // non-digit.
        if (value.startsWith("-")) {
            if (getType(value.substring(1)) == Type.INT) return Type.INT;
            if (getType(value.substring(1)) == Type.DOUBLE) return Type.INT;
        }

        // The SDK version string contains dots but must stay a string
        for (int i = 0; i < value.length(); i++) {
            // A dot at index 0 does not make a double, so ".5" falls through to the non-digit
            // check and becomes a string.
            if (isDecimalPoint(value.charAt(i)) && i != 0) {
                if (!value.equals(EventSender.BUH_SDK_VERSION)) {
                    return Type.DOUBLE;
                }
            }
            // Any other non-digit makes a string, e.g. 12a becomes STRING at index 2. The version
            // string reaches here at its first dot because the check above skips DOUBLE for it.
            if (isNonDigit(value.charAt(i))) return Type.STRING;
        }

        // Only all-digit values, e.g. 42, reach here and are written bare.
        return Type.INT;
    }

    private static boolean isDecimalPoint(char c) {
        return c == '.';
    }

    /**
     * Character.isDigit also accepts non-ASCII Unicode digits.
     */
    private static boolean isNonDigit(Character c) {
        return !Character.isDigit(c);
    }

}
