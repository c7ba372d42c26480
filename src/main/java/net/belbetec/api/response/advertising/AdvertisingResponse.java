/*
 * Wraps the advertising reply: the JSON "conf" object is parsed into an AdvertisingConfig, which
 * can be read but has no setter.
 */
package net.belbetec.api.response.advertising;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.belbetec.api.response.common.BaseResponse;

public class AdvertisingResponse extends BaseResponse {
    @SerializedName("conf")

    @Expose
    private AdvertisingConfig config;

    public AdvertisingConfig getConfig() {
        return config;
    }

}
