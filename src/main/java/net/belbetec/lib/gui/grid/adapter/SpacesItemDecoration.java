/*
 * Adds pixel spacing around RecyclerView items and picks the rule by layout manager type. A grid
 * gets spacing split evenly across its columns. A flexbox gets equal space on every side, with a
 * larger bottom on tablets. Any other layout gets uniform space, except that the item at position
 * 0 has no left gap.
 */
package net.belbetec.lib.gui.grid.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayoutManager;

import net.belbetec.lib.R;
import net.belbetec.lib.util.DisplayUtil;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Spacing in pixels; the float and resource constructors truncate the dimension to an int.
     */
    private int space;

    public SpacesItemDecoration(int space) {
        this.space = space;
    }

    public SpacesItemDecoration(float space) {
        this.space = (int) space;
    }

    public SpacesItemDecoration(Context context, int resId) {
        this(context.getResources().getDimension(resId));
    }

    public SpacesItemDecoration(Context context) {
        this(context.getResources().getDimension(R.dimen.grid_item_margin));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
            int position = parent.getChildAdapterPosition(view);

            int column = position % spanCount;

            // With spanCount 3 and space 30, columns get left/right of 30/10, 20/20 and 10/30.
            // Every gap between neighbours then adds up to 30, and each column gives up 40 px in
            // total.
            outRect.left = space - column * space / spanCount;
            outRect.right = (column + 1) * space / spanCount;

            // Only the first row gets a top gap; every row gets a bottom gap, so rows are
            // separated by exactly space.
            if (position < spanCount) {
                outRect.top = space;
            }

            outRect.bottom = space;
        } else if(parent.getLayoutManager() instanceof FlexboxLayoutManager){
            outRect.left = space;
            outRect.right = space;
            // On tablets the bottom gap is four times the space.
            outRect.bottom = space * (DisplayUtil.isTablet() ? 4 : 1);
            outRect.top = space;

        } else {
            final int position = parent.getChildLayoutPosition(view);

            outRect.left = space;
            outRect.right = space;
            outRect.bottom = space;
            outRect.top = space;

            // Position 0 loses its left gap; the default branch reassigns the value already set
            // above.
            switch (position) {
                case 0: {
                    outRect.left = 0;
                    break;
                }
                default: {
                    outRect.left = space;
                }
            }
        }
    }
}
