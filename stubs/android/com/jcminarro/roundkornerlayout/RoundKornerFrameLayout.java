// Stand-in for RoundKornerLayout's RoundKornerFrameLayout (com.jcminarro:RoundKornerLayout, not
// served by the registry): a FrameLayout that clips itself and its children to rounded corners.
// Only the members the app calls.
package com.jcminarro.roundkornerlayout;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

public class RoundKornerFrameLayout extends FrameLayout {

    private float cornerRadius;

    public RoundKornerFrameLayout(Context context) {
        this(context, null);
    }

    public RoundKornerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), cornerRadius);
            }
        });
        setClipToOutline(true);
    }

    /**
     * Ignores cornerType and rounds every corner; the library rounds only the corners named.
     */
    public void setCornerRadius(float radius, CornerType cornerType) {
        cornerRadius = radius;
        invalidateOutline();
    }
}
