package net.belbetec.lib.gui.common.fab;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's floating action menu: the Clans FloatingActionMenu (com.github.clans:fab) under the
 * name the layouts and bindings use.
 */
public class FloatingActionMenu extends com.github.clans.fab.FloatingActionMenu {

    /**
     * These three constructors mirror View's; the two-argument one is what layout inflation calls.
     */
    public FloatingActionMenu(Context context) {
        super(context);
    }

    public FloatingActionMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatingActionMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The menu's own button: once inflated, the menu keeps it just below its icon, the last child.
     */
    public com.github.clans.fab.FloatingActionButton getMenuButton() {
        // Relies on the menu button being the second-to-last child. With fewer than two children
        // getChildAt returns null.
        return (com.github.clans.fab.FloatingActionButton) getChildAt(getChildCount() - 2);
    }

    public void setButtonSize(int size) {
        // Resizes only the menu's own button, not the item buttons it contains.
        getMenuButton().setButtonSize(size);
    }
}
