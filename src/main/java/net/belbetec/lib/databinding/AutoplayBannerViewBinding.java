/*
 * Binds the autoplay_banner_view layout, whose only bound view is its AutoPlayBannerView root.
 * bind checks for null and casts, with no child lookups.
 */
package net.belbetec.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.belbetec.app.widget.banner.AutoPlayBannerView;
import net.belbetec.lib.R;

public final class AutoplayBannerViewBinding implements ViewBinding {
  @NonNull
  private final AutoPlayBannerView rootView;

  private AutoplayBannerViewBinding(@NonNull AutoPlayBannerView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public AutoPlayBannerView getRoot() {
    return rootView;
  }

  @NonNull
  public static AutoplayBannerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AutoplayBannerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated detached; if attachToParent is true the root is added afterwards, so parent
    // must be non-null then.
    View root = inflater.inflate(R.layout.autoplay_banner_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AutoplayBannerViewBinding bind(@NonNull View rootView) {
    // The annotation does not stop a null at runtime, so this gives a null argument a named
    // failure.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException when the view passed to bind is not an
    // AutoPlayBannerView.
    return new AutoplayBannerViewBinding((AutoPlayBannerView) rootView);
  }
}
