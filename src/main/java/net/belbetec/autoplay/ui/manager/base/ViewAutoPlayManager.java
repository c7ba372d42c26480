/*
 * Contract for managers that start and stop auto-play by position, follow attach state and
 * visibility, and release resources.
 */
package net.belbetec.autoplay.ui.manager.base;

import android.view.View;

public interface ViewAutoPlayManager extends View.OnAttachStateChangeListener {

    String TAG = "ViewAutoPlayManager";

    void startAutoPlayPlayback(int position);

    void stopAutoPlayPlayback(int position);

    void release();

    void setUserVisibleHint(boolean isVisibleToUser);

}
