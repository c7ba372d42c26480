/*
 * Response that maps string keys to PreviewAppInfo records under the info key; when that key is
 * absent, getInfo returns null rather than an empty map.
 */
package net.belbetec.api.response.General;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

import net.belbetec.api.response.common.BaseResponse;

public class PreviewAppInfoResponse extends BaseResponse {

    @SerializedName("info")
    @Expose
    private Map<String, PreviewAppInfo> info;

    public Map<String, PreviewAppInfo> getInfo() {
        return info;
    }

    public void setInfo(Map<String, PreviewAppInfo> info) {
        this.info = info;
    }

}
