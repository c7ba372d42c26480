/*
 * Holds settings for an on-screen marker overlay, read by Gson from JSON or built from a Directive
 * through fromDirective.
 */
package net.belbetec.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import net.belbetec.api.response.yozhik.Directive;

public class Fingerprint {
    @Expose
    @SerializedName("items")
    private List<String> items;

    @Expose
    @SerializedName("on")
    private boolean on;
    /**
     * Field initializers act as defaults when the JSON omits a key, because Gson runs the
     * no-argument constructor first.
     */
    @Expose
    @SerializedName("width")
    private int width = 60;
    @Expose
    @SerializedName("left")
    private int left = 20;
    @Expose
    @SerializedName("top")
    private int top = 20;
    /**
     * frequency and duration have no initializer, so a missing key leaves them at 0.
     */
    @Expose
    @SerializedName("frequency")
    private int frequency;
    @Expose
    @SerializedName("start")
    private String start = "00:00:00";
    @Expose
    @SerializedName("duration")
    private int duration;
    @Expose
    @SerializedName("hight")
    private int hight = 60;

    public List<String> getItems() {
        return items;
    }

    public void setItems(List<String> items) {
        this.items = items;
    }

    public boolean isOn() {
        return on;
    }

    public int getWidth() {
        return width;
    }

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    public int getFrequency() {
        return frequency;
    }

    public String getStart() {
        return start;
    }

    public int getDuration() {
        return duration;
    }

    public int getHight() {
        return hight;
    }

    /**
     * Copies on, size, position and items from the directive; frequency, start and duration are
     * not set, so they stay 0, "00:00:00" and 0.
     */
    public static Fingerprint fromDirective(Directive directive) {
        Fingerprint fingerprint = new Fingerprint();
        fingerprint.on = directive.isDirectiveOn();
        fingerprint.hight = directive.getHight();
        fingerprint.width = directive.getWidth();
        fingerprint.top = directive.getTop();
        fingerprint.left = directive.getLeft();
        fingerprint.items = directive.getItems();
        return fingerprint;
    }
}
