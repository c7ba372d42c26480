/*
 * Shows a drawable through an image matrix that starts as a centred fit and is then scaled by
 * pinch gestures and moved by one-finger drags. The scale field tracks zoom relative to that fit
 * and is held between MIN_SCALE and MAX_SCALE. Every change passes through keepInBounds before
 * setImageMatrix, so the image never leaves a gap it could cover. resetZoom rebuilds the fit and
 * runs whenever the size or the drawable changes, discarding any zoom.
 */
package com.elveto.cmsdk.push.views;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view the user can zoom (pinch, 1x to 4x) and pan; resetZoom fits the image again.
 */
public class TouchImageView extends AppCompatImageView {

    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 4f;

    private final Matrix imageMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private float scale = 1f;
    private float lastX, lastY;
    private boolean dragging = false;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                float newScale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * factor));
                // The factor is recomputed from the clamped value so the matrix gets only the
                // change allowed: at 3.5 a gesture factor of 1.5 would give 5.25, clamped to 4, so
                // the matrix scales by 4 / 3.5, about 1.14.
                factor = newScale / scale;
                scale = newScale;
                // Scaling about the gesture focus keeps the point between the fingers fixed on
                // screen.
                imageMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                keepInBounds();
                setImageMatrix(imageMatrix);
                return true;
            }
        });
    }

    /** Back to the whole image, centred in the view. */
    public void resetZoom() {
        scale = 1f;
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetZoom();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The base constructor may call this before our fields are initialised; onSizeChanged fits the image later.
        if (imageMatrix != null) resetZoom();
    }

    private void fitImage() {
        Drawable d = getDrawable();
        imageMatrix.reset();
        // Without a drawable, without an intrinsic size, or before layout gives the view a size,
        // the matrix stays identity.
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && getWidth() > 0 && getHeight() > 0) {
            RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, getWidth(), getHeight());
            // CENTER scales uniformly until the image fits and centres it: a 2000x1000 image in a
            // 1000x1000 view becomes 1000x500 with 250 px free above and below.
            imageMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        setImageMatrix(imageMatrix);
    }

    private void keepInBounds() {
        Drawable d = getDrawable();
        if (d == null) return;
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        imageMatrix.mapRect(rect);
        float dx = 0, dy = 0;
        // A side no wider than the view is centred; a wider side is pulled so neither edge shows a
        // gap. Example: view 1000 wide, image 800 wide at left 50 gives dx = 100 - 50 = 50; image
        // 1500 wide at left 30 gives dx = -30.
        if (rect.width() <= getWidth()) dx = (getWidth() - rect.width()) / 2f - rect.left;
        else if (rect.left > 0) dx = -rect.left;
        else if (rect.right < getWidth()) dx = getWidth() - rect.right;
        if (rect.height() <= getHeight()) dy = (getHeight() - rect.height()) / 2f - rect.top;
        else if (rect.top > 0) dy = -rect.top;
        else if (rect.bottom < getHeight()) dy = getHeight() - rect.bottom;
        imageMatrix.postTranslate(dx, dy);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first, so isInProgress is current when ACTION_MOVE is
        // checked below.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                dragging = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // Panning works only when zoomed in and not while a pinch is in progress.
                if (dragging && !scaleDetector.isInProgress() && scale > MIN_SCALE) {
                    imageMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    keepInBounds();
                    setImageMatrix(imageMatrix);
                }
                // The last position is updated even when nothing pans, so the image does not jump
                // when a pinch ends and one finger keeps dragging.
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        // Consuming every event, ACTION_DOWN included, keeps the rest of the gesture coming to
        // this view.
        return true;
    }
}
