/*
 * Player-side AdvertisingView that adds a two-step focus flow for live midrolls. With zone "live"
 * and a midroll, the first click, website tap or qualifying skip asks the callback to bring the ad
 * view into focus, and moves stateClickAd from FOCUS_OFF to FOCUS_ON; a null state counts as
 * FOCUS_OFF. Only in FOCUS_ON does the website button open the first click-through URL through
 * liveCallback. Outside live midrolls it opens that URL directly. stop() also records
 * AdvertState.STOP.
 */
package net.belbetec.advertising.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import net.belbetec.advertising.enums.AdvertState;

public class PlayerAdvertisingView extends AdvertisingView {

    public enum StateClickAd {
        AD_PLAYER_FOCUS_OFF,
        AD_PLAYER_FOCUS_ON
    }

    private static final String TAG  = "PlayerAdvertisingView";

    /**
     * Always refers to this instance; onClickSkip reads rollType through it.
     */
    private AdvertisingView advertisingView = this;
    private PlayerAdvertisingCallback liveCallback;

    public PlayerAdvertisingView(Context context) {
        super(context);
    }

    public AdvertisingView getAdvertisingView() {
        return advertisingView;
    }

    @Override
    public void stop() {
        super.stop();
        setAdvertState(AdvertState.STOP);
    }

    @Override
    public void stopVideo() {
        super.stopVideo();
    }

    public void setLiveCallback(PlayerAdvertisingCallback liveCallback) {
        this.liveCallback = liveCallback;
    }

    public PlayerAdvertisingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerAdvertisingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public StateClickAd getStateClickAd() {
        return stateClickAd;
    }


    @Override
    protected void onViewClicked() {
        super.onViewClicked();
        if ("live".equals(getZoneName()) && this.rollType == AdvertisingRollType.MIDROLL) {
            // The callback field must hold a PlayerAdvertisingCallback for the casts here, or a
            // ClassCastException is thrown.
            if (getStateClickAd() == null) {
                setStateAdClicked(StateClickAd.AD_PLAYER_FOCUS_OFF);
            }
            if (getStateClickAd() == StateClickAd.AD_PLAYER_FOCUS_OFF) {
                ((PlayerAdvertisingCallback) callback).makeAdViewInFocus();
                setStateAdClicked(StateClickAd.AD_PLAYER_FOCUS_ON);
            }
        }
    }

    // clicking button Show on website
    @Override
    protected void onOpenWebsiteClicked() {
        super.onOpenWebsiteClicked();
        if ("live".equals(getZoneName()) && this.rollType == AdvertisingRollType.MIDROLL ) {
            if (getStateClickAd() == null) {
                setStateAdClicked(StateClickAd.AD_PLAYER_FOCUS_OFF);
            }
            // The state is non-null here because the lines above replace null with FOCUS_OFF.
            switch (getStateClickAd()) {
                case AD_PLAYER_FOCUS_OFF:
                    ((PlayerAdvertisingCallback) callback).makeAdViewInFocus();
                    setStateAdClicked(StateClickAd.AD_PLAYER_FOCUS_ON);
                    break;
                case AD_PLAYER_FOCUS_ON:
                    // Launches only while playing and with a non-empty click-through list, using
                    // its first entry; liveCallback must have been set.
                    if (videoPlayer.isPlaying() && advertising != null && advertising.getClickThrough() != null) {
                        if (!advertising.getClickThrough().isEmpty()) {
                            liveCallback.launchAdvertisementBrowser(advertising.getClickThrough().get(0));
                        }
                    }
                    break;
            }
        } else {
            if (videoPlayer.isPlaying() && advertising != null && advertising.getClickThrough() != null) {
                if (!advertising.getClickThrough().isEmpty()) {
                    liveCallback.launchAdvertisementBrowser(advertising.getClickThrough().get(0));
                }
            }
        }
    }



    // click button skip:

    @Override
    void onClickSkip() {
        super.onClickSkip();
        if (advertisingView.rollType == AdvertisingRollType.MIDROLL) {
            if ("live".equals(getZoneName())) {
                if (StateClickAd.AD_PLAYER_FOCUS_OFF.equals(getStateClickAd())) {
                    // Focuses on skip only when displayedAdvertising is between 1 and
                    // advertisingToDisplay inclusive, e.g. 1 of 2 qualifies and 0 does not.
                    if (displayedAdvertising <= advertisingToDisplay) {
                        if (displayedAdvertising != 0) {
                            ((PlayerAdvertisingCallback) callback).makeAdViewInFocus();
                            setStateAdClicked(StateClickAd.AD_PLAYER_FOCUS_ON);
                        }
                    }
                }
            }
        }
    }



    @Override
    protected void makeViewLarger() {
        super.makeViewLarger();
    }

    public void setCountAdvertViewVisible(boolean visible){
        // INVISIBLE hides the backdrop but keeps its layout space, unlike GONE.
        imgBackdrop.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }
}
