/*
 * Mutable holder pairing a related method name with an amsUrl string; both start null and are set
 * through plain accessors.
 */
package net.belbetec.analytics.core.datastorages;

public class RelatedResponseInfo {

    private String relatedMethod;
    private String amsUrl;

    public String getRelatedMethod() {
        return relatedMethod;
    }

    public void setRelatedMethod(String relatedMethod) {
        this.relatedMethod = relatedMethod;
    }

    public String getAmsUrl() {
        return amsUrl;
    }

    public void setAmsUrl(String amsUrl) {
        this.amsUrl = amsUrl;
    }
}
