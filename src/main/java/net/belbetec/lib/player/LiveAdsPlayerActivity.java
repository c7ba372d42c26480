package net.belbetec.lib.player;

/**
 * Separate player activity class for live video with advertising.
 */
public class LiveAdsPlayerActivity extends PlayerActivity {
}
