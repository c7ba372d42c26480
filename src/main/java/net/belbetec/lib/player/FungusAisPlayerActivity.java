/*
 * Player activity that uses the preview-aware FungusAisPlaybackPresenter and a
 * FungusLogoutPresenter; each getLogoutPresenter call builds a new logout presenter.
 */
package net.belbetec.lib.player;

import net.belbetec.auth.logout.FungusLogoutPresenter;
import net.belbetec.auth.logout.LogoutPresenter;

public class FungusAisPlayerActivity extends PlayerActivity {

    @Override
    protected FungusAisPlaybackPresenter initializePresenter() {
        return new FungusAisPlaybackPresenter(this);
    }

    @Override
    public LogoutPresenter getLogoutPresenter() {
        return new FungusLogoutPresenter(this);
    }
}
