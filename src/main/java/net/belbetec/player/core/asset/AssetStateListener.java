/*
 * Callback that BasePlayerAsset.setState calls with each newly stored state.
 */
package net.belbetec.player.core.asset;

public interface AssetStateListener {
    void onAssetStateUpdate(@AssetState int state);
}
