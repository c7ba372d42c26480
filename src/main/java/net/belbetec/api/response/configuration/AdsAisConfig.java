package net.belbetec.api.response.configuration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The "ais" block of an ad zone or ad setting: the VAST ad server url, the authorization it
 * wants and, for mobile devices, the ad unit ids of the pre-, mid- and post-roll.
 */
public class AdsAisConfig {

    @Expose
    @SerializedName("url")
    private String url;
    @Expose
    @SerializedName("authorization")
    private String authorization;
    /**
     * Null when "mobile" is absent. Each ad unit id inside may also be null, so check both before
     * building a pre-, mid- or post-roll.
     */
    @Expose
    @SerializedName("mobile")
    private Mobile mobile;

    public String getUrl() {
        return url;
    }

    /**
     * Kept as the server's text; null when absent.
     */
    public String getAuthorization() {
        return authorization;
    }

    public Mobile getMobile() {
        return mobile;
    }

    public static class Mobile {
        @Expose
        @SerializedName("au_id_pre")
        private String auIdPre;
        @Expose
        @SerializedName("au_id_mid")
        private String auIdMid;
        @Expose
        @SerializedName("au_id_post")
        private String auIdPost;

        public String getAuIdPre() {
            return auIdPre;
        }

        public String getAuIdMid() {
            return auIdMid;
        }

        public String getAuIdPost() {
            return auIdPost;
        }
    }
}
