/*
 * Binds the progress layout, whose root LinearLayout holds one required child view for the
 * background. inflate() creates the tree and passes its root to bind(). bind() finds the
 * background by id and throws a NullPointerException naming the id if it is absent.
 */
package net.belbetec.advertising.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.belbetec.advertising.R;

public final class AdvertisingProgressLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View progressBackground;

  @NonNull
  public final LinearLayout progressLayout;

  private AdvertisingProgressLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull View progressBackground, @NonNull LinearLayout progressLayout) {
    this.rootView = rootView;
    this.progressBackground = progressBackground;
    this.progressLayout = progressLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdvertisingProgressLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdvertisingProgressLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout's root, not parent; attachment, if
    // asked for, happens on the next lines.
    View root = inflater.inflate(R.layout.advertising_progress_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdvertisingProgressLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which goes into the error message.
    int id;
    missingId: {
      id = R.id.progress_background;
      View progressBackground = ViewBindings.findChildViewById(rootView, id);
      if (progressBackground == null) {
        break missingId;
      }

      // The root itself doubles as progressLayout, so no lookup is made for it, and progressLayout
      // and getRoot() return the same object.
      LinearLayout progressLayout = (LinearLayout) rootView;

      return new AdvertisingProgressLayoutBinding((LinearLayout) rootView, progressBackground,
          progressLayout);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
