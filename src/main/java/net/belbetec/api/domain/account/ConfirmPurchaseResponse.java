package net.belbetec.api.domain.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

import net.belbetec.api.models.Product;
import net.belbetec.api.response.common.BaseResponse;

/**
 * Reply of /accounts/confirm/: whether the purchase was confirmed and the products the user now
 * holds (same key as the login product map).
 */
public class ConfirmPurchaseResponse extends BaseResponse {

    @Expose
    @SerializedName("info")
    private Info info;

    public Info getInfo() {
        return info;
    }

    public static class Info {
        @Expose
        @SerializedName("status")
        private boolean status;
        @Expose
        @SerializedName("prodcuts_list")
        private Map<String, Product> products;

        public boolean isStatus() {
            return status;
        }

        /**
         * Null when the reply carries no product map.
         */
        public Map<String, Product> getProducts() {
            return products;
        }
    }
}
