/*
 * Groups the feature toggles of a configuration: a nested Advertising block and three booleans for
 * fingerprint, autoplay and concurrency. advertising starts as a fresh Advertising, so
 * getAdvertising returns an all-false object when the JSON has no "advertising" key.
 */
package net.belbetec.core.config.api;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class Feature {

    @SerializedName("advertising")
    private Advertising advertising = new Advertising();

    @SerializedName("fingerprint")
    private boolean fingerprint;

    @SerializedName("autoplay")
    private boolean autoplay;

    @SerializedName("concurrency")
    private boolean concurrency;


    public Advertising getAdvertising() {
        return advertising;
    }

    public boolean fingerprint() {
        return fingerprint;
    }

    public boolean autoplay() {
        return autoplay;
    }

    public boolean concurrency() {
        return concurrency;
    }

    public void setAdvertising(final Advertising advertising) {
        this.advertising = advertising;
    }

    public void setFingerprint(final boolean fingerprint) {
        this.fingerprint = fingerprint;
    }

    public void setAutoplay(final boolean autoplay) {
        this.autoplay = autoplay;
    }

    public void setConcurrency(final boolean concurrency) {
        this.concurrency = concurrency;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Feature feature = (Feature) o;
        // concurrency is left out of the comparison, so two Features that differ only there are
        // equal. advertising is compared through Advertising.equals, which checks all seven of its
        // flags.
        return fingerprint == feature.fingerprint &&
                autoplay == feature.autoplay &&
                Objects.equals(advertising, feature.advertising);
    }
}
