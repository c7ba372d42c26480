/*
 * The root of one parsed configuration, tying together the common, features, player and analytics
 * sections. features, player and analytics start as default instances, so their getters return
 * objects even when a section is absent. common has no initializer and stays null until it is set
 * or read. toString shows common's name, and equals delegates to Common.equals.
 */
package net.belbetec.core.config.api;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class LoadConfiguration {

    @SerializedName("common")
    private Common common;

    @SerializedName("features")
    private Feature features = new Feature();

    @SerializedName("player")
    private Player player = new Player();

    @SerializedName("analytics")
    private Analytic analytics = new Analytic();

    public Common getCommon() {
        return common;
    }

    public Feature getFeature() {
        return features;
    }

    public Player getPlayer() {
        return player;
    }

    public Analytic getAnalytic() {
        return analytics;
    }

    public  void setCommon(Common common) {
        this.common = common;
    }

    public void setFeatures(final Feature features) {
        this.features = features;
    }

    public void setPlayer(Player player) {
        this.player = player;
    }

    public void setAnalytics(final Analytic analytics) {
        this.analytics = analytics;
    }

    @Override
    public String toString() {
        return common.getName();
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        LoadConfiguration that = (LoadConfiguration) o;
        // Equality rests on common alone, which in turn compares only distroEndpoint. Two
        // configurations with the same endpoint but different players or features are therefore
        // equal, and so are two with null common.
        return Objects.equals(common, that.getCommon());
    }
}
