/*
 * Mutable holder for four mkt string values, with one getter and one setter each. Every field
 * starts null, and no setter checks its input.
 */
package net.belbetec.analytics.core.datastorages;

public class MKTParametersStorage {

    /**
     * The field and its accessors keep the spelling Campaing, so callers must use getMktCampaingId
     * and setMktCampaingId.
     */
    private String mktCampaingId;
    private String mktAudienceId;
    private String mktMessageId;
    private String mktDistribution;

    public String getMktCampaingId() {
        return mktCampaingId;
    }

    public void setMktCampaingId(String mktCampaingId) {
        this.mktCampaingId = mktCampaingId;
    }

    public String getMktAudienceId() {
        return mktAudienceId;
    }

    public void setMktAudienceId(String mktAudienceId) {
        this.mktAudienceId = mktAudienceId;
    }

    public String getMktMessageId() {
        return mktMessageId;
    }

    public void setMktMessageId(String mktMessageId) {
        this.mktMessageId = mktMessageId;
    }

    public String getMktDistribution() {
        return mktDistribution;
    }

    public void setMktDistribution(String mktDistribution) {
        this.mktDistribution = mktDistribution;
    }
}
