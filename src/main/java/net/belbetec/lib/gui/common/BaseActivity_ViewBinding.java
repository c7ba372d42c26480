package net.belbetec.lib.gui.common;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

/**
 * Butterknife binding of BaseActivity. BaseActivity binds no views of its own, so this only holds
 * the target for the screens' bindings that extend it, and clears it on unbind.
 */
public class BaseActivity_ViewBinding implements Unbinder {
  private BaseActivity target;

  @UiThread
  public BaseActivity_ViewBinding(BaseActivity target) {
    // The window's decor view serves as the source for views bound from an activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseActivity_ViewBinding(BaseActivity target, View source) {
    this.target = target;
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws. Subclasses must call this after clearing their own views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;
  }
}
