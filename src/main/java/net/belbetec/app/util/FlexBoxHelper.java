/*
 * Builds a FlexboxLayoutManager for RecyclerView grids, along with matching item layout params.
 * Items run in rows from the start edge and wrap onto a new line when a row is full. Each item
 * stretches to its line's cross size, so the cells in one row share the height of the tallest
 * cell. makeLayoutParams gives WRAP_CONTENT in both directions, which lets each item size itself
 * within that flow.
 */
package net.belbetec.app.util;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;

import net.belbetec.logger.Logger;

public class FlexBoxHelper {

    private static final String TAG = "FlexBoxHelper";

    public static RecyclerView.LayoutManager makeLayoutManager(Context context) {
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(context);

        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        flexboxLayoutManager.setAlignItems(AlignItems.STRETCH);

        Logger.debug(TAG, "makeLayoutManager -> adapter layout manager created");

        return flexboxLayoutManager;
    }

    public static FlexboxLayoutManager.LayoutParams makeLayoutParams() {
        return new FlexboxLayoutManager.LayoutParams(
                FlexboxLayoutManager.LayoutParams.WRAP_CONTENT,
                FlexboxLayoutManager.LayoutParams.WRAP_CONTENT);
    }
}
