/*
 * Describes the screen an analytics event comes from as five optional strings. Instances can only
 * be made through the nested Builder, because the constructor is private. The setters stay public,
 * so a built object can still be changed afterwards.
 */
package net.belbetec.analytics;

public class AnalyticsData {

    private String screenId;
    private String screenType;
    private String type;
    private String searchKeyword;
    private String screenTitle;


    /**
     * Kept private so that callers must go through Builder.
     */
    private AnalyticsData() {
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

    /**
     * Each value is wrapped in single quotes, and an unset field prints as 'null'. This makes a
     * missing value easy to tell apart from an empty one in logs.
     */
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
     * Collects the values through chained setters, each of which returns this. Any field that is
     * never set stays null in the built object.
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
         * Each call returns a new object holding copies of the builder's current values. One
         * builder can therefore produce several objects, and later builder changes do not affect
         * objects already built.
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
