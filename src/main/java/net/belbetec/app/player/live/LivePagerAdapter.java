/*
 * Pages through a channel's programme guide, with each page taking half the pager width. Each page
 * shows a header, a title, a time range, an optional backdrop and, for the programme airing now, a
 * progress bar. The index of the current programme is found in the constructor and updated
 * whenever that programme's page is created. Headers of the other pages are chosen relative to
 * that index, so their text depends on the order in which pages are created.
 */
package net.belbetec.app.player.live;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;

import net.belbetec.api.response.common.Item;
import net.belbetec.app.R;
import net.belbetec.app.gui.common.WebImageView;
import net.belbetec.app.util.NSTimeUtils;
import net.belbetec.app.util.TextAdapter;

public class LivePagerAdapter extends PagerAdapter {

    private final static String TAG = LivePagerAdapter.class.getSimpleName();
    private Context context;
    private List<Item> items;
    /**
     * Index of the programme airing now; it is found when the adapter is created and updated when
     * a page for the current programme is created.
     */
    private int positionNow = 0;

    private String channelTitle;

    public LivePagerAdapter(Context context, List<Item> items, String title) {
        this.items = items;
        this.context = context;
        // The first item whose interval contains the current time wins. If none does, the index
        // stays 0.
        for (int i = 0; i < items.size(); i++) {
            Item item = items.get(i);
            if (NSTimeUtils.checkCurrentTimeBetweenInterval(item.getProgramStartTime(), item.getProgramEndTime())) {
                positionNow = i;
                break;
            }
        }

        channelTitle = title;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public float getPageWidth(int position) {
        // Half-width pages let two programmes show side by side.
        return (0.5f);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so an identity check is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Item item = items.get(position);
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.live_epg_page_item, container, false);
        TextAdapter.setDefaultTypeface(layout);
        TextView headerTitle = (TextView) layout.findViewById(R.id.live_epg_item_header_title);
        TextView title = (TextView) layout.findViewById(R.id.live_epg_item_title);
        TextView time = (TextView) layout.findViewById(R.id.live_epg_item_time);
        WebImageView thumbnail = (WebImageView) layout.findViewById(R.id.live_epg_item_thumbnail);
        ProgressBar progressBar = (ProgressBar) layout.findViewById(R.id.channel_progress);
        // The bar uses a 0 to 1000 scale and is made visible here only for the current programme;
        // its value is not set in this adapter.
        progressBar.setMax(1000);
        if (NSTimeUtils.checkCurrentTimeBetweenInterval(item.getProgramStartTime(), item.getProgramEndTime())) {
            // The tag lets the current programme's page be found in the pager by a lookup.
            layout.setTag("current_view");
            String text = String.format(context.getString(R.string.epg_now), channelTitle);
            headerTitle.setText(text);
            progressBar.setVisibility(View.VISIBLE);
            // Labels of other pages depend on this index.
            positionNow = position;
        } else {
            // With positionNow 3: page 1 reads previous, page 4 reads next and page 6 reads later.
            // Page 3, if its programme is no longer airing, gets no header text at all.
            if (position < positionNow) {
                headerTitle.setText(context.getString(R.string.epg_previous));
            }
            if (position == positionNow + 1) {
                headerTitle.setText(context.getString(R.string.epg_next));
            }
            if ((positionNow + 1) < position && positionNow != position) {
                headerTitle.setText(context.getString(R.string.epg_later));
            }
        }
        // Without a backdrop the thumbnail is removed from the layout, not just hidden.
        if (item.getBackdrop() != null) {
            thumbnail.setVisibility(View.VISIBLE);
            thumbnail.setImage(item.getBackdrop());
        } else {
            thumbnail.setVisibility(View.GONE);
        }
        title.setText(item.getTitle());
        String timeString = NSTimeUtils.concatTimeSeconds(item.getStart()) + " - " + NSTimeUtils.concatTimeSeconds(item.getEnd());
        time.setText(timeString);
        // The page is added to the container and also returned as its key, and destroyItem removes
        // that same view.
        container.addView(layout, 0);
        return layout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public int getCurrentProgram() {
        return positionNow;
    }

    public Item getItem(int position) {
        return items.get(position);
    }
}
