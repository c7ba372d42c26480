package net.belbetec.api.response.yozhik;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

/**
 * Represents single yozhik directive.
 */
public class Directive {

    /**
     * Player name op.
     * Possible player operations:
     * dr - move the player window to a new position.
     */
    @SerializedName("op")
    private String directiveName;

    /**
     * If true hide window else move window.
     */
    @SerializedName("on")
    private Boolean directiveOn;

    /**
     * Allowed values: linear_hor - horizontal moving strip; linear_vert - vertical moving strip
     */
    @SerializedName("items")
    private List<String> items;

    /**
     * The moment of time in the format ISO8601; for example, 2014-12-31T23:59:59
     */
    @SerializedName("time")
    private Date creationTime;

    /**
     * The height of the strip in pixels. Send for the operation of "dr".
     */
    @Expose
    @SerializedName("hight")
    private int hight = 60;

    /**
     * The width of the strip in pixels. Send for the operation of "dr".
     */
    @Expose
    @SerializedName("width")
    private int width = 60;

    /**
     * The space between the left edge of the strip and the left edge of the screen. Send only for the operation of "dr"
     */
    @Expose
    @SerializedName("left")
    private int left = 20;

    /**
     * The space between the top edge of the strip and the top edge of the screen. Send only for the operation of "dr"
     */
    @Expose
    @SerializedName("top")
    private int top = 20;

    /**
     * Gson fills the fields; the strip size and offsets keep 60, 60, 20 and 20 when the JSON
     * leaves them out.
     */
    public Directive() {
    }

    public String getDirectiveName() {
        return directiveName;
    }

    public Date getCreationTime() {
        return creationTime;
    }

    /**
     * Keeps the "hight" spelling because it matches the serialized key.
     */
    public int getHight() {
        return hight;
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

    public List<String> getItems() {
        return items;
    }

    /**
     * Returns a Boolean, so it is null when "on" is absent; unboxing it directly would throw.
     */
    public Boolean isDirectiveOn() {
        return directiveOn;
    }
}
