/*
 * Each time the app bar moves, the scrolling child's bottom padding is set to the app bar's
 * remaining scroll distance, on top of the usual positioning done by ScrollingViewBehavior.
 */
package net.belbetec.app.widget.scrollablelayout;

import android.content.Context;
import com.google.android.material.appbar.AppBarLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

public class CustomScrollingViewBehavior extends AppBarLayout.ScrollingViewBehavior {
    private AppBarLayout appBarLayout;

    public CustomScrollingViewBehavior() {
        super();
    }

    public CustomScrollingViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        // The first dependency seen is cast to AppBarLayout and kept for all later calls.
        if (appBarLayout == null) {
            appBarLayout = (AppBarLayout) dependency;
        }

        boolean changed = super.onDependentViewChanged(parent, child, dependency);

        int newPadding = calculateBottomPadding(appBarLayout);
        boolean paddingChanged = (newPadding != child.getPaddingBottom());

        if (paddingChanged) {
            child.setPadding(child.getPaddingLeft(),
                    child.getPaddingTop(),
                    child.getPaddingRight(),
                    newPadding);
            child.requestLayout();
        }

        // A change is reported if either the base offset or the padding changed, so the parent
        // lays out again.
        return (paddingChanged || changed);
    }

    private int calculateBottomPadding(AppBarLayout appBarLayout_) {
        // The top goes negative as the bar scrolls away: a range of 200 at top -50 gives 150, and
        // at top -200 it gives 0.
        return appBarLayout_.getTotalScrollRange() + appBarLayout_.getTop();
    }
}
