/*
 * Holds an optional skip position for VAST ads; null, the initial value, means none is set.
 */
package net.belbetec.advertising.core;

public class VastAdConfig {

    private Integer vastSkipAt;

    public VastAdConfig() {
        vastSkipAt = null;
    }

    public Integer getVastSkipAt() {
        return vastSkipAt;
    }

    public void setVastSkipAt(Integer vastSkipAt) {
        this.vastSkipAt = vastSkipAt;
    }
}
