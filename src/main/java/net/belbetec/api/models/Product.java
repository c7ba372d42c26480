package net.belbetec.api.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * A product the user holds (or an item is sold in), as listed in the login/sync product maps.
 * Two products are equal when all their fields are, so a changed map can be told apart.
 */
public class Product implements Expirable {

    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("remote_id")
    private String remoteId;
    @Expose
    @SerializedName("expired_at")
    private String expiredAt;
    @Expose
    @SerializedName("adlevel")
    private String adlevel;

    /**
     * Gson can call this no-argument constructor to build the object before it fills the fields.
     */
    public Product() {
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getRemoteId() {
        return remoteId;
    }

    /**
     * Kept as the server's text; nothing here parses or checks the date.
     */
    @Override
    public String getExpiredAt() {
        return expiredAt;
    }

    public String getAdlevel() {
        return adlevel;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Product)) return false;
        Product product = (Product) o;
        // All five fields count, so a change in adlevel alone makes two products unequal.
        return Objects.equals(id, product.id) && Objects.equals(name, product.name)
                && Objects.equals(remoteId, product.remoteId)
                && Objects.equals(expiredAt, product.expiredAt)
                && Objects.equals(adlevel, product.adlevel);
    }

    @Override
    public int hashCode() {
        // Uses the same five fields as equals, so equal products hash alike in maps and sets.
        return Objects.hash(id, name, remoteId, expiredAt, adlevel);
    }
}
