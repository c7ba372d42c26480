/*
 * Bolds the label of the selected tab and returns the deselected tab to normal weight, using a
 * selection listener added in every constructor and removed on detach. The styling walks the
 * TabLayout's own child views. The first child is taken as the strip, and its children as the tab
 * views in tab order. Every TextView inside the affected tab view gets one of two text appearance
 * styles.
 */
package net.belbetec.app.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import net.belbetec.lib.R;

public class TypefaceTabLayout extends TabLayout {

    public TypefaceTabLayout(Context context) {
        super(context);
        init();
    }

    public TypefaceTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TypefaceTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        addOnTabSelectedListener(onTabSelectedListener);
    }

    private OnTabSelectedListener onTabSelectedListener = new OnTabSelectedListener() {
        @Override
        public void onTabSelected(Tab tab) {
            setTypeface(tab, Typeface.BOLD);
        }

        @Override
        public void onTabUnselected(Tab tab) {
            setTypeface(tab, Typeface.NORMAL);
        }

        // Reselecting a tab leaves its bold style as it is.
        @Override
        public void onTabReselected(Tab tab) {

        }
    };

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeOnTabSelectedListener(onTabSelectedListener);
    }

    /**
     * The typeface argument only chooses a style resource: BOLD picks the Bold style, and any
     * other value picks the Normal style.
     */
    private void setTypeface(Tab tab, int typeface) {
        ViewGroup tabStrip = (ViewGroup) getChildAt(0);
        // tab.getPosition() is used as a child index, so the strip's children must stay in the
        // same order as the tabs.
        ViewGroup tabView = (ViewGroup) tabStrip.getChildAt(tab.getPosition());
        int tabChildsCount = tabView.getChildCount();
        // Every TextView child of the tab view is restyled, not only the first one.
        for (int i = 0; i < tabChildsCount; i++) {
            View tabViewChild = tabView.getChildAt(i);
            if (tabViewChild instanceof TextView) {
                ((TextView) tabViewChild).setTextAppearance(getContext(), typeface == Typeface.BOLD ? R.style.TypefaceTabLayoutStyle_Bold : R.style.TypefaceTabLayoutStyle_Normal);
            }
        }
    }
}
