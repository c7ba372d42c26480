/*
 * Adapts a list to a RecyclerView and interleaves advertisement rows for one zone. getItemCount
 * checks whether the zone has an ad and adds one slot per (adNumber - 1) items. onBindViewHolder
 * then shows either the ad container or the item container of each row, and maps positions back to
 * list indices through getListIndex. A prototype BaseViewHolder supplies the row factory and the
 * container ids. Impressions are reported at bind time until scrolling starts, and after that by
 * AdvertisementScrollListener when scrolling stops, but only for ad views that are shown; clicking
 * an ad runs its action.
 */
package com.elveto.cmsdk.recyclerviewhelpers;

import android.content.Context;
import android.util.SparseArray;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import com.elveto.cmsdk.listviewhelpers.AdvertisementBaseAdapter;
import com.elveto.cmsdk.listviewhelpers.AdvertisementContainer;
import com.elveto.cmsdk.logic.campaign.Advertisement;
import com.elveto.cmsdk.managers.CMSDKManager;
import com.elveto.cmsdk.managers.CampaignManager;
import com.elveto.cmsdk.views.AdvertisementImageView;
import com.elveto.cmsdkCore.configuration.PersistentConfiguration;
import com.elveto.cmsdkCore.util.Logger;

import java.util.List;

public abstract class AdvertisementRecyclerViewBaseAdapter<T> extends RecyclerView.Adapter<AdvertisementRecyclerViewBaseAdapter.BaseViewHolder> implements AdvertisementContainer,
        View.OnClickListener {

    private static final String TAG = "AdvertisementRecyclerViewBaseAdapter";

    /**
     * Subclasses supply the ids of the item and ad containers in the row layout, plus a factory.
     * The adapter uses one instance as a prototype and fills adView and itemView on each holder it
     * creates.
     */
    public static abstract class BaseViewHolder extends RecyclerView.ViewHolder {

        private View adView;

        /**
         * Hides RecyclerView.ViewHolder.itemView inside this adapter, so holder.itemView here
         * means the item container found by getResourceContainerId, not the row root.
         */
        private View itemView;

        public BaseViewHolder(View view) {
            super(view);
        }

        @IdRes
        protected abstract int getResourceContainerId();

        @IdRes
        protected abstract int getAdResourceContainerId();

        protected abstract BaseViewHolder createViewHolder(View rowView);
    }

    protected List<T> mList;

    protected int mLayoutToInflate;

    protected Context mContext;

    /**
     * Records the advertisement bound at each adapter position; entries are written on bind and
     * are not removed in this class.
     */
    protected SparseArray<Advertisement> indexToPlacement = new SparseArray<>();

    /**
     * Recomputed on every getItemCount call from whether the campaign manager has a placement for
     * the zone. Binding and index mapping read this cached value, so they rely on RecyclerView
     * calling getItemCount before binding.
     */
    protected boolean advertisementDisplayed = false;

    /**
     * Set by the scroll listener when a drag or settle begins, and from then on binding no longer
     * reports impressions. notifyScrollingStopped leaves it set; refreshAdvertisements clears it.
     */
    protected boolean scrollingStarted = false;

    protected BaseViewHolder mBaseViewHolder;

    protected LayoutInflater mLayoutInflater;

    protected String mZone;

    public AdvertisementRecyclerViewBaseAdapter(Context context, RecyclerView recyclerView, List<T> list, String zone, @LayoutRes int layoutToInflate, BaseViewHolder baseViewHolder) {
        this.mList = list;
        this.mZone = zone;
        this.mContext = context;
        this.mLayoutToInflate = layoutToInflate;
        this.mBaseViewHolder = baseViewHolder;

        CMSDKManager.getInstance().registerAdvertisementContainer(this);
        this.mLayoutInflater = LayoutInflater.from(mContext);
        recyclerView.addOnScrollListener(new AdvertisementScrollListener(this));
    }

    public void changeDataSet(List<T> newList) {
        mList = newList;
        super.notifyDataSetChanged();
    }

    public T getItem(int position) {
        if (mList == null) {
            return null;
        }
        // Positions at or past the end give null rather than throwing, so bindItemView must accept
        // a null item.
        return position < mList.size() ? mList.get(position) : null;
    }

    // Maps an adapter position to the index in the data list, skipping the interleaved ad slots.
    public int getListIndex(int index) {
        if (!advertisementDisplayed) {
            return index;
        }
        int adNumber = PersistentConfiguration.getInstance().getDefaultAdNumberByZone(mZone);
        if (adNumber <= 0) {
            return index;
        } else {
            // Every adNumber-th position is an ad, so the other positions compress onto the list.
            // Example with adNumber 5: position 3 gives ceil(2.4)=3, position 5 (just after the ad
            // at 4) gives ceil(4.0)=4, and position 6 gives ceil(4.8)=5.
            return (int) Math.ceil((index * (adNumber - 1)) / (double) adNumber);
        }
    }

    @Override
    public int getItemCount() {
        Advertisement ad = CampaignManager.getInstance().getPlacementByType(mZone);
        this.advertisementDisplayed = (ad != null);
        int listSize = 0;
        if (mList != null) {
            listSize += mList.size();
        }
        if (advertisementDisplayed && mList != null) {
            int adNumber = PersistentConfiguration.getInstance().getDefaultAdNumberByZone(mZone);
            if (adNumber > 1) {
                // Adds one ad slot per (adNumber - 1) items, rounded down. Example: 10 items with
                // adNumber 5 give 10 + 10/4 = 12 rows, with ads at positions 4 and 9.
                listSize += mList.size() / (adNumber - 1);
            }
        }
        return listSize;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row layout is inflated without a parent and wrapped by the prototype's factory; a
        // null holder from that factory is reported as an InflateException.
        View rowView = mLayoutInflater.inflate(mLayoutToInflate, null);
        BaseViewHolder baseViewHolder = mBaseViewHolder.createViewHolder(rowView);
        if (baseViewHolder == null) {
            throw new InflateException("Must Override createViewHolder in BaseViewHolder");
        }
        // The container ids are read from the prototype, not from the new holder, so every row
        // uses the same ids.
        baseViewHolder.adView = rowView.findViewById(mBaseViewHolder.getAdResourceContainerId());
        baseViewHolder.itemView = rowView.findViewById(mBaseViewHolder.getResourceContainerId());

        return baseViewHolder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        int adNumber = PersistentConfiguration.getInstance().getDefaultAdNumberByZone(mZone);
        Advertisement advertisement = null;
        // Ad slots are the positions where position + 1 is a multiple of adNumber, which matches
        // the slots counted in getItemCount.
        if (advertisementDisplayed && adNumber > 0 && (position + 1) % adNumber == 0) {
            holder.adView.setVisibility(View.VISIBLE);
            holder.itemView.setVisibility(View.GONE);
            advertisement = CMSDKManager.getInstance().getAdvertisementByZone(mZone);
            if (advertisement != null) {
                indexToPlacement.put(position, advertisement);
                bindAdToItemView(advertisement, holder.adView);
                // The tag lets onClick recover the advertisement, with the adapter itself acting
                // as the click listener.
                holder.adView.setTag(advertisement);
                holder.adView.setOnClickListener(this);
                // Before the first scroll, rows bound for the first screen report right away
                // without a visibility check; later reports come from notifyScrollingStopped.
                if (!scrollingStarted) {
                    sendReportIfNotSent(holder.adView, false);
                }
            }
        }
        // Covers ordinary positions and also ad slots for which no advertisement was returned;
        // such a slot shows the list item at the mapped index instead.
        if (advertisement == null) {
            holder.adView.setVisibility(View.GONE);
            holder.itemView.setVisibility(View.VISIBLE);
            bindItemView(getItem(getListIndex(position)), holder);
        }
    }

    public abstract void bindItemView(T t, BaseViewHolder baseViewHolder);

    /**
     * Accepts an ad container that is itself an AdvertisementImageView, or a ViewGroup searched
     * for one; any other view is left unbound.
     */
    protected void bindAdToItemView(Advertisement advertisement, View convertView) {
        if (convertView instanceof AdvertisementImageView) {
            bindAdToAdvertisementImageView(advertisement, (AdvertisementImageView) convertView);
        } else if (convertView instanceof ViewGroup) {
            AdvertisementImageView advertisementImageView = AdvertisementBaseAdapter.findAdvertisementImageView(((ViewGroup) convertView));
            if (advertisementImageView != null) {
                bindAdToAdvertisementImageView(advertisement, advertisementImageView);
            }
        }
    }

    protected void bindAdToAdvertisementImageView(Advertisement advertisement, AdvertisementImageView imageView) {
        imageView.setAdvertisementInfo(advertisement, AdvertisementImageView.ViewType.ListViewItem);
    }

    public void notifyScrollingStarted() {
        scrollingStarted = true;
    }

    public void notifyScrollingStopped(RecyclerView recyclerView) {
        Logger.log(TAG, "notifyScrollingStopped");
        // Looks up the ad container in each attached child. Rows without one give null, which
        // matches neither instanceof branch in sendReportIfNotSent, so they are skipped.
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            sendReportIfNotSent(recyclerView.getChildAt(i).findViewById(mBaseViewHolder.getAdResourceContainerId()), true);
        }
    }

    /**
     * With reportInCurrentView false the report is sent whatever the visibility; with true it is
     * sent only if the container is currently shown.
     */
    private void sendReportIfNotSent(View child, boolean reportInCurrentView) {
        if (child instanceof AdvertisementImageView) {
            if (!reportInCurrentView || child.isShown()) {
                ((AdvertisementImageView) child).sendReportIfNotSent();
            }
        } else if (child instanceof ViewGroup) {
            AdvertisementImageView advertisementImageView = AdvertisementBaseAdapter.findAdvertisementImageView(((ViewGroup) child));
            if (advertisementImageView != null && (!reportInCurrentView || child.isShown())) {
                advertisementImageView.sendReportIfNotSent();
            }
        }
    }

    @Override
    public void refreshAdvertisements() {
        // Clearing scrollingStarted lets the rebind that follows report impressions at bind time
        // again.
        scrollingStarted = false;
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        Object tag = view.getTag();
        // Views without an Advertisement tag, and ads without an action, are ignored.
        if (tag instanceof Advertisement) {
            Advertisement ad = (Advertisement) tag;
            if (ad.hasAction()) {
                ad.onAction(mContext);
            }
        }
    }
}
