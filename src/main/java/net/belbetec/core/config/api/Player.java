/*
 * Player capability switches read from JSON, one boolean per option, each false when its key is
 * absent because the fields have no initializer. Getters and setters pass values through
 * unchanged, and equals compares all six flags.
 */
package net.belbetec.core.config.api;

import com.google.gson.annotations.SerializedName;

public class Player {

    @SerializedName("exo")
    private boolean exo;

    @SerializedName("exo_low_latency")
    private boolean exoLowLatency;

    @SerializedName("chunkless_preparation")
    private boolean chunklessPreparation;

    /**
     * Kept separate from mIsChromecastDrm below; the two flags are set and read independently.
     */
    @SerializedName("chromecast")
    private boolean chromecast;

    /**
     * Read from the JSON key "chromecastDRM".
     */
    @SerializedName("chromecastDRM")
    private boolean mIsChromecastDrm;

    @SerializedName("you_tube")
    private boolean youTube;

    public boolean getExo() {
        return exo;
    }

    public boolean getExoLowLatency() {
        return exoLowLatency;
    }

    public boolean getChunklessPreparation() {
        return chunklessPreparation;
    }

    public boolean getChromecast() {
        return chromecast;
    }

    public boolean getYouTube() {
        return youTube;
    }

    public void setExo(final boolean exo) {
        this.exo = exo;
    }

    public void setExoLowLatency(final boolean exoLowLatency) {
        this.exoLowLatency = exoLowLatency;
    }

    public void setChunklessPreparation(final boolean chunklessPreparation) {
        this.chunklessPreparation = chunklessPreparation;
    }

    public void setChromecast(final boolean chromecast) {
        this.chromecast = chromecast;
    }

    public void setYouTube(final boolean youTube) {
        this.youTube = youTube;
    }

    /**
     * The accessor names drop the field's m prefix; Gson maps the field by its annotated key, not
     * by these method names.
     */
    public boolean isChromecastDrm() {
        return mIsChromecastDrm;
    }

    public void setChromecastDrm(final boolean chromecastDrm) {
        mIsChromecastDrm = chromecastDrm;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Player player = (Player) o;
        return exo == player.exo &&
                exoLowLatency == player.exoLowLatency &&
                chunklessPreparation == player.chunklessPreparation &&
                chromecast == player.chromecast &&
                youTube == player.youTube &&
                mIsChromecastDrm == player.mIsChromecastDrm;
    }
}
