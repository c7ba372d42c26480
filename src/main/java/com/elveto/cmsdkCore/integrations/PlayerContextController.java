package com.elveto.cmsdkCore.integrations;

import androidx.annotation.Nullable;

import com.elveto.cmsdkCore.CMSDKTypes;

import java.util.HashMap;

public class PlayerContextController {

    public static final String TAG = "PlayerContextController";

    private volatile static PlayerContextController mInstance;
    private PlayerContextHolder playerContextHolder = null;

    public static PlayerContextController getInstance() {
        if (mInstance == null) {
            synchronized (PlayerContextController.class) {
                if (mInstance == null) {
                    mInstance = new PlayerContextController();
                }
            }
        }
        return mInstance;
    }

    /**
     * When the player has been started or changed its content, we create a new {@link PlayerContextHolder}.
     * If there was already one for different media, we finish it.
     *
     * @param creator     the integration that owns the player
     * @param mediaId     media ID
     * @param contentType content type
     * @param extra       extra
     */
    public void changeMedia(BaseIntegration creator,
                            String mediaId, CMSDKTypes.ContentType contentType, HashMap<String, String> extra,
                            @Nullable BaseIntegration.PlayerIntegrationConfiguration playerIntegrationConfiguration,
                            @Nullable String consumptionTypeString) {

        if (playerContextHolder != null) {
            if (playerContextHolder.isSameMedia(mediaId, contentType)) {
                // Repeated calls for the current media keep the running consumption event.
                return;
            } else {
                // -1 tells the old event to stop at its last update position.
                playerContextHolder.finish(creator, -1l, false);
            }
        }
        playerContextHolder = new PlayerContextHolder(creator, mediaId, contentType, extra,
                playerIntegrationConfiguration, consumptionTypeString);
    }

    public PlayerContextHolder getPlayerContextHolder() {
        return playerContextHolder;
    }

}
