package com.elveto.cmsdk.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.elveto.cmsdk.listviewhelpers.AdvertisementContainer;
import com.elveto.cmsdk.logic.bitmap.workers.ImageWorker;
import com.elveto.cmsdk.logic.campaign.Advertisement;
import com.elveto.cmsdk.managers.CMSDKManager;
import com.elveto.cmsdk.managers.CampaignManager;
import com.elveto.cmsdkCore.util.Logger;

import java.lang.ref.WeakReference;

/**
 * The Class AdvertisementImageView shows an advertisement placement in an image which can be positioned in a list or grid or simply anywhere in a layout.
 * How the view reacts to visibility changes depends on the ViewType set through #setAdvertisementInfo:
 * <br>
 * <br>1. ViewType#ToggledPanel and ViewType#PlayerScreen refresh the content when shown and show a transparent placeholder when hidden.
 * <br>2. ViewType#Banner reports the view when shown, without refreshing or swapping out the content.
 * <br>3. ViewType#ListViewItem is meant to be put inside a ListView and is not registered as an advertisement container.
 */
public class AdvertisementImageView extends VisibilityAwareImageView implements AdvertisementContainer
{
	/** The Constant TAG */
	private static final String TAG = "AdvertisementImageView";
	/** The delay in MS before refreshing the content once the view is hidden in the layout */
	private static final long DELAY_REFRESH_CONTENT_MS = 500L;
	/** The type the view is handling, as set through #setAdvertisementInfo */
	private ViewType mViewType = ViewType.ToggledPanel;

	public enum ViewType
	{
		ToggledPanel, ListViewItem, Banner, PlayerScreen
	}

	/** The reportSent is set if the report is sent. The #fireReport method takes care of setting the value to true. */
	private boolean reportSent = false;
	/** The current placement shown in the view */
	private Advertisement mPlacement;
	/** The zone name used when retrieving the placement from the CampaignManager. */
	private String mZoneName;
	/** The context from which the #mHandler's looper is taken */
	private Context mContext;
	/** The handler used to post delayed content refreshes */
	private Handler mHandler;
	/** The image worker loading the placement images */
	private ImageWorker mImageWorker;
	/** A transparent ColorDrawable is used when swapping out the image, when the view is hidden */
	private ColorDrawable mTransparentColorDrawable = new ColorDrawable(0);
	/** The listener for handling the visible and non visible state of the view */
	private WeakReference<VisibilityAwareListener> visibilityAwareListener;

	/**
	 * Instantiates a new AdvertisementImageView
	 * @param context The context to be used to handle the view.
	 */
	public AdvertisementImageView(Context context)
	{
		super(context);
		mContext = context;
	}

	/**
	 * Instantiates a new AdvertisementImageView
	 * @param context The context to be used to handle the view.
	 */
	public AdvertisementImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mContext = context;
	}

	/**
	 * Instantiates a new AdvertisementImageView
	 * @param context The context to be used to handle the view.
	 */
	public AdvertisementImageView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		mContext = context;
	}

	/**
	 * Retrieves whether the fire report should be sent once the view is shown to the user or not.
	 * @return True if the report should be sent when the user sees the view; otherwise, false.
	 */
	protected boolean autoSendOutReportWhenShown()
	{
		// Only ListViewItem returns false here, so a list item never gets a global layout listener
		// and never reports on its own; its owner must call #sendReportIfNotSent.
		return (mViewType == ViewType.ToggledPanel
				|| mViewType == ViewType.Banner
				|| mViewType == ViewType.PlayerScreen);
	}

	/**
	 * Retrieves whether the rules of the view inside a ListView or RecyclerView should take place or not.
	 * @return True whether it should be treated as a list element; otherwise, false.
	 */
	protected boolean followsListViewRules()
	{
		return (mViewType == ViewType.ListViewItem);
	}

	/**
	 * Retrieves whether the view should hide the content cuz it's not visible to the user
	 * @return True whether should swap out the palcement; otherwise, false.
	 */
	protected boolean shouldSetPlaceholderWhenHidden()
	{
		return (mViewType == ViewType.ToggledPanel || mViewType == ViewType.PlayerScreen);
	}

	/**
	 * Retrieves whether the view should try to refresh the data when it's visible to the user or not.
	 * @return True if the view should refresh content when visible; otherwise, false.
	 */
	protected boolean shouldRefreshWhenShown()
	{
		// Refreshing on show and swapping to a placeholder on hide always go together, so a type
		// that blanks its image also reloads it when it comes back.
		return shouldSetPlaceholderWhenHidden();
	}

	/**
	 * Retrieves whether the view should be registered as an advertisement container with the CMSDKManager or not.
	 * @return True whether the view is registered as an advertisement container; otherwise, false.
	 */
	protected boolean shouldBehaveAsContainer()
	{
		// List items are recycled by their adapter, so only the other types register for
		// refreshAdvertisements calls from the CMSDKManager.
		return !followsListViewRules();
	}

	/**
	 * Sets the current banner information.
	 * @param zoneName The name the placement is set in th backend.
	 * @param viewType The type of the view.
	 */
	public void setAdvertisementInfo(String zoneName, ViewType viewType)
	{
		mZoneName = zoneName;
		mViewType = viewType;
		// The worker must be set before postSetAdvertisementInfo, because refreshContent does
		// nothing while mImageWorker is null.
		mImageWorker = CampaignManager.getInstance().getAdvImageWorker();
		postSetAdvertisementInfo();
	}

	/**
	 * Sets the current banner information.
	 * @param advertisement The placement to be shown in the view.
	 * @param viewType The type of the view.
	 */
	public void setAdvertisementInfo(Advertisement advertisement, ViewType viewType)
	{
		mViewType = viewType;
		mImageWorker = CampaignManager.getInstance().getAdvImageWorker();
		setPlacement(advertisement);
		postSetAdvertisementInfo();
		// The advertisement must not be null here; getDisplayInfo is called on it without a check.
		mImageWorker.loadImage(advertisement.getDisplayInfo(), this);
	}

	/** Post-sets extra configuration once the advertisement has been set. */
	private void postSetAdvertisementInfo()
	{
		// The handler is only created for types that refresh when shown; onViewInGlobalLayout
		// checks for null, so other types never post delayed refreshes.
		if (mContext != null && shouldRefreshWhenShown())
			mHandler = new Handler(mContext.getMainLooper());
		// The state is seeded from the current visibility so the first global layout fires
		// onViewShown or onViewHidden only on a real change, not on every layout.
		visibilityState = ((getVisibility() == VISIBLE) ? VisibilityState.StateShown : VisibilityState.StateHidden);
		if (shouldBehaveAsContainer())
			CMSDKManager.getInstance().registerAdvertisementContainer(this);
	}

	/** Sets the listener for handling the visible and non visible state of the view. */
	public void setVisibilityAwareListener(VisibilityAwareListener visibilityAwareListener)
	{
		this.visibilityAwareListener = new WeakReference<VisibilityAwareListener>(visibilityAwareListener);
	}

	/** Refresh the banner content */
	@Override
	public void refreshAdvertisements()
	{
		refreshContent();
	}

	/**
	 * Refresh the content and hooks the click handler if the placement has a target action or not.
	 * @return true if the content was refreshed; otherwise, false.
	 */
	private boolean refreshContent()
	{
		CampaignManager cm = CampaignManager.getInstance();
		// Without an initialized CampaignManager, a zone name and an image worker there is nothing
		// to load, and the method returns false without changing the view.
		if (cm.isInit() && !TextUtils.isEmpty(mZoneName) && mImageWorker != null)
		{
			Logger.log(TAG, "refreshContent:" + mZoneName);
			final Advertisement placement = cm.getPlacementByType(mZoneName);
			if (getVisibility() == VISIBLE)
			{
				// A visible view with no usable placement is collapsed to GONE instead of showing
				// an empty frame.
				if (placement != null && !TextUtils.isEmpty(placement.getDisplayInfo()))
					mImageWorker.loadImage(placement.getDisplayInfo(), this);
				else
					setVisibility(GONE);
			}
			else if (placement != null && !TextUtils.isEmpty(placement.getDisplayInfo()))
			{
				mImageWorker.loadImage(placement.getDisplayInfo(), this);
				// A hidden view is made visible only after its image load has been started, so a
				// placement appearing later brings the view back.
				setVisibility(VISIBLE);
			}
			// setPlacement runs even when the placement is null, which clears mPlacement so a
			// later fireReport does nothing.
			setPlacement(placement);
			if (getVisibility() == VISIBLE && placement != null)
			{
				if (placement.hasAction())
				{
					setClickable(true);
					setOnClickListener(new OnClickListener()
					{
						@Override
						public void onClick(View v) { placement.onAction(getContext()); }
					});
				}
				else
				{
					setOnClickListener(null);
					setClickable(false);
				}
				return true;
			}
			// A view left hidden or with no placement must not respond to taps from an earlier
			// placement.
			setOnClickListener(null);
			setClickable(false);
		}
		return false;
	}

	/** @see VisibilityAwareImageView#shouldCreateGlobalLayoutListener() */
	@Override
	protected boolean shouldCreateGlobalLayoutListener() { return autoSendOutReportWhenShown(); }

	/**
	 * @see VisibilityAwareImageView#onViewShown()
	 */
	@Override
	protected void onViewShown()
	{
		Logger.log(TAG, "onViewShown:" + mZoneName);

		if (shouldRefreshWhenShown())
			refreshContent();
		// reportSent keeps one report per shown period; onViewHidden clears it, so each new
		// showing reports again.
		if (autoSendOutReportWhenShown() && !reportSent)
			fireReport();
		// The listener is held weakly, so it may have been collected; get() is checked before use.
		if (visibilityAwareListener != null && visibilityAwareListener.get() != null)
			visibilityAwareListener.get().onAdvertisementImageViewShown(this);
	}

	/** @see VisibilityAwareImageView#onViewHidden() */
	@Override
	protected void onViewHidden()
	{
		reportSent = false;
		if (visibilityAwareListener != null && visibilityAwareListener.get() != null)
			visibilityAwareListener.get().onAdvertisementImageViewHidden(this);
		if (shouldSetPlaceholderWhenHidden())
		{
			Drawable drawableAtPlaceholder = getDrawable();
			// Checking for the transparent drawable first avoids setting the same drawable again
			// on every hide.
			if (drawableAtPlaceholder != mTransparentColorDrawable)
				setImageDrawable(mTransparentColorDrawable);
		}
	}

	/**
	 * Sets the current placement and resets the report state when it changes.
	 */
	private void setPlacement(Advertisement placement)
	{
		boolean isNewPlacement = placement != mPlacement;
		mPlacement = placement;
		if (isNewPlacement)
		{
			reportSent = false;
			// A new placement re-adds the layout listener so its visibility is tracked from
			// scratch.
			addGlobalLayoutListener();
		}
		// List items are recycled, so the report flag is always cleared and each bind can report
		// again.
		if (followsListViewRules()) reportSent = false;
	}

	/** Reports that the placement within the view has been shown to the user */
	private void fireReport()
	{
		// With no placement there is nothing to report, and reportSent stays false so a later call
		// can still report.
		if (mPlacement == null) return;
		mPlacement.onView();
		reportSent = true;
	}

	/**
	 * Sends a report if one hasn't been sent yet.
	 */
	public void sendReportIfNotSent()
	{
		if (reportSent) return;
		fireReport();
	}

	/**
	 * @see com.elveto.cmsdk.views.VisibilityAwareImageView#onViewInGlobalLayout(boolean)
	 */
	@Override
	protected void onViewInGlobalLayout(boolean isShown)
	{
		// When hidden, the refresh is pushed back by DELAY_REFRESH_CONTENT_MS; removing the
		// pending one first means a burst of layouts yields a single refresh 500 ms after the
		// last.
		if (!isShown && mHandler != null && isAttachedToGlobalLayout() && shouldRefreshWhenShown())
		{
			mHandler.removeCallbacks(mOnRefreshContent);
			mHandler.postDelayed(mOnRefreshContent, DELAY_REFRESH_CONTENT_MS);
		}
	}

	/** Listener notified when the view is shown or hidden. */
	public interface VisibilityAwareListener
	{
		public void onAdvertisementImageViewShown(AdvertisementImageView imageView);

		public void onAdvertisementImageViewHidden(AdvertisementImageView imageView);
	}

	/** The runnable for refreshing the content when set to update with view visibilites */
	private Runnable mOnRefreshContent = new Runnable()
	{
		@Override
		public void run()
		{
			// Checked again when run, since the view may have been detached in the 500 ms delay.
			if (isAttachedToGlobalLayout() && shouldRefreshWhenShown())
				refreshContent();
		}
	};

}
