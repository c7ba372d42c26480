/*
 * Contract for starting and stopping autoplay by position and reacting to visibility and attach
 * changes.
 */
package net.belbetec.app.autoplay.ui.manager;

import android.view.View;

public interface ViewAutoPlayManager extends View.OnAttachStateChangeListener {

  void stopAutoPlayPlayback(int position);

  void startAutoPlayPlayback(int position);

  void setUserVisibleHint(boolean isVisibleToUser);
}
