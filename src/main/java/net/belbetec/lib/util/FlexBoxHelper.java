/*
 * Builds FlexboxLayoutManager settings for RecyclerView grids. Children run in rows and wrap to
 * new lines, are packed at the start of each line and are stretched to the line's height. The
 * layout params wrap content in both directions, so each child keeps its own size within that
 * layout.
 */
package net.belbetec.lib.util;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;

import net.belbetec.logger.Logger;

public class FlexBoxHelper {

    private static final String TAG = "FlexBoxHelper";

    public static RecyclerView.LayoutManager makeLayoutManager(final Context context) {
        final FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(context);
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);
        layoutManager.setAlignItems(AlignItems.STRETCH);
        Logger.debug(TAG, "makeLayoutManager -> adapter layout manager created");
        return layoutManager;
    }

    public static FlexboxLayoutManager.LayoutParams makeLayoutParams() {
        // Both dimensions are WRAP_CONTENT, so the flexbox manager sizes each child from its
        // content.
        return new FlexboxLayoutManager.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
