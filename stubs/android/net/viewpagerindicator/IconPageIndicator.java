// Stand-in for ViewPagerIndicator's IconPageIndicator (com.viewpagerindicator library, not served
// by the registry), in the app's variant with setRealCount: a row of one icon per page of a
// ViewPager, the current page's icon selected. Only the members the app calls.
package net.viewpagerindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class IconPageIndicator extends HorizontalScrollView {

    private final LinearLayout iconsLayout;
    private ViewPager viewPager;
    private int realCount = -1;
    private int selectedIndex;

    public IconPageIndicator(Context context) {
        this(context, null);
    }

    public IconPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        iconsLayout = new LinearLayout(context);
        iconsLayout.setGravity(Gravity.CENTER);
        addView(iconsLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /** The number of icons to show, for pagers that report more pages than they hold (looping). */
    public void setRealCount(int realCount) {
        this.realCount = realCount;
        notifyDataSetChanged();
    }

    /**
     * Unlike the library, this sets no page listener and treats a missing adapter as no icons
     * rather than an error, so the selection follows only setCurrentItem.
     */
    public void setViewPager(ViewPager view) {
        viewPager = view;
        notifyDataSetChanged();
    }

    public void setCurrentItem(int item) {
        int count = iconsLayout.getChildCount();
        if (count == 0) {
            selectedIndex = item;
            return;
        }
        selectedIndex = ((item % count) + count) % count;
        for (int i = 0; i < count; i++) {
            iconsLayout.getChildAt(i).setSelected(i == selectedIndex);
        }
    }

    private void notifyDataSetChanged() {
        iconsLayout.removeAllViews();
        if (viewPager == null) {
            return;
        }
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        int count = realCount >= 0 ? realCount : adapter.getCount();
        for (int i = 0; i < count; i++) {
            ImageView icon = new ImageView(getContext());
            if (adapter instanceof IconPagerAdapter) {
                icon.setImageResource(((IconPagerAdapter) adapter).getIconResId(i));
            }
            iconsLayout.addView(icon);
        }
        setCurrentItem(selectedIndex);
        requestLayout();
    }
}
