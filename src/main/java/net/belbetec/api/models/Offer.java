package net.belbetec.api.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * An offer the user holds, as listed in the login/sync offer maps. Two offers are equal when all
 * their fields are, so a changed map can be told apart.
 */
public class Offer implements Expirable {

    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("expired_at")
    private String expiredAt;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Kept as the server's text; nothing here parses or checks the date.
     */
    @Override
    public String getExpiredAt() {
        return expiredAt;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof lets a subclass compare equal to a plain Offer with the same fields.
        if (!(o instanceof Offer)) return false;
        Offer offer = (Offer) o;
        return Objects.equals(id, offer.id) && Objects.equals(name, offer.name)
                && Objects.equals(expiredAt, offer.expiredAt);
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, so equal offers hash alike in maps and sets.
        return Objects.hash(id, name, expiredAt);
    }
}
