/*
 * Groups up to four stream items by screen corner. Gson maps the JSON keys TL, BR, BL and TR onto
 * the corners: top-left, bottom-right, bottom-left and top-right. A key missing from the JSON
 * leaves its corner null.
 */
package net.belbetec.api.response.Live;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Streams implements Serializable {
    @SerializedName("TL")
    @Expose
    private StreamsItem topLeft = null;
    @SerializedName("BR")
    @Expose
    private StreamsItem bottomRight = null;
    @SerializedName("BL")
    @Expose
    private StreamsItem bottomLeft = null;
    @SerializedName("TR")
    @Expose
    private StreamsItem topRight = null;

    public StreamsItem getTopLeft() {
        return topLeft;
    }

    public void setTopLeft(StreamsItem topLeft) {
        this.topLeft = topLeft;
    }

    public StreamsItem getBottomRight() {
        return bottomRight;
    }

    public void setBottomRight(StreamsItem bottomRight) {
        this.bottomRight = bottomRight;
    }

    public StreamsItem getBottomLeft() {
        return bottomLeft;
    }

    public void setBottomLeft(StreamsItem bottomLeft) {
        this.bottomLeft = bottomLeft;
    }

    public StreamsItem getTopRight() {
        return topRight;
    }

    public void setTopRight(StreamsItem topRight) {
        this.topRight = topRight;
    }

    @Override
    public String toString() {
        // The text lists the corners in field order, with each item shown through its own
        // toString, or as "null" when that corner is absent.
        return "Streams{" +
                "topLeft=" + topLeft +
                ", bottomRight=" + bottomRight +
                ", bottomLeft=" + bottomLeft +
                ", topRight=" + topRight +
                '}';
    }
}
