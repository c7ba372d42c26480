/*
 * Draws a spinning progress ring. onSizeChanged, and the width setters, fit a square into the
 * padded area and derive circleBounds (where strokes are centred) and circleInnerContour (the free
 * space inside the strokes). onDraw delegates to doDraw, which draws the rim and, while spinning,
 * a bar arc, advances its angle and schedules the next frame. That loop runs until stopSpinning
 * clears the flag. Colour and width setters rebuild the paints, because the paints copy these
 * fields.
 */
package com.elveto.cmsdk.push.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round progress wheel: a rim and a bar that spins (spin / stopSpinning) inside the view's
 * square centre. Subclasses draw on top in doDraw, using circleInnerContour (the inner edge of
 * the rim).
 */
public class ProgressWheel extends View {

    /**
     * Sizes in pixels and angles in degrees: the bar sweeps 60° and moves 6° per frame.
     */
    private int barLength = 60;
    private int barWidth = 10;
    private int rimWidth = 10;
    private int spinSpeed = 6;
    private int barColor = Color.WHITE;
    private int rimColor = Color.GRAY;

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** The circle the rim and bar are drawn on. */
    protected RectF circleBounds = new RectF();
    /** The free space inside the rim. */
    protected RectF circleInnerContour = new RectF();

    private int progress = 0;
    private boolean spinning = false;

    /**
     * Attributes are parsed before setupPaints, so any values a subclass reads there reach the
     * paints.
     */
    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[0]);
            parseAttributes(a);
        }
        setupPaints();
    }

    /** Reads styled attributes; the wheel has none of its own, so setters configure it. */
    protected void parseAttributes(TypedArray a) {
        // The array is recycled here, so an override must read its attributes before calling
        // super.
        a.recycle();
    }

    /**
     * Paints copy colours and widths at call time, so every setter that changes one must call this
     * again.
     */
    private void setupPaints() {
        barPaint.setColor(barColor);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(barWidth);
        rimPaint.setColor(rimColor);
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStrokeWidth(rimWidth);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateBounds(w, h);
    }

    /**
     * Example: 200x100 with no padding gives size 100, left 50, top 0; with widths 10 the inset is
     * 5, so circleBounds is (55,5,145,95) and circleInnerContour is (60,10,140,90).
     */
    private void updateBounds(int w, int h) {
        int size = Math.min(w - getPaddingLeft() - getPaddingRight(), h - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (w - getPaddingLeft() - getPaddingRight() - size) / 2f;
        float top = getPaddingTop() + (h - getPaddingTop() - getPaddingBottom() - size) / 2f;
        // A stroke is centred on its path, so a half-width inset keeps the wider stroke inside the
        // square.
        float inset = Math.max(barWidth, rimWidth) / 2f;
        circleBounds.set(left + inset, top + inset, left + size - inset, top + size - inset);
        float inner = Math.max(barWidth, rimWidth);
        circleInnerContour.set(left + inner, top + inner, left + size - inner, top + size - inner);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        doDraw(canvas);
    }

    /** Draws the rim and, while spinning, the bar, and moves the bar on. */
    protected void doDraw(Canvas canvas) {
        // A sweep of 360° closes the ring whatever the start angle.
        canvas.drawArc(circleBounds, 360, 360, false, rimPaint);
        if (spinning) {
            // Angle 0 is three o'clock, so subtracting 90 makes progress 0 start the bar at twelve
            // o'clock, running clockwise.
            canvas.drawArc(circleBounds, progress - 90, barLength, false, barPaint);
            // Wraps around, e.g. 354 + 6 gives 0.
            progress = (progress + spinSpeed) % 360;
            // Requests the next frame, so the wheel keeps redrawing itself for as long as spinning
            // stays true.
            postInvalidateOnAnimation();
        }
    }

    public void spin() {
        spinning = true;
        invalidate();
    }

    public void stopSpinning() {
        spinning = false;
        // Reset so the next spin starts again from the top.
        progress = 0;
        invalidate();
    }

    public boolean isSpinning() {
        return spinning;
    }

    /**
     * Takes effect on the next frame only; nothing is invalidated here.
     */
    public void setBarLength(int barLength) {
        this.barLength = barLength;
    }

    public void setBarWidth(int barWidth) {
        this.barWidth = barWidth;
        setupPaints();
        // Before layout the size is 0; onSizeChanged recomputes the bounds with the real size
        // later.
        updateBounds(getWidth(), getHeight());
    }

    public void setRimWidth(int rimWidth) {
        this.rimWidth = rimWidth;
        setupPaints();
        updateBounds(getWidth(), getHeight());
    }

    public void setSpinSpeed(int spinSpeed) {
        this.spinSpeed = spinSpeed;
    }

    public void setBarColor(int barColor) {
        this.barColor = barColor;
        setupPaints();
    }

    public void setRimColor(int rimColor) {
        this.rimColor = rimColor;
        setupPaints();
    }
}
