/*
 * Extends BaseResponse with the "conf" payload and a Head block. Head has no @SerializedName, so
 * Gson reads it from the key "head", its field name.
 */
package net.belbetec.api.response.configuration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.belbetec.api.response.common.BaseResponse;

public class ConfigurationResponse extends BaseResponse {
    @Expose
    @SerializedName("conf")
    private Configuration configuration;

    @Expose
    private Head head;

    @Override
    public Head getHead() {
        return head;
    }

    /**
     * Casts its argument, so passing anything other than this package's Head throws
     * ClassCastException; a null argument is stored as null.
     */
    @Override
    public void setHead(Object head) {
        this.head = (Head) head;
    }

    public Configuration getConfiguration() {
        return configuration;
    }

    public void setConfiguration(Configuration configuration) {
        this.configuration = configuration;
    }
}
