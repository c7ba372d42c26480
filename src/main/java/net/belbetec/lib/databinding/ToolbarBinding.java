package net.belbetec.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import net.belbetec.lib.R;

/**
 * Holds the views of the toolbar layout, included by the screens that show a plain toolbar; its root is the
 * toolbar itself.
 */
public final class ToolbarBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * rootView and toolbar are always the same object.
   */
  private ToolbarBinding(@NonNull Toolbar rootView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent needs a non-null parent, because parent.addView is called on it.
   */
  @NonNull
  public static ToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required view in declaration order and stops at the first one that is missing.
   */
  @NonNull
  public static ToolbarBinding bind(@NonNull View rootView) {
    // The root itself is the toolbar, so nothing is looked up and no missing-view error can occur.
    // A root that is not a Toolbar throws ClassCastException.
    Toolbar toolbar = (Toolbar) rootView;
    return new ToolbarBinding((Toolbar) rootView, toolbar);
  }
}
