/*
 * Collects the login page's parameters in insertion order, skipping nulls, for ActivityCall to
 * turn into the query string.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Web (B2C) login request, built fluently; its values go on the login page's query string.
 */
public class ActivityRequest {

    /**
     * LinkedHashMap keeps the order the setters were first called in, and that is the query-string
     * order. Setting a key again keeps its first position but takes the new value.
     */
    private final Map<String, String> values = new LinkedHashMap<>();

    private ActivityRequest put(String key, String value) {
        // A null value leaves the map unchanged, so an earlier value for that key survives and no
        // empty pair is added.
        if (value != null) values.put(key, value);
        return this;
    }

    public ActivityRequest clientId(String clientId) { return put("clientId", clientId); }

    public ActivityRequest redirectUrl(String redirectUrl) { return put("redirectURL", redirectUrl); }

    public ActivityRequest deviceId(String deviceId) { return put("deviceId", deviceId); }

    public ActivityRequest esn(String esn) { return put("esn", esn); }

    public ActivityRequest serialNo(String serialNo) { return put("serialNo", serialNo); }

    public ActivityRequest loginType(String loginType) { return put("loginType", loginType); }

    public ActivityRequest headerEnrichment(String headerEnrichment) { return put("headerEnrichment", headerEnrichment); }

    public Map<String, String> getValues() {
        // Returns the map itself, so changes made by the caller show up in the query.
        return values;
    }

    public String getRedirectUrl() {
        String url = values.get("redirectURL");
        return url == null ? "" : url;
    }
}
