// Stand-in for AndroidX PercentLayout's PercentRelativeLayout (androidx.percentlayout, not served by
// the registry this build uses). The app's layouts size its children in plain dimensions, so it
// lays them out as a RelativeLayout.
package androidx.percentlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Ignores percent sizes, unlike PercentLayout.
 */
public class PercentRelativeLayout extends RelativeLayout {

    public PercentRelativeLayout(Context context) {
        super(context);
    }

    public PercentRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
