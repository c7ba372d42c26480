package net.belbetec.lib.gui.common.fab;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's floating action menu: the Clans FloatingActionMenu (com.github.clans:fab) under the
 * name the layouts and bindings use.
 */
public class FloatingActionMenu extends com.github.clans.fab.FloatingActionMenu {

    public FloatingActionMenu(Context context) {
        super(context);
    }

    public FloatingActionMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatingActionMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
