package net.belbetec.autoplay.ui.manager.base;

import android.view.View;

/**
 * Starts and stops auto-play in a container and reacts to it being attached or detached.
 */
public interface ViewAutoPlayManager extends View.OnAttachStateChangeListener {

    String TAG = "ViewAutoPlayManager";

    /**
     * The delay is an int whose unit is left to implementations.
     */
    void startAutoPlayPlayback(int delay);

    void stopAutoPlayPlayback(int delay);

    void release();

    void setUserVisibleHint(boolean isVisibleToUser);

}
