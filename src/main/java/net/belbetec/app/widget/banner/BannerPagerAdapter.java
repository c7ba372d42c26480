/*
 * Builds one banner page per item. Items with autoplay info get an AutoPlayBannerView; the rest
 * get a plain BannerView. Each view is cached by position and reused when the pager asks for that
 * page again. The header size must be set before pages are created, because it sizes and positions
 * the autoplay player. Each time a page is attached, it gets a throttled click stream that calls
 * the banner click listener. notifyDataSetChanged empties the cache so that views are rebuilt from
 * the list.
 */
package net.belbetec.app.widget.banner;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import net.viewpagerindicator.IconPagerAdapter;
import net.belbetec.api.response.common.Item;
import net.belbetec.lib.R;
import net.belbetec.lib.util.DisplayUtil;
import net.belbetec.logger.Logger;

public class BannerPagerAdapter extends PagerAdapter implements IconPagerAdapter {
    /**
     * Roughly 16/9; dividing a width by it gives the matching 16:9 height.
     */
    private static final float ASPECT_RATIO_16X9 = 1.778F;

    private List<Item> itemList;
    private Context mContext;

    private int headerWidth;
    private int headerHeight;

    /**
     * Keyed by page position. destroyItem leaves entries in place; only notifyDataSetChanged
     * clears them.
     */
    private SparseArray<BannerView> mViewCache = new SparseArray<>();

    private OnBannerClickListener mOnClickListener;

    public BannerPagerAdapter(Context context, List<Item> items) {
        this.mContext = context;
        this.itemList = items;
    }

    /**
     * Returns the first page's view, or null if that page has not been created yet.
     */
    public BannerView getBannerView() {
        return mViewCache.get(0);
    }

    public void setOnClickListener(OnBannerClickListener mOnClickListener) {
        this.mOnClickListener = mOnClickListener;
    }

    public void setHeaderHeight(int headerHeight) {
        this.headerHeight = headerHeight;
    }

    public void setHeaderWidth(int headerWidth) {
        this.headerWidth = headerWidth;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Logger.navigation("BannerPagerAdapter", "instantiateItem: " + position);
        if (itemList.isEmpty()) {
            return null;
        }
        final Item item = itemList.get(position);
        LayoutInflater inflater = LayoutInflater.from(mContext);

        BannerView item_view = mViewCache.get(position);
        if (item_view == null) {
            Logger.navigation("BannerPagerAdapter", "instantiateItem create new view: " + position);

            if (item.getAutoPlayInfo() == null) {
                item_view = (BannerView) inflater.inflate(R.layout.banner_item, container, false);
                item_view.setData(item);
            } else {
                AutoPlayBannerView autoPlayBannerView = (AutoPlayBannerView) inflater.inflate(R.layout.autoplay_banner_view, container, false);
                item_view = autoPlayBannerView;
                item_view.setData(item);

                RelativeLayout.LayoutParams params = autoPlayBannerView.getBaseAutoPlayViewLayoutParams();
                // On a phone, a 1080 px wide screen gives a player 1080 / 1.778 = 607.4 px tall,
                // which truncates to 607.
                if (DisplayUtil.isTablet()) {
                    params.height = headerHeight;
                    params.width = headerWidth / 2;
                } else {
                    params.width = DisplayUtil.getScreenSize().x;
                    params.height = (int) (DisplayUtil.getScreenSize().x / ASPECT_RATIO_16X9);
                }

                // Centres the player vertically in the header: a header 800 px tall and a player
                // 607 px tall give (800 - 607) / 2 = 96. On tablets the player uses the full
                // header height and half the width, so both margins come out as 0.
                int margin = (headerHeight - params.height) / 2;
                int horizontalMargin = DisplayUtil.isTablet() ? ((headerWidth / 2 - params.width) / 2) : 0;

                params.setMargins(horizontalMargin, margin, 0, 0);

                autoPlayBannerView.setBaseAutoPlayViewLayoutParams(params);
            }
            mViewCache.put(position, item_view);
        }
        // A cached view may still belong to an old parent. It is removed from that parent first,
        // because addView throws if the child already has one.
        if (!item_view.isAttachedToWindow()) {
            //Detach item_view from parent
            if (item_view.getParent() != null) {
                ((ViewGroup) item_view.getParent()).removeView(item_view);
            }
            container.addView(item_view);

            final BannerView finalItem_view = item_view;
            // Clicks within 2 seconds of the last forwarded click are dropped. mOnClickListener is
            // read when the click happens, so it must be set by then. Each re-attach adds another
            // subscription.
            RxView.clicks(item_view)
                    .throttleFirst(2000, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                    .subscribe(aVoid -> mOnClickListener.onClick(finalItem_view, item));
        }

        return item_view;
    }

    @Override
    public int getIconResId(int index) {
        return R.drawable.pager_dot_indicator_selector;
    }

    public interface OnBannerClickListener {
        void onClick(View view, Item item);
    }

    @Override
    public int getCount() {
        return itemList.size();
    }

    public BannerView getItem(int i) {
        return mViewCache.get(i);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Runs after the pager has been notified, so the next instantiateItem inflates fresh views
        // from itemList.
        mViewCache.clear();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Logger.navigation("BannerPagerAdapter", "destroyItem: " + String.valueOf(position));
        View view = (View) object;
        // Only removes the view from the pager; the cached instance is kept for reuse.
        view.setOnClickListener(null);
        container.removeView(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }
}
