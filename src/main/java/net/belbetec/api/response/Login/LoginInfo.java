/*
 * Carries the payload of a login reply that Gson builds from JSON: session id, status and message,
 * user data, product and offer maps, classes, consent flags and analytics data. The map and list
 * getters for products, offers and classes return empty collections instead of null, so callers
 * can iterate over them without checks.
 */
package net.belbetec.api.response.Login;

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

public class LoginInfo {
    @SerializedName("preview_info")
    private PreviewInfo preview;
    @SerializedName("fingerprint")
    private Fingerprint fingerprint;
    @SerializedName("operator_id")
    private String operatorId;
    private int status;
    @SerializedName("msg")
    private String message;
    @SerializedName("user_info")
    @Expose
    private UserInfo userInfo;
    private String domain;
    @SerializedName("prodcuts_list")
    @Expose
    private Map<String, Product> products;
    @SerializedName("offers_list")
    @Expose
    private Map<String, Offer> offers;
    private String sid;
    private List<String> classes;
    @SerializedName("buh")
    @Expose
    private AnalyticsBuh buh;
    /**
     * This stays false when the reply has no "consent" key, because Gson keeps the initializer
     * value of a class that has a no-arg constructor.
     */
    @SerializedName("consent")
    @Expose
    private boolean consent = false;
    @SerializedName("consent_dtypes")
    @Expose
    private List<String> consentDtypes;
    /**
     * This field is package-private, unlike the rest, so classes in this package can reach it
     * without the accessors.
     */
    @SerializedName("dat")
    @Expose
    String dat;

    /**
     * Returns an empty immutable map when products is absent, so code that adds entries to the
     * result must handle an UnsupportedOperationException in that case.
     */
    public Map<String, Product> getProducts() {
        return products == null ? Collections.<String, Product>emptyMap() : products;
    }

    /**
     * Uses the same null-to-empty rule as getProducts.
     */
    public Map<String, Offer> getOffers() {
        return offers == null ? Collections.<String, Offer>emptyMap() : offers;
    }

    public int getStatus() {
        return status;
    }

    public String getSid() {
        return sid;
    }

    public String getDat() {
        return dat;
    }

    public void setDat(String dat) {
        this.dat = dat;
    }

    public String getDomain() { return domain; }

    public PreviewInfo getPreview() {
        return preview;
    }

    public List<String> getClasses() {
        // Returns an empty immutable list when the reply has no classes.
        return classes == null ? Collections.<String>emptyList() : classes;
    }

    public String getOperatorId() {
        return operatorId;
    }

    public Fingerprint getFingerprint() {
        return fingerprint;
    }

    public String getMessage() {
        return message;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public AnalyticsBuh getBuh() {
        return buh;
    }

    /**
     * Returns this, so the call can be chained.
     */
    public LoginInfo setBuh(AnalyticsBuh buh) {
        this.buh = buh;
        return this;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setPreview(PreviewInfo preview) {
        this.preview = preview;
    }

    public void setFingerprint(Fingerprint fingerprint) {
        this.fingerprint = fingerprint;
    }

    public void setProducts(Map<String, Product> products) {
        this.products = products;
    }

    public void setOffers(Map<String, Offer> offers) {
        this.offers = offers;
    }

    public void setClasses(List<String> classes) {
        this.classes = classes;
    }

    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public boolean isConsent() {
        return consent;
    }

    public void setConsent(boolean consent) {
        this.consent = consent;
    }

    /**
     * Unlike getClasses, this can return null when the reply has no "consent_dtypes".
     */
    public List<String> getConsentDtypes() {
        return consentDtypes;
    }

    public void setConsentDtypes(List<String> consentDtypes) {
        this.consentDtypes = consentDtypes;
    }
}
