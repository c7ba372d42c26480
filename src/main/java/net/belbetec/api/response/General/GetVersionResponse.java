package net.belbetec.api.response.General;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.belbetec.api.response.common.BaseResponse;
import net.belbetec.api.response.configuration.Head;

/**
 * Reply of /get_version/: the latest application versions, in the same head as the
 * configuration reply.
 */
public class GetVersionResponse extends BaseResponse {

    @Expose
    @SerializedName("head")
    private Head head;

    /**
     * Narrows the base getHead, which returns null, to the same Head the configuration reply uses.
     * It is null when "head" is absent.
     */
    @Override
    public Head getHead() {
        return head;
    }
}
