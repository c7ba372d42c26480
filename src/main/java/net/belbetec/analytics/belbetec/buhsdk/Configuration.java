/*
 * Holds the settings an analytics sender reads: timing values, a maximum count, an endpoint, a
 * pack flag and three string maps of parameters. The full constructor and setUserName store the
 * user name under "user_id" in the common map. The getters return the live maps rather than
 * copies, so callers can change them in place.
 */
package net.belbetec.analytics.belbetec.buhsdk;

import java.util.HashMap;
import java.util.Map;

public class Configuration {
    /**
     * Public, static and not final, so these defaults can be reassigned; this class itself does
     * not read them.
     */
    public static int DEFAULT_MIN_NUMBER_OF_EVENTS = 80;
    public static int DEFAULT_FREQUENCY = 30;
    private int frequency;
    private int errorTime;
    private int chugap;
    /**
     * Defaults to 600 (10 times 60); the other int fields stay 0 unless the full constructor or a
     * setter assigns them.
     */
    private int sysgap = 10 * 60;
    private int maxNumber;
    private Map<String, String> commonParams;
    private Map<String, String> appParams = new HashMap<>();
    private Map<String, String> mediaParams = new HashMap<>();
    private String endPoint;
    private boolean pack = true;

    public Configuration() {
        commonParams = new HashMap<>();
    }

    public Configuration(String userName, String endPoint, int chugap, int sysgap, int maxNumber, int frequency, int errorTime,
                         Map<String, String> commonMap) {
        this.endPoint = endPoint;
        this.chugap = chugap;
        this.sysgap = sysgap;
        this.maxNumber = maxNumber;
        this.frequency = frequency;
        this.errorTime = errorTime;
        this.commonParams = commonMap;
        // The caller's map is kept by reference, not copied, so this put also adds "user_id" to
        // the caller's own map; a null map throws NullPointerException here.
        this.commonParams.put("user_id", userName);
    }

    public void setUserName(String userName) {
        commonParams.put("user_id", userName);
    }

    public void setFrequence(int frequency) {
        this.frequency = frequency;
    }


    /**
     *
     * @param name - params name
     * @param value - param value
     */
    public void addCommonParam(String name, String value) {
        commonParams.put(name, value);
    }

    public void addCommonParams(Map<String, String> params) {
        // Entries whose keys are already present are overwritten, as in addCommonParam.
        commonParams.putAll(params);
    }

    public void updateCommonParam(String name, String value) {
        // Identical to addCommonParam: put adds the name when it is absent and replaces the value
        // when it is present.
        addCommonParam(name, value);
    }

    /**
     * Removing an absent name does nothing.
     */
    public void deleteCommonParam(String name) {
        commonParams.remove(name);
    }

    public int getFrequency() {
        return frequency;
    }

    public int getErrorTime() {
        return errorTime;
    }

    public void setErrorTime(int errorTime) {
        this.errorTime = errorTime;
    }

    public int getChugap() {
        return chugap;
    }

    public void setChugap(int chugap) {
        this.chugap = chugap;
    }

    /**
     * Package-private, unlike the other getters, so only code in this package can read it.
     */
    int getMaxNumber() {
        return maxNumber;
    }

    public void setMaxNumber(int maxNumber) {
        this.maxNumber = maxNumber;
    }

    public String getEndPoint() {
        return endPoint;
    }

    public void setEndPoint(String endPoint) {
        this.endPoint = endPoint;
    }

    public Map<String, String> getCommonParams() {
        return commonParams;
    }

    public Map<String, String> getAppParams() {
        return appParams;
    }

    public void setAppParams(Map<String, String> appParams) {
        this.appParams = appParams;
    }

    public Map<String, String> getMediaParams() {
        return mediaParams;
    }

    public void setMediaParams(Map<String, String> mediaParams) {
        this.mediaParams = mediaParams;
    }

    public boolean getPack() {
        return pack;
    }

    public int getSysgap() {
        return sysgap;
    }

    public void setSysgap(int sysgap) {
        this.sysgap = sysgap;
    }

    /**
     * Returns this so calls can be chained; the Boolean is unboxed, so passing null throws
     * NullPointerException.
     */
    public Configuration setPack(Boolean pack) {
        this.pack = pack;
        return this;
    }
}
