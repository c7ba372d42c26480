/*
 * Abstract engine that holds the player, view, asset and listener set a concrete subclass works
 * with in prepare(). setPlayer links both ways by handing this engine back to the player.
 */
package net.belbetec.player.core;

import java.util.HashSet;
import java.util.Set;

import net.belbetec.player.core.asset.BasePlayerAsset;

public abstract class BasePlayerEngine {

    protected BasePlayer mPlayer;

    protected BasePlayerView mPlayerView;

    protected BasePlayerAsset mAsset;

    /**
     * A HashSet, so adding the same listener twice keeps one entry, and iteration order is
     * unspecified.
     */
    protected Set<BasePlayerEventListener> mEventListeners = new HashSet<>();

    public void setPlayer(BasePlayer player) {
        mPlayer = player;
        mPlayer.setEngineInstance(this);
    }

    public BasePlayer getPlayer() {
        return mPlayer;
    }

    public void setPlayerView(BasePlayerView playerView) {
        mPlayerView = playerView;
    }

    public BasePlayerView getPlayerView() {
        return mPlayerView;
    }

    public void setAsset(BasePlayerAsset asset) {
        mAsset = asset;
    }

    public BasePlayerAsset getAsset() {
        return mAsset;
    }

    public void addEventListener(BasePlayerEventListener eventListener) {
        mEventListeners.add(eventListener);
    }

    /**
     * Returns the live set, so callers' additions or removals change the engine's own listeners.
     */
    public Set<BasePlayerEventListener> getEventListeners() {
        return mEventListeners;
    }

    public abstract void prepare();
}
