/*
 * A RecyclerView whose flings keep only 60% of their horizontal velocity while vertical velocity
 * passes through unchanged. For example, a velocityX of 2000 becomes 1200.
 */
package net.belbetec.lib.gui.epg.grid;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class SmoothRecyclerView extends RecyclerView {

    public SmoothRecyclerView(Context context) {
        super(context);
    }

    public SmoothRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmoothRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    public boolean fling(int velocityX, int velocityY) {
        final double factor = 0.6;

        // The cast truncates toward zero, so -1001 becomes -600.
        return super.fling((int) (velocityX * factor), velocityY);
    }

}
