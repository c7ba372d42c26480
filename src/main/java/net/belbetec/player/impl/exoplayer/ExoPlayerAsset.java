package net.belbetec.player.impl.exoplayer;

import net.belbetec.player.core.asset.AssetState;
import net.belbetec.player.core.asset.BasePlayerAsset;

public class ExoPlayerAsset extends BasePlayerAsset {

    @Override
    public void map(String assetId, String url) {
        // These fields are written before setState(READY_FOR_PLAY), so listeners reacting to the
        // mapped state can read the URL.
        this.assetId = assetId;
        this.videoUrl = url;
        // asset mapped
        setState(AssetState.READY_FOR_PLAY);
    }
}
