/*
 * Adds fixed spacing around RecyclerView items, with the offset pattern chosen by the layout
 * manager's type. Grid layouts split the gap across columns so every gap has the same width.
 * Flexbox layouts pad every side. Any other layout pads every side except the left edge of
 * position 0. The spacing is fixed at construction, either as pixels or read from a dimension
 * resource.
 */
package net.belbetec.app.gui.grid.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.DimenRes;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.android.flexbox.FlexboxLayoutManager;

import net.belbetec.app.R;
import net.belbetec.app.util.DisplayUtil;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private int space;

    public SpacesItemDecoration(int space) {
        this.space = space;
    }

    public SpacesItemDecoration(float space) {
        // The fraction is truncated toward zero, so a dimension of 7.8 pixels gives 7.
        this.space = (int) space;
    }

    public SpacesItemDecoration(Context context, @DimenRes int dimension) {
        this(context.getResources().getDimension(dimension));
    }

    public SpacesItemDecoration(Context context) {
        this(context.getResources().getDimension(R.dimen.grid_item_margin));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            int spanCount = ((GridLayoutManager)parent.getLayoutManager()).getSpanCount();
            int position = parent.getChildAdapterPosition(view);
            int column = position % spanCount;

            // Each column gives part of the gap to its neighbour so the inner and outer gaps
            // match; with space 12 and 3 spans, columns 0, 1 and 2 get left/right 12/4, 8/8 and
            // 4/12, so every gap is 12 wide, with integer division truncating any remainder.
            outRect.left = space - column * space / spanCount;
            outRect.right = (column + 1) * space / spanCount;

            // Only the first row gets a top offset, because every later row already sits below the
            // previous row's bottom offset.
            if (position < spanCount) {
                outRect.top = space;
            }
            outRect.bottom = space;
        } else if (parent.getLayoutManager() instanceof FlexboxLayoutManager) {

            outRect.left = space;
            outRect.right = space;
            // On tablets the bottom offset is four times the spacing.
            outRect.bottom = space * (DisplayUtil.isTablet() ? 4 : 1);
            outRect.top = space;
        } else {
            int position = parent.getChildLayoutPosition(view);

            outRect.left = space;
            outRect.right = space;
            outRect.bottom = space;

            outRect.top = space;

            // No left margin for the first item
            if (position == 0) {
                outRect.left = 0;
            } else {
                outRect.left = space;
            }
        }
    }
}
