/*
 * Draws the inherited progress wheel with one of two icons centered on top of it, and the wheel
 * can be hidden on its own so that only the icon shows. setCenterImageDefault also makes its icon
 * the active one, so without it nothing is drawn in the center until a clicked state is set.
 * toggle and setClickedState switch the active icon. Each setter called with fireChange true calls
 * invalidate so the view redraws.
 */
package com.elveto.cmsdk.push.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

/**
 * this class is used for managing the behaviour of the play button:
 * a progress wheel with two center icons, allowing to switch icons.
 */
public class ProgressWheelPlayButton extends ProgressWheel {

	private Drawable mCenterImageDefault;
	private Drawable mCenterImageClicked;
	private Drawable mActiveDrawable;
	/**
	 * The icon is drawn at 75% of its clamped intrinsic size, which leaves a margin inside the
	 * wheel.
	 */
	private static final double coeffToImageResize= 0.75d;

	private boolean mHideProgressWheel = false;


	public ProgressWheelPlayButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCenterImageDefault(Drawable centerImageDefault) {
		this.mCenterImageDefault = centerImageDefault;
		mActiveDrawable = centerImageDefault;
	}

	public void setCenterImageClicked(Drawable centerImageClicked) {
		this.mCenterImageClicked = centerImageClicked;
	}

	@Override
	protected void parseAttributes(TypedArray a) {
		super.parseAttributes(a);
	}


	@Override
	protected void doDraw(Canvas canvas) {
		// Draw the progress wheel unless it is hidden
		if (!mHideProgressWheel) {
			super.doDraw(canvas);
		}

		if (mActiveDrawable != null) {
			// Each icon dimension is clamped to the wheel's inner contour, so the icon never
			// exceeds the ring's interior.
			int intrinsicWidth = mActiveDrawable.getIntrinsicWidth() > (int)circleInnerContour.width()?(int)circleInnerContour.width(): mActiveDrawable.getIntrinsicWidth();
			int intrinsicHeight = mActiveDrawable.getIntrinsicHeight() > (int)circleInnerContour.height()?(int)circleInnerContour.height(): mActiveDrawable.getIntrinsicHeight();

			// compute imgWidth and imgHeight with a % of the bounding box
			int imgWidth = (int)(intrinsicWidth * coeffToImageResize);
			int imgHeight = (int)(intrinsicHeight * coeffToImageResize);

			// imgLeft is actually the right edge: for a 200x200 view and a 75x75 icon it is 275>>1
			// = 137, the left edge is 137-75 = 62 and the top is 125>>1 = 62, giving bounds
			// 62,62,137,137, which centers the icon.
			int imgLeft = (getWidth() + imgWidth) >> 1;
			int imgTop = (getHeight() - imgHeight) >> 1;
			mActiveDrawable.setBounds(imgLeft - imgWidth, imgTop, imgLeft, imgTop + imgHeight);
			mActiveDrawable.draw(canvas);
		}
	}

	public void toggle() {
		// When the default icon is active this switches to the clicked one; from any other state
		// it returns to the default icon.
		setClickedState((mActiveDrawable == mCenterImageDefault), true);
	}

	/**
	 * With fireChange false only the state changes, and the new icon shows on the next redraw.
	 */
	public void setClickedState(boolean clicked, boolean fireChange) {

		mActiveDrawable = clicked ? mCenterImageClicked: mCenterImageDefault;

		if (fireChange) {
			invalidate();
		}

	}

	public void setHideProgressWheel(boolean hide, boolean fireChange) {
		mHideProgressWheel = hide;
		if (fireChange) {
			invalidate();
		}
	}
}
