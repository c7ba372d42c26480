package com.elveto.cmsdk.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.elveto.cmsdkCore.util.Utils;

/**
 * The Class VisibilityAwareImageView handles the visibility of the image view and notifies when it is shown or hidden.
 */
class VisibilityAwareImageView extends ImageView
{
	/** The ViewTreeObserver.OnGlobalLayoutListener for handling the toggling of visibilities of the view */
	private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener;
	/** The visibilityState. See enum VisibilityState for more information */
	protected VisibilityState visibilityState = VisibilityState.StateHidden;

	protected enum VisibilityState
	{
		StateHidden, StateShown
	}

	/** @see ImageView */
	public VisibilityAwareImageView(Context context)
	{
		super(context);
	}

	/** @see ImageView */
	public VisibilityAwareImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/** @see ImageView */
	public VisibilityAwareImageView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	/** @see ImageView#onAttachedToWindow() */
	@Override
	public void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		addGlobalLayoutListener();
	}

	/** @see ImageView#onDetachedFromWindow() */
	@Override
	public void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		if (mGlobalLayoutListener != null)
			removeGlobalLayoutListener(mGlobalLayoutListener);
	}

	/**
	 * Adds the global layout listener.
	 */
	protected void addGlobalLayoutListener()
	{
		// Any old listener is removed first, so at most one listener is registered on the observer
		// at a time.
		if (mGlobalLayoutListener != null) removeGlobalLayoutListener(mGlobalLayoutListener);
		// When the subclass declines, mGlobalLayoutListener stays null, so
		// isAttachedToGlobalLayout returns false.
		if (!shouldCreateGlobalLayoutListener()) return;

		final ViewTreeObserver observer = getViewTreeObserver();
		if (observer == null) return;

		observer.addOnGlobalLayoutListener(mGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener()
		{
			@Override
			public void onGlobalLayout()
			{
				// isShown also accounts for ancestor visibility, so hiding a parent counts as
				// hiding this view.
				boolean isShown = isShown();
				if (isShown)
				{
					// Callbacks fire only on a transition between states; repeated layouts in the
					// same state are ignored.
					if (visibilityState == VisibilityState.StateHidden)
						onViewShown();
					visibilityState = VisibilityState.StateShown;
				}
				else
				{
					if (visibilityState == VisibilityState.StateShown)
						onViewHidden();
					visibilityState = VisibilityState.StateHidden;
				}
				ViewParent viewParent = getParent();
				// onViewInGlobalLayout is only called while the parent is a View and shown, so it
				// is not called once the whole container is hidden or the view has no parent.
				if (viewParent instanceof View)
					if (((View)viewParent).isShown())
						onViewInGlobalLayout(isShown);
			}
		});
	}

	/**
	 * Removes the global layout listener.
	 */
	@SuppressLint("NewApi")
	private void removeGlobalLayoutListener(ViewTreeObserver.OnGlobalLayoutListener listener)
	{
		if (listener == null) return;
		final ViewTreeObserver observer = getViewTreeObserver();
		if (observer == null) return;
		// Before Jelly Bean only the older removeGlobalOnLayoutListener name exists; the lint
		// check is suppressed because the newer call is guarded by this version test.
		if (!Utils.hasJellyBean()) observer.removeGlobalOnLayoutListener(listener);
		else observer.removeOnGlobalLayoutListener(listener);
		// Clearing the field is what makes isAttachedToGlobalLayout report false after removal.
		mGlobalLayoutListener = null;
	}

	/**
	 * Determines whether the view is attached to global layout.
	 * @return true if the view is attached to global layout; otherwise, false.
	 */
	protected boolean isAttachedToGlobalLayout()
	{
		return mGlobalLayoutListener != null;
	}

	/** Inheriting classes may override to decide whether the global layout listener should be created */
	protected boolean shouldCreateGlobalLayoutListener() { return true; }

	/** Called when the view is visible to the user */
	protected void onViewShown() {}

	/** Called when the view is hidden to the user */
	protected void onViewHidden() {}

	/** Called on each global layout while the parent view is shown */
	protected void onViewInGlobalLayout(boolean shown) {}
}
