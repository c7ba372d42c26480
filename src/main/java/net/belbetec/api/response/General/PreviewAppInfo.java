/*
 * Holds one preview usage record, a date string and a consumed-time count. @Expose keeps both
 * fields when Gson is set to skip unannotated fields.
 */
package net.belbetec.api.response.General;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PreviewAppInfo {
    @SerializedName("date")
    @Expose
    private String lastUsingDate;
    @SerializedName("consumed_time")
    @Expose
    private long spentTime;

    public String getLastUsingDate() {
        return lastUsingDate;
    }

    public void setLastUsingDate(String lastUsingDate) {
        this.lastUsingDate = lastUsingDate;
    }

    public long getSpentTime() {
        return spentTime;
    }

    public void setSpentTime(long spentTime) {
        this.spentTime = spentTime;
    }

    @Override
    public String toString() {
        // With date d and time 30, the result is "PreviewAppInfo: Last using date: d " followed by
        // a newline and then " Spent time: 30"; a null date prints as null.
        return String.format("PreviewAppInfo: Last using date: %s \n Spent time: %s", lastUsingDate, spentTime);
    }

}
