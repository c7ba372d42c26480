/*
 * Gson model holding four string identifiers, each mapped from its own mkt_ JSON key and read
 * through a getter, with no setters.
 */
package net.belbetec.api.response.buh;

import com.google.gson.annotations.SerializedName;

public class BuhData {

    @SerializedName("mkt_audience_id")
    private String mktAudienceId;

    @SerializedName("mkt_message_id")
    private String mktMessageId;

    @SerializedName("mkt_campaign_id")
    private String mktCampaignId;

    @SerializedName("mkt_distribution_id")
    private String mktDistributionId;

    public String getMktCampaignId() {
        return mktCampaignId;
    }

    public String getMktAudienceId() {
        return mktAudienceId;
    }

    public String getMktMessageId() {
        return mktMessageId;
    }

    public String getMktDistributionId() {
        return mktDistributionId;
    }

}
