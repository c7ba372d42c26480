/*
 * AdvertisingView for the "home" ad zone. It always loads prerolls, counts skips, and calls
 * BrowseAdvertListener.enableControls once the count reaches the adapter's pre-video count. View
 * clicks and website clicks are forwarded only while the video is playing. getViewId picks a
 * landscape layout on tablets and the standard one otherwise, and switches the view mode to match.
 */
package net.belbetec.advertising.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.google.android.material.appbar.CollapsingToolbarLayout;

import net.belbetec.advertising.BaseAdvertisingViewAdapter;
import net.belbetec.advertising.R;
import net.belbetec.logger.Logger;
import net.belbetec.player.ViewMode;

public class HomeAdvertisingView extends AdvertisingView {
    private static final String TAG  = "HomeAdvertisingView";


    private BrowseAdvertListener browseAdvertListener;

    /**
     * Counts skip() calls and is never reset here; enableControls fires only on equality, e.g.
     * with a pre-video count of 3 it fires on the third skip and not after.
     */
    private int countAdvert = 0;

    public HomeAdvertisingView(Context context) {
        super(context);
    }

    public HomeAdvertisingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeAdvertisingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void skip() {
        super.skip();
         Logger.debug(TAG, " skip() ====> ");
        countAdvert++;
       if(advertisingViewAdapter != null) {
           if (countAdvert == advertisingViewAdapter.getPreVideoCount()) {
               // The listener must be set before this skip, as it is dereferenced without a check.
               browseAdvertListener.enableControls();
           }
       }
    }

    @Override
    protected void bringMeToFront() {
        // Needs advertisingViewAdapter to be non-null; the view moves to the front only for ads
        // flagged without interaction.
        if (advertisingViewAdapter.isWithoutInteraction()) {
            super.bringMeToFront();
        }
    }

    public void setBrowseAdvertListener(BrowseAdvertListener browseAdvertListener) {
        this.browseAdvertListener = browseAdvertListener;
    }

    @Override
    protected void onViewClicked() {
        if (videoPlayer.isPlaying()) {
            super.onViewClicked();
        }
    }

    @Override
    protected void onOpenWebsiteClicked() {
        if (videoPlayer.isPlaying()) {
            super.onOpenWebsiteClicked();
        }
    }

    @Override
    protected void onPlaybackEnded() {
        super.onPlaybackEnded();
        Logger.debug(TAG, "CHECK METHOD onPlaybackEnded: ");
    }

    public void updateLandscapePerformance(int width, int height) {
        Logger.advertisingDebug(TAG, "updateLandscapePerformance " + width + "x" + height);
        CollapsingToolbarLayout.LayoutParams lp = new CollapsingToolbarLayout.LayoutParams(width, height);
        // Offsets the view by half its width, e.g. 800x450 gives a left margin of 400.
        lp.leftMargin = width / 2;
        setLayoutParams(lp);


        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        controlsLayout.setLayoutParams(layoutParams);
    }

    @Override
    public void loadAdvertising(BaseAdvertisingViewAdapter viewAdapter, int rollType) {
        // The rollType argument is not used: the zone is forced to "home" on the adapter and the
        // preroll type is always passed on.
        viewAdapter.setAdvertisingZone("home");
        loadAdvertising( viewAdapter, "home", AdvertisingRollType.PREROLL);
    }

    @Override
    protected int getViewId() {
        if (getResources().getBoolean(R.bool.is_tablet)) {
            // Besides returning the layout id, this call switches the view mode as a side effect.
            changeViewMode(ViewMode.LANDSCAPE_MODE);
            return R.layout.home_advert_landscape;
        } else {
            changeViewMode(ViewMode.PORTRAIT_MODE);
            return R.layout.advertising_view;
        }
    }

    public interface BrowseAdvertListener {
        void enableControls();
    }
}
