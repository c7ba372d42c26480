/*
 * Carries screen context for analytics events (screen id, screen type, url, click time and a cache
 * flag) and can travel in an Android Parcel. The default constructor sets clickTime to the current
 * time. writeToParcel and the Parcel constructor must keep the same order: screenId, screenType, a
 * presence byte then clickTime, a three-state cache byte, then url. Changing the order in one
 * without the other would misread every later field.
 */
package net.belbetec.analytics.core.datastorages;

import android.os.Parcel;
import android.os.Parcelable;

public class AnalyticsDataStorage implements Parcelable{

    private String screenId;
    private String screenType;
    private String url;
    private Long clickTime;
    private Boolean isFromCache;

    public AnalyticsDataStorage() {
        this.clickTime = System.currentTimeMillis();
    }

    protected AnalyticsDataStorage(Parcel in) {
        screenId = in.readString();
        screenType = in.readString();
        // A 0 marker means no clickTime was written, so no long is read.
        if (in.readByte() == 0) {
            clickTime = null;
        } else {
            clickTime = in.readLong();
        }
        byte tmpIsFromCache = in.readByte();
        // Decodes 0 as null, 1 as true and any other value as false.
        isFromCache = tmpIsFromCache == 0 ? null : tmpIsFromCache == 1;
        url = in.readString();
    }

    /**
     * Required by Parcelable to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<AnalyticsDataStorage> CREATOR = new Creator<AnalyticsDataStorage>() {
        @Override
        public AnalyticsDataStorage createFromParcel(Parcel in) {
            return new AnalyticsDataStorage(in);
        }

        @Override
        public AnalyticsDataStorage[] newArray(int size) {
            return new AnalyticsDataStorage[size];
        }
    };

    public String getScreenId() {
        return screenId;
    }

    public void setScreenId(String screenId) {
        this.screenId = screenId;
    }

    public String getScreenType() {
        return screenType;
    }

    public void setScreenType(String screenType) {
        this.screenType = screenType;
    }

    public Long getClickTime() {
        return clickTime;
    }

    public void setClickTime(Long clickTime) {
        this.clickTime = clickTime;
    }

    public Boolean getFromCache() {
        return isFromCache;
    }

    public void setFromCache(Boolean fromCache) {
        isFromCache = fromCache;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(screenId);
        dest.writeString(screenType);
        if (clickTime == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeLong(clickTime);
        }
        // Encodes null as 0, true as 1 and false as 2, so the constructor can tell all three
        // apart.
        dest.writeByte((byte) (isFromCache == null ? 0 : isFromCache ? 1 : 2));
        dest.writeString(url);
    }
}
