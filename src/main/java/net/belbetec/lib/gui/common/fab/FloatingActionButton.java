package net.belbetec.lib.gui.common.fab;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's floating action button: the Clans FloatingActionButton (com.github.clans:fab) under
 * the name the layouts and bindings use.
 */
public class FloatingActionButton extends com.github.clans.fab.FloatingActionButton {

    /**
     * These three constructors mirror View's; the two-argument one is what layout inflation calls.
     */
    public FloatingActionButton(Context context) {
        super(context);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatingActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
