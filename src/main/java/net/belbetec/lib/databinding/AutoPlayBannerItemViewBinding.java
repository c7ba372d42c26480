/*
 * Binds the auto_play_banner_item_view layout, whose root is itself a BaseAutoPlayView. bind
 * performs no child lookups: it checks the root for null and exposes it both as the root and as
 * autoPlayView.
 */
package net.belbetec.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.belbetec.autoplay.ui.BaseAutoPlayView;
import net.belbetec.lib.R;

public final class AutoPlayBannerItemViewBinding implements ViewBinding {
  @NonNull
  private final BaseAutoPlayView rootView;

  /**
   * The same object as the root, exposed under a second name without a separate lookup.
   */
  @NonNull
  public final BaseAutoPlayView autoPlayView;

  private AutoPlayBannerItemViewBinding(@NonNull BaseAutoPlayView rootView,
      @NonNull BaseAutoPlayView autoPlayView) {
    this.rootView = rootView;
    this.autoPlayView = autoPlayView;
  }

  @Override
  @NonNull
  public BaseAutoPlayView getRoot() {
    return rootView;
  }

  @NonNull
  public static AutoPlayBannerItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AutoPlayBannerItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.auto_play_banner_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AutoPlayBannerItemViewBinding bind(@NonNull View rootView) {
    // An explicit check, because the @NonNull annotation is not enforced at runtime; a null root
    // fails here with a named message rather than at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Casts the root; this throws ClassCastException if the layout's top view is not a
    // BaseAutoPlayView.
    BaseAutoPlayView autoPlayView = (BaseAutoPlayView) rootView;

    return new AutoPlayBannerItemViewBinding((BaseAutoPlayView) rootView, autoPlayView);
  }
}
