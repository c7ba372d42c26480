/*
 * Keeps the start drawer from being opened by swiping. On any drawer state change, it closes the
 * start drawer and calls the optional callback. The other three drawer events are ignored.
 */
package net.belbetec.core;

import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

public class DisableSwipeDrawer implements DrawerLayout.DrawerListener {

    private DrawerLayout drawerLayout;
    private Callback callback;

    /**
     * The constructor registers the listener, so onDestroy must be called to remove it from the
     * DrawerLayout.
     */
    public DisableSwipeDrawer(DrawerLayout drawerLayout) {
        this.drawerLayout = drawerLayout;
        drawerLayout.addDrawerListener(this);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @SuppressWarnings("WeakerAccess")
    public void onDestroy() {
        drawerLayout.removeDrawerListener(this);
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {

    }

    @Override
    public void onDrawerOpened(View drawerView) {

    }

    @Override
    public void onDrawerClosed(View drawerView) {

    }

    @Override
    public void onDrawerStateChanged(int newState) {
        drawerLayout.closeDrawer(GravityCompat.START);
        if (callback != null) {
            callback.onSwipe();
        }
    }

    public interface Callback {
        void onSwipe();
    }
}
