/*
 * One entry of a follow reply, carrying only the provider id read from "provider_id".
 */
package net.belbetec.api.play365.subscription.item;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FollowedItem {

    @SerializedName("provider_id")
    @Expose
    private String providerId;

    public String getProviderId() {
        return providerId;
    }
}
