/*
 * Pages through a channel's programme guide, one programme per page, with two pages on screen at a
 * time. The programme airing now is found when the adapter is created and again whenever its page
 * is built. That index decides the header of every other page: previous, next or later. Each page
 * shows a title, a time range and an optional backdrop, and the airing page also shows a progress
 * bar and a heading with the channel title.
 */
package net.belbetec.lib.player.live;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

import net.belbetec.api.response.common.Item;
import net.belbetec.app.widget.WebImageView;
import net.belbetec.lib.R;
import net.belbetec.lib.gui.settings.LanguageHelperKt;
import net.belbetec.lib.util.NSTimeUtils;

public class LivePagerAdapter extends PagerAdapter {

    private static final String TAG = LivePagerAdapter.class.getSimpleName();

    private List<Item> items;
    private Context context;
    /**
     * Index of the programme airing now; it is found when the adapter is created and updated when
     * that page is instantiated.
     */
    private int positionNow = 0;
    private String channelTitle;

    public LivePagerAdapter(Context context, List<Item> items, String channelTitle) {
        this.items = items;
        this.context = context;
        this.channelTitle = channelTitle;
        // Takes the first item whose start-to-end interval contains the current time. If none
        // does, positionNow stays 0.
        for (int i = 0; i < items.size(); i++) {
            Item item = items.get(i);
            if (NSTimeUtils.checkCurrentTimeBetweenInterval(item.getProgramStartTime(), item.getProgramEndTime())) {
                positionNow = i;
                break;
            }
        }
    }

    @Override
    public float getPageWidth(int position) {
        // Each page takes half the pager width, so two programmes show side by side.
        return 0.5f;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public Object instantiateItem(ViewGroup container, int position) {

        Item item = items.get(position);
        View itemView = LayoutInflater.from(context).inflate(R.layout.live_epg_page_item, container, false);

        TextView headerTitle = itemView.findViewById(R.id.live_epg_item_header_title);
        TextView title = itemView.findViewById(R.id.live_epg_item_title);
        TextView time = itemView.findViewById(R.id.live_epg_item_time);
        WebImageView thumbnail = itemView.findViewById(R.id.live_epg_item_thumbnail);
        ProgressBar channelProgress = itemView.findViewById(R.id.channel_progress);

        // The progress bar uses a scale from 0 to 1000.
        channelProgress.setMax(1000);

        if (NSTimeUtils.checkCurrentTimeBetweenInterval(item.getProgramStartTime(), item.getProgramEndTime())) {
            // The tag marks the page airing now so that it can be looked up by tag within the
            // pager.
            itemView.setTag("current_view");
            // The language is updated before the localized heading is read.
            LanguageHelperKt.updateLanguage(context);

            headerTitle.setText(String.format(context.getString(R.string.epg_now), channelTitle));
            channelProgress.setVisibility(View.VISIBLE);
            // positionNow follows the airing programme as time passes, so pages built later get
            // headers relative to it.
            positionNow = position;

        } else {
            // For example, with positionNow 3, pages 0 to 2 read previous, page 4 reads next and
            // pages 5 and on read later. Page 3, once it is no longer airing, matches none of
            // these and keeps the layout's header text.
            if (position < positionNow) {
                headerTitle.setText(context.getString(R.string.epg_previous));
            }
            if (position == positionNow + 1) {
                headerTitle.setText(context.getString(R.string.epg_next));
            }
            if (positionNow + 1 < position && positionNow != position) {
                headerTitle.setText(context.getString(R.string.epg_later));
            }
        }

        if (item.getBackdrop() != null) {
            thumbnail.setVisibility(View.VISIBLE);
            thumbnail.setImage(item.getBackdrop());
        } else {
            thumbnail.setVisibility(View.GONE);
        }
        title.setText(item.getTitle());
        // Start and end are each formatted by concatTimeSeconds and joined as "start - end".
        time.setText(String.format("%s - %s",
                NSTimeUtils.concatTimeSeconds(item.getStart()),
                NSTimeUtils.concatTimeSeconds(item.getEnd())));

        // The view is added at index 0 and returned as the page key, which isViewFromObject
        // compares with the view itself. destroyItem later removes that same view.
        container.addView(itemView, 0);
        return itemView;
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public int getCurrentProgram() {
        return positionNow;
    }

    public Item getItem(int pos) {
        return items.get(pos);
    }
}
