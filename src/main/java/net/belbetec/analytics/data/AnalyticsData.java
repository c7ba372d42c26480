/*
 * Holds five nullable strings describing a screen view and lets Android move them between
 * components as a Parcelable. Instances come either from the nested Builder, which collects values
 * and copies them into a new object in build(), or from CREATOR, which rebuilds one from a Parcel.
 * writeToParcel and the Parcel constructor must handle the fields in the same order, because
 * strings are read back by position rather than by name.
 */
package net.belbetec.analytics.data;

import android.os.Parcel;
import android.os.Parcelable;

public class AnalyticsData implements Parcelable {

    /**
     * Android calls this creator to rebuild instances: createFromParcel delegates to the Parcel
     * constructor, and newArray returns an array of nulls with the requested length.
     */
    public static final Parcelable.Creator<AnalyticsData> CREATOR = new Parcelable.Creator<AnalyticsData>() {
        @Override
        public AnalyticsData createFromParcel(Parcel source) {
            return new AnalyticsData(source);
        }

        @Override
        public AnalyticsData[] newArray(int size) {
            return new AnalyticsData[size];
        }
    };
    private String screenId;
    private String screenType;
    private String type;
    private String searchKeyword;
    private String screenTitle;

    /**
     * Private, so outside code can only get instances through Builder or CREATOR; every field
     * starts as null.
     */
    private AnalyticsData() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them (screenId, screenType, type,
     * searchKeyword, screenTitle); reordering only one side would silently swap values between
     * fields.
     */
    protected AnalyticsData(Parcel in) {
        this.screenId = in.readString();
        this.screenType = in.readString();
        this.type = in.readString();
        this.searchKeyword = in.readString();
        this.screenTitle = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because only strings are written and no file descriptors are involved.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.screenId);
        dest.writeString(this.screenType);
        dest.writeString(this.type);
        dest.writeString(this.searchKeyword);
        dest.writeString(this.screenTitle);
    }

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSearchKeyword() {
        return searchKeyword;
    }

    public void setSearchKeyword(String searchKeyword) {
        this.searchKeyword = searchKeyword;
    }

    public String getScreenTitle() {
        return screenTitle;
    }

    public void setScreenTitle(String screenTitle) {
        this.screenTitle = screenTitle;
    }

    @Override
    public String toString() {
        return "AnalyticsData{" +
                "screenId='" + screenId + '\'' +
                ", screenType='" + screenType + '\'' +
                ", type='" + type + '\'' +
                ", searchKeyword='" + searchKeyword + '\'' +
                ", screenTitle='" + screenTitle + '\'' +
                '}';
    }

    /**
     * Mutable collector whose setters return the builder so calls can be chained. Values never set
     * stay null, and build can be called repeatedly, each time producing a separate instance.
     */
    public static class Builder {
        private String screenId;
        private String screenType;
        private String type;
        private String searchKeyword;
        private String screenTitle;

        public Builder setScreenId(String screenId) {
            this.screenId = screenId;

            return this;
        }

        public Builder setScreenType(String screenType) {
            this.screenType = screenType;

            return this;
        }

        public Builder setType(String type) {
            this.type = type;

            return this;
        }

        public Builder setSearchKeyword(String searchKeyword) {
            this.searchKeyword = searchKeyword;

            return this;
        }

        public Builder setScreenTitle(String screenTitle) {
            this.screenTitle = screenTitle;

            return this;
        }

        /**
         * Copies the builder's current values into a new object, so changing the builder
         * afterwards does not affect instances already built.
         */
        public AnalyticsData build() {
            AnalyticsData analyticsData = new AnalyticsData();

            analyticsData.setType(type);
            analyticsData.setScreenId(screenId);
            analyticsData.setScreenType(screenType);
            analyticsData.setSearchKeyword(searchKeyword);
            analyticsData.setScreenTitle(screenTitle);

            return analyticsData;
        }
    }
}
