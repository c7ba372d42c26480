// Stand-in for AndroidX PercentLayout's PercentFrameLayout (androidx.percentlayout, not served by the
// registry this build uses). The app's layouts size its children in plain dimensions, so it lays
// them out as a FrameLayout.
package androidx.percentlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Ignores percent sizes, unlike PercentLayout.
 */
public class PercentFrameLayout extends FrameLayout {

    public PercentFrameLayout(Context context) {
        super(context);
    }

    public PercentFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
