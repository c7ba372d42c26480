package net.belbetec.lib.player.video;

/**
 * Same behaviour as MovieInfoActivity; a separate class lets the factory choose a distinct manifest
 * entry for tablets.
 */
public class MovieInfoLandscapeActivity extends MovieInfoActivity {
}
