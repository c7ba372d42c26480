/*
 * Daily preview allowance read from JSON: minutes per day and the message for when they run out.
 */
package net.belbetec.api.response;

import com.google.gson.annotations.SerializedName;

public class PreviewInfo {
    @SerializedName("daily_minutes")
    private int dailyMinutes;

    @SerializedName("daily_over_message")
    private String dailyOverMessage;

    public int getDailyMinutes() {
        return dailyMinutes;
    }

    public String getDailyOverMessage() {
        return dailyOverMessage;
    }

    /**
     * Only the minutes can be changed after parsing; the message stays as read.
     */
    public void setDailyMinutes(int dailyMinutes) {
        this.dailyMinutes = dailyMinutes;
    }
}
