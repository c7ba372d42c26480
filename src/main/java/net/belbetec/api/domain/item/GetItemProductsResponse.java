/*
 * Gson model for an item's products: a head, which is an Item with nothing added, and a list of
 * maps keyed by string, each value a Product. getProducts never returns null, so callers can
 * iterate the result without a check.
 */
package net.belbetec.api.domain.item;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.belbetec.api.models.Product;
import net.belbetec.api.response.common.BaseResponse;
import net.belbetec.api.response.common.Item;

public class GetItemProductsResponse extends BaseResponse {

    @Expose
    @SerializedName("head")
    private Head head;

    @Expose
    @SerializedName("products")
    private List<Map<String, Product>> products;

    @Override
    public Head getHead() {
        return head;
    }

    public void setHead(Head head) {
        this.head = head;
    }

    public List<Map<String, Product>> getProducts() {
        // A missing "products" key, or setProducts(null), leaves the field null; an empty
        // immutable list is returned instead, so adding to it throws.
        if (products == null) {
            return Collections.emptyList();
        }
        return products;
    }

    public void setProducts(List<Map<String, Product>> products) {
        this.products = products;
    }

    public static class Head extends Item {

    }
}
