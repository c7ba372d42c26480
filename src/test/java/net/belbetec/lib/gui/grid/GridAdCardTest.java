package net.belbetec.lib.gui.grid;

import static net.belbetec.lib.LoggedInSession.idleUntil;

import android.view.ViewGroup;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import net.belbetec.advertising.core.Zone;
import net.belbetec.core.adapter.holders.advertising.AdvertisingViewHolder;
import net.belbetec.core.adapter.holders.advertising.AdvertisingViewHolderRenderer;
import net.belbetec.core.adapter.model.advertising.AdvertisingViewModel;
import net.belbetec.lib.AppUser;
import net.belbetec.lib.LoggedInSession;
import net.belbetec.lib.R;
import net.belbetec.lib.player.AdvertsFromTheStartTest;
import stubs.server.BackendServer;

/**
 * A grid's ad card, from the start: the Movies screen's "For the family" grid holds the catalogue's
 * ad as a card, which plays the ad of its zone from the stand-in's VAST, asked for a guest, who
 * holds no products, as free; Play 365's ad item of that zone plays it too.
 */
@RunWith(RobolectricTestRunner.class)
public class GridAdCardTest {

    @Rule
    public final BackendServer server = new BackendServer();

    @Test
    public void familyGridShowsTheAdCardPlayingItsAd() {
        AppUser user = AppUser.fromTheStart();
        user.openSideMenu().pressRow("Movies");
        user.press("For the family");

        LoggedInSession.waitForText(user.screen, "Fresh Juice");
        idleUntil(() -> AppUser.shown(user.screen.getWindow().getDecorView(), R.id.advertising) != null
                && AdvertsFromTheStartTest.tracked().contains("subs=free, zone=aditem, e=impression"));

        // Play 365's list item of the same zone (its own holder) plays the zone's ad over its background
        ViewGroup content = user.screen.findViewById(android.R.id.content);
        AdvertisingViewHolder adItem = new AdvertisingViewHolderRenderer(null).createViewHolder(content);
        content.addView(adItem.itemView);
        int impressions = impressions();
        adItem.bind(new AdvertisingViewModel("ad-item", null, null, null, 0, Zone.ITEM));
        idleUntil(() -> impressions() > impressions
                && !adItem.itemView.findViewById(com.net.lib_play365.R.id.backgroundImageView).isShown());
    }

    private static int impressions() {
        return AdvertsFromTheStartTest.tracked().split("zone=aditem, e=impression", -1).length - 1;
    }
}
