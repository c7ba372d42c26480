/*
 * Represents one analytics event as a map of string keys to string values. The full constructor
 * copies the given parameters and then sets ts, evn and etype, overwriting any of those keys
 * passed in. The no-arg constructor starts empty, with no ts. The int and float overloads convert
 * numbers to text and defer to the string versions. getTimeStamp reads ts, the value DBHelper uses
 * to group and delete an event's rows.
 */
package net.belbetec.analytics.belbetec.buhsdk;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class Event {
    HashMap<String, String> configs;

    public Event() {
        configs = new HashMap<>();
    }

    public Event(String evn_name, Map<String, String> configs, Type type) {
        this.configs = new HashMap<>();
        this.configs.putAll(configs);
        // Seconds shifted by EventSender.timeDelta, then a dot and milliseconds; at 1700000000123
        // ms with delta 0 the value is "1700000000.123". The clock is read once, and 5 ms gives
        // ".005".
        long now = System.currentTimeMillis();
        this.configs.put("ts", ((now)/1000L -  EventSender.timeDelta) + "." + String.format(Locale.US, "%03d", now%1000L));
        this.configs.put("evn", evn_name);
        // Each case writes the constant's own name, so etype equals type.name(); a null type
        // throws NullPointerException at the switch.
        switch (type) {
            case ams:
                this.configs.put("etype", "ams");
                break;
            case app:
                this.configs.put("etype", "app");
                break;
            case cdn:
                this.configs.put("etype", "cdn");
                break;
            case media:
                this.configs.put("etype", "media");
                break;
            case advertising:
                this.configs.put("etype", "advertising");
                break;
        }

    }

    public void setName(String name) {
        configs.put("evn", name);
    }

    /**
     * Same mapping as the constructor, replacing any earlier etype.
     */
    public void setType(Type type) {
        switch (type) {
            case ams:
                this.configs.put("etype", "ams");
                break;
            case app:
                this.configs.put("etype", "app");
                break;
            case cdn:
                this.configs.put("etype", "cdn");
                break;
            case media:
                this.configs.put("etype", "media");
                break;

            case advertising:
                this.configs.put("etype", "advertising");
                break;
        }
    }


    public void addConfigParam(String param_name, String param_value) {
        configs.put(param_name, param_value);
    }

    public void updateConfigParam(String param_name, String param_value) {
        addConfigParam(param_name, param_value);
    }

    public void deleteConfigParam(String param_name) {
        configs.remove(param_name);
    }

    public void addConfigParam(String param_name, int value) {
        addConfigParam(param_name, String.valueOf(value));
    }

    public void updateConfigParam(String param_name, int param_value) {
        updateConfigParam(param_name, String.valueOf(param_value));
    }

    /**
     * Removes the key spelled as the number, so 5 removes "5".
     */
    public void deleteConfigParam(int param_name) {
        deleteConfigParam(String.valueOf(param_name));
    }

    /**
     * Float text follows String.valueOf, so 2f is stored as "2.0" and 1.5f as "1.5".
     */
    public void addConfigParam(String param_name, float value) {
        addConfigParam(param_name, String.valueOf(value));
    }

    public void updateConfigParam(String param_name, float param_value) {
        updateConfigParam(param_name, String.valueOf(param_value));
    }

    /**
     * Uses the same text form, so deleteConfigParam(2f) removes "2.0", not "2".
     */
    public void deleteConfigParam(float param_name) {
        deleteConfigParam(String.valueOf(param_name));
    }

    public void addConfigParams(Map<String, String> configList) {
        configs.putAll(configList);
    }

    /**
     * Returns the live map, not a copy; DBHelper iterates its keys when writing rows.
     */
    HashMap<String, String> getConfigs() {
        return configs;
    }

    /**
     * Null when no ts key is set, as for an event built with the no-arg constructor and not yet
     * given one.
     */
    String getTimeStamp() {
        return configs.get("ts");
    }

    public enum Type{
        app,
        media,
        ams,
        cdn,
        advertising
    }
}
