/*
 * Lays out a list of items in a ListView and slips an advertisement row in at a fixed interval per
 * zone. The interval comes from PersistentConfiguration, and ads appear only while CampaignManager
 * has a placement for the zone. The constructor registers the adapter with CMSDKManager and sets
 * itself as the list's click, long-click and scroll handler. getView binds ad rows and records
 * them in indexToPlacement, so clicks on those positions run the ad's action. Other clicks are
 * turned into list indexes and passed to the caller's listeners. Display reports go out from
 * getView before any scrolling, and from visible rows each time scrolling stops.
 */
package com.elveto.cmsdk.listviewhelpers;

import android.content.Context;
import android.util.SparseArray;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.elveto.cmsdk.logic.campaign.Advertisement;
import com.elveto.cmsdk.managers.CMSDKManager;
import com.elveto.cmsdk.managers.CampaignManager;
import com.elveto.cmsdk.views.AdvertisementImageView;
import com.elveto.cmsdkCore.configuration.PersistentConfiguration;
import com.elveto.cmsdkCore.util.Logger;

import java.util.List;

public abstract class AdvertisementBaseAdapter<T> extends BaseAdapter implements AdvertisementContainer, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener {

	private static final String TAG = "AdvertisementBaseAdapter";

	protected List<T> mList;
	protected String mZone;
	protected Context mContext;
	/**
	 * Maps an adapter position to the ad last bound there. A later ad bind at the same position
	 * overwrites the entry.
	 */
	protected SparseArray<Advertisement> indexToPlacement = new SparseArray<>();
	/**
	 * Set by getCount from whether the zone has a placement. getView, getListIndex and the click
	 * handlers follow the result of the latest getCount call.
	 */
	protected boolean advertisementDisplayed = false;
	/**
	 * Set once scrolling begins and cleared only by refreshAdvertisements. While it is true,
	 * getView sends no reports, and only notifyScrollingStopped does.
	 */
	protected boolean scrollingStarted = false;
	protected BaseViewHolder mBaseViewHolder;
	protected int mLayoutToInflate;
	protected ListView mListView;
	protected AdapterView.OnItemClickListener mOnItemClickListener;
	protected AdapterView.OnItemLongClickListener mOnItemLongClickListener;

	//*********************************************************************************************
	//******************* CONSTRUCTORS

	public AdvertisementBaseAdapter(Context context, ListView listView, List<T> list, String zone,
	                                @LayoutRes int layoutToInflate, BaseViewHolder baseViewHolder,
	                                @Nullable AdapterView.OnItemClickListener onItemClickListener,
	                                @Nullable AdapterView.OnItemLongClickListener onItemLongClickListener) {
		mListView = listView;
		mList = list;
		mZone = zone;
		mContext = context;
		mLayoutToInflate = layoutToInflate;
		mBaseViewHolder = baseViewHolder;
		CMSDKManager.getInstance().registerAdvertisementContainer(this);
		mOnItemClickListener = onItemClickListener;
		mOnItemLongClickListener = onItemLongClickListener;
		// These calls replace any listeners already on the ListView. The caller's own listeners
		// are kept and called from onItemClick and onItemLongClick.
		mListView.setOnItemClickListener(this);
		mListView.setOnItemLongClickListener(this);
		mListView.setOnScrollListener(new AdvertisementScrollListener(this));
	}

	/**
	 * The new list is stored by reference and the ad rows are recounted through getCount on
	 * redraw.
	 */
	public void changeDataSet(List<T> newDataSet) {
		mList = newDataSet;
		super.notifyDataSetChanged();
	}

	public List<T> getDataSet()
	{
		return mList;
	}

	//*********************************************************************************************
	//******************* ABSTRACT METHODS

	public abstract void bindItemView(T object, BaseViewHolder baseViewHolder);

	//*********************************************************************************************
	//******************* ADAPTER

	@Override
	public int getCount() {
		// Adds one ad row for each (interval - 1) items, using integer division. For example, 10
		// items with interval 4 give 10 + 10/3 = 13 rows, with ads at positions 3, 7 and 11.
		Advertisement advertisement = CampaignManager.getInstance().getPlacementByType(mZone);
		advertisementDisplayed = (advertisement != null);
		int count = 0;
		if (mList != null) {
			count = mList.size();
			final int adInterval = PersistentConfiguration.getInstance().getDefaultAdNumberByZone(mZone);
			// An interval of 1 or less adds no ad rows, and this test also avoids dividing by zero
			// when the interval is 1.
			if (advertisementDisplayed && adInterval > 1)
				count += mList.size()/(adInterval-1);
		}
		return count;
	}

	@Override
	public T getItem(int position) {
		// Takes a list index, not an adapter position. getView converts with getListIndex first,
		// and an index past the end gives null.
		if (mList == null)
			return null;
		if (position < mList.size())
			return mList.get(position);
		return null;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (advertisementDisplayed) {
			Advertisement advertisement = indexToPlacement.get(position);
			// A click on an ad row runs its action if it has one, and never reaches the caller's
			// listener, even when the ad has no action.
			if (advertisement != null) {
				if (advertisement.hasAction())
					advertisement.onAction(mContext);
				return;
			}
		}
		if (mOnItemClickListener != null) {
			// The caller sees the ListView as the parent and the list index rather than the
			// adapter position. The row id is passed through unchanged.
			mOnItemClickListener.onItemClick(mListView, view, getListIndex(position), id);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		if (advertisementDisplayed) {
			Advertisement advertisement = indexToPlacement.get(position);
			// Long clicks on ad rows are consumed without action.
			if (advertisement != null)
				return true;
		}
		if (mOnItemLongClickListener != null) {
			return mOnItemLongClickListener.onItemLongClick(mListView, view, getListIndex(position), id);
		}
		return false;
	}

	public int getListIndex(int position)
	{
		if (!advertisementDisplayed)
			return position;
		final int adInterval = PersistentConfiguration.getInstance().getDefaultAdNumberByZone(mZone);
		if (adInterval <= 0)
			return position;
		// Subtracts the ad rows before the position. With interval 4, position 4 gives ceil(12/4)
		// = 3, position 5 gives ceil(3.75) = 4, and position 8 gives ceil(6) = 6, skipping the ads
		// at 3 and 7. An interval of 0 or less returns the position unchanged.
		return   (int) Math.ceil((double)position * ((double)adInterval-1.0) / (double)adInterval );
	}

	@Override
	public int getItemViewType(int position)
	{
		// BaseAdapter returns type 0 for every row, so ad and item rows share one recycled layout.
		return super.getItemViewType(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Advertisement advertisement = null;
		if(convertView == null) {
			LayoutInflater vi = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// A newly inflated row gets a holder from the prototype, stored as the view's tag, so
			// recycled rows skip the inflate and the id lookups.
			convertView = vi.inflate(mLayoutToInflate, null);
			BaseViewHolder basicViewHolder = mBaseViewHolder.createViewHolder(convertView);

			if (basicViewHolder == null)
				throw new InflateException("Must Override createViewHolder in BaseViewHolder");

			basicViewHolder.adView = convertView.findViewById(mBaseViewHolder.getAdResourceContainerId());
			basicViewHolder.itemView = convertView.findViewById(mBaseViewHolder.getResourceContainerId());
			convertView.setTag(basicViewHolder);
		}

		final BaseViewHolder viewHolder = (BaseViewHolder) convertView.getTag();
		int interval = PersistentConfiguration.getInstance().getDefaultAdNumberByZone(mZone);

		// Is it time to display the Ad?
		if (advertisementDisplayed && interval > 0 && ((position + 1) % interval) == 0) {
			viewHolder.adView.setVisibility(View.VISIBLE);
			viewHolder.itemView.setVisibility(View.GONE);

			advertisement = CMSDKManager.getInstance().getAdvertisementByZone(mZone);
			if (advertisement != null) {
				indexToPlacement.put(position, advertisement);
				bindAdToItemView(advertisement, viewHolder.adView);
				// Only rows laid out before any scrolling report here. Rows that appear during
				// scrolling wait for notifyScrollingStopped, which checks that they are shown.
				if (!scrollingStarted)
					sendReportIfNotSent(viewHolder.adView, false);
			}
		}

		// No ad at this position: show the regular item
		if (advertisement == null) {
			viewHolder.adView.setVisibility(View.GONE);
			viewHolder.itemView.setVisibility(View.VISIBLE);
			// The list index can be past the end of the list, so bindItemView may be passed null.
			bindItemView(getItem(getListIndex(position)), viewHolder);
		}
		return convertView;
	}

	//*********************************************************************************************
	//******************* ACTIONS

	public void notifyScrollingStarted() {
		scrollingStarted = true;
	}

	public void notifyScrollingStopped(AbsListView absListView) {
		Logger.log(TAG, "notifyScrollingStopped");

		// Visits only the rows the list currently has attached, and reports each ad container that
		// is actually shown on screen.
		for (int i=0; i<absListView.getChildCount(); ++i) {
			View child = absListView.getChildAt(i);
			View childView = child.findViewById(mBaseViewHolder.getAdResourceContainerId());
			if (childView != null)
				sendReportIfNotSent(childView, true);
		}
	}

	/**
	 * Works whether the ad container is the AdvertisementImageView itself or contains one. The
	 * shown check applies to the container.
	 */
	private void sendReportIfNotSent(View adViewImage, boolean checkIsShown) {
		if (adViewImage instanceof AdvertisementImageView) {
			if (!checkIsShown || adViewImage.isShown())
				((AdvertisementImageView) adViewImage).sendReportIfNotSent();
		} else if (adViewImage instanceof ViewGroup) {
			AdvertisementImageView imageView = findAdvertisementImageView((ViewGroup) adViewImage);
			if (imageView != null && (!checkIsShown || adViewImage.isShown()))
				imageView.sendReportIfNotSent();
		}
	}

	//*********************************************************************************************
	//******************* AD BINDING

	protected void bindAdToItemView(Advertisement advertisement, View view) {
		if (view instanceof AdvertisementImageView) {
			bindAdToAdvertisementImageView(advertisement, (AdvertisementImageView)view);
		} else if (view instanceof ViewGroup) {
			// Binds only the first AdvertisementImageView in the container, searching depth-first.
			// If there is none, nothing is bound.
			final AdvertisementImageView imageView = findAdvertisementImageView((ViewGroup) view);
			if (imageView != null)
				bindAdToAdvertisementImageView(advertisement, imageView);
		}
	}

	protected void bindAdToAdvertisementImageView(Advertisement advertisement, AdvertisementImageView view) {
		view.setAdvertisementInfo(advertisement, AdvertisementImageView.ViewType.ListViewItem);
	}

	/**
	 * Depth-first search in child order that returns the first match, or null when the tree has
	 * none.
	 */
	public static AdvertisementImageView findAdvertisementImageView(ViewGroup viewGroup) {
		for (int i=0; i < viewGroup.getChildCount(); ++i) {
			View childView = viewGroup.getChildAt(i);
			if (childView instanceof AdvertisementImageView)
				return (AdvertisementImageView)childView;
			else if (childView instanceof ViewGroup) {
				AdvertisementImageView advertisementImageView = findAdvertisementImageView((ViewGroup)childView);
				if (advertisementImageView != null)
					return advertisementImageView;
			}
		}
		return null;
	}

	//*********************************************************************************************
	//******************* AdvertisementContainer METHODS

	@Override
	public void refreshAdvertisements() {
		// Update the placement (to show the most recent one)
		scrollingStarted = false;
		// The redraw calls getCount again, which re-reads the placement, and getView binds the
		// current ad. Clearing scrollingStarted beforehand lets those binds send reports again.
		notifyDataSetChanged();
	}

	//*********************************************************************************************
	//******************* CLASSES

	/**
	 * A class that contains the Views for each item displayed in the adapter
	 */
	public static abstract class BaseViewHolder {
		/**
		 * Called on the prototype holder for every inflated row, and it must not return null.
		 */
		protected abstract BaseViewHolder createViewHolder(View v);

		private View itemView;
		private View adView;

		protected abstract
		@IdRes
		int getResourceContainerId();

		protected abstract
		@IdRes
		int getAdResourceContainerId();
	}
}
