package net.belbetec.core.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even spaces around the rows of a list: along the list every row gets the margin before it and the
 * last row also after it, so neighbours are one margin apart; across the list each side gets the
 * margin. Works for vertical and horizontal linear lists (vertical when the layout manager is of
 * another kind).
 */
public class SpaceDecorator extends RecyclerView.ItemDecoration {

    private final Margin margin;

    public SpaceDecorator(Margin margin) {
        this.margin = margin;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view without an adapter position, such as one being removed, gets no space.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        boolean isLast = position == state.getItemCount() - 1;
        int horizontal = margin.horizontalMargin();
        int vertical = margin.verticalMargin();

        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // GridLayoutManager extends LinearLayoutManager, so a horizontal grid also takes this
        // branch.
        boolean isHorizontal = layoutManager instanceof LinearLayoutManager
                && ((LinearLayoutManager) layoutManager).getOrientation() == RecyclerView.HORIZONTAL;
        if (isHorizontal) {
            outRect.left = horizontal;
            // With margin 8 and items a, b, c the row reads 8 a 8 b 8 c 8. Inner gaps equal the
            // outer edges, with no doubled 16 between neighbours.
            outRect.right = isLast ? horizontal : 0;
            outRect.top = vertical;
            outRect.bottom = vertical;
        } else {
            outRect.left = horizontal;
            outRect.right = horizontal;
            outRect.top = vertical;
            outRect.bottom = isLast ? vertical : 0;
        }
    }

    /**
     * The spaces in pixels; a side not overridden gets none.
     */
    public interface Margin {

        default int horizontalMargin() {
            return 0;
        }

        default int verticalMargin() {
            return 0;
        }
    }
}
