package net.belbetec.api.response.General;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.belbetec.api.models.Offer;
import net.belbetec.api.models.Product;
import net.belbetec.api.response.Fingerprint;
import net.belbetec.api.response.PreviewInfo;
import net.belbetec.api.response.UserInfo;
import net.belbetec.api.response.analytics.AnalyticsBuh;
import net.belbetec.api.response.common.BaseResponse;

/**
 * Reply of /accounts/sync/: the session and user state (info), the third-side sync settings
 * (yozhik), the concurrency service settings and the operation params. The info block uses the
 * same keys as the login info.
 */
public class SyncResponse extends BaseResponse {

    @Expose
    @SerializedName("info")
    private Info info;
    @Expose
    @SerializedName("params")
    private Params params;

    public Info getInfo() {
        return info;
    }

    public Params getParams() {
        return params;
    }

    /**
     * The "st" block under the name the sync code reads it by.
     */
    public Status getStatus() {
        // Null when the reply has no "st" block.
        return getSt();
    }

    public static class Info {
        @SerializedName("sid")
        private String sid;
        /**
         * 0 when "status" is absent.
         */
        @SerializedName("status")
        private int status;
        @SerializedName("msg")
        private String message;
        @SerializedName("operator_id")
        private String operatorId;
        @Expose
        @SerializedName("user_info")
        private UserInfo userInfo;
        /**
         * The key is matched letter for letter against the server's JSON, so its spelling must
         * stay as it is.
         */
        @Expose
        @SerializedName("prodcuts_list")
        private Map<String, Product> products;
        @Expose
        @SerializedName("offers_list")
        private Map<String, Offer> offers;
        @SerializedName("classes")
        private List<String> classes;
        @Expose
        @SerializedName("buh")
        private AnalyticsBuh buh;
        /**
         * Stays false when "consent" is absent.
         */
        @Expose
        @SerializedName("consent")
        private boolean consent = false;
        @Expose
        @SerializedName("consent_dtypes")
        private List<String> consentDtypes;
        @SerializedName("fingerprint")
        private Fingerprint fingerprint;
        @SerializedName("preview_info")
        private PreviewInfo preview;
        @Expose
        @SerializedName("yozhik")
        private Yozhik yozhik;
        @Expose
        @SerializedName("concurrency")
        private Concurrency concurrency;

        public String getSid() {
            return sid;
        }

        public int getStatus() {
            return status;
        }

        public String getMessage() {
            return message;
        }

        public String getOperatorId() {
            return operatorId;
        }

        public UserInfo getUserInfo() {
            return userInfo;
        }

        /**
         * Never null; an absent map becomes an immutable empty map.
         */
        public Map<String, Product> getProducts() {
            return products == null ? Collections.<String, Product>emptyMap() : products;
        }

        /**
         * Never null; an absent map becomes an immutable empty map.
         */
        public Map<String, Offer> getOffers() {
            return offers == null ? Collections.<String, Offer>emptyMap() : offers;
        }

        /**
         * Never null; an absent list becomes an immutable empty list.
         */
        public List<String> getClasses() {
            return classes == null ? Collections.<String>emptyList() : classes;
        }

        public AnalyticsBuh getBuh() {
            return buh;
        }

        public boolean isConsent() {
            return consent;
        }

        /**
         * Never null; an absent list becomes an immutable empty list.
         */
        public List<String> getConsentDtypes() {
            return consentDtypes == null ? Collections.<String>emptyList() : consentDtypes;
        }

        public Fingerprint getFingerprint() {
            return fingerprint;
        }

        public PreviewInfo getPreview() {
            return preview;
        }

        public Yozhik getYozhik() {
            return yozhik;
        }

        public Concurrency getConcurrency() {
            return concurrency;
        }
    }

    /**
     * Where and how often the third-side sync service (Yozhik) is polled; frequency is in seconds
     * and null when the server gives none.
     */
    public static class Yozhik {
        @Expose
        @SerializedName("url")
        private String url;
        @Expose
        @SerializedName("api_key")
        private String apiKey;
        /**
         * A Long rather than long, so an absent value shows as null. Check it before unboxing, or
         * a NullPointerException follows.
         */
        @Expose
        @SerializedName("frequency")
        private Long frequency;

        public String getUrl() {
            return url;
        }

        public String getApiKey() {
            return apiKey;
        }

        public Long getFrequency() {
            return frequency;
        }
    }

    /**
     * Settings of the concurrency (simultaneous streams) service: its url and the keep-alive gap
     * in seconds.
     */
    public static class Concurrency {
        @Expose
        @SerializedName("url")
        private String url;
        /**
         * A primitive, so an absent "call_gap" reads as 0 seconds.
         */
        @Expose
        @SerializedName("call_gap")
        private long callGap;

        public String getUrl() {
            return url;
        }

        public long getCallGap() {
            return callGap;
        }
    }

    /**
     * Filled by SyncResponseParamDeserializer, which reads only "optoken".
     */
    public static class Params {
        /**
         * Carries no Gson annotations, so it is filled by the custom deserializer or setOptoken,
         * not by field name.
         */
        private String optoken;

        public String getOptoken() {
            return optoken;
        }

        public void setOptoken(String optoken) {
            this.optoken = optoken;
        }
    }
}
