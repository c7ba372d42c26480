package net.belbetec.lib.player.live;

import net.belbetec.api.response.common.Item;

/**
 * Callbacks from live controls for advertising, the zone name, the current item and subscription
 * state.
 */
public interface LiveControlsChannelListener {

    void setZoneName(String zoneName);

    String getZoneName();

    void pauseAdShowing(boolean isPause);

    void showAdvertising(String url);

    void passActualItem(Item item);

    void stopAdOnLive(boolean stop);

    void passSubscribeFlag(boolean isSubscribe);

    boolean isAdsShowing();

    void pauseLive();

    void launchAdvertisement();
}
