/*
 * Wraps the inflated backdrop title layout and holds its single required text view, so callers
 * reach that view through a typed field. inflate() builds the view tree and hands its root to
 * bind(). bind() looks the text view up by id and either returns the binding or throws a
 * NullPointerException naming the missing id. getRoot() returns the same LinearLayout that bind()
 * received.
 */
package net.belbetec.advertising.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.belbetec.advertising.R;

public final class AdvertisingFullSkreenBackdropTitleViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView advertisingFullScreenTextOrder;

  private AdvertisingFullSkreenBackdropTitleViewBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView advertisingFullScreenTextOrder) {
    this.rootView = rootView;
    this.advertisingFullScreenTextOrder = advertisingFullScreenTextOrder;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdvertisingFullSkreenBackdropTitleViewBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdvertisingFullSkreenBackdropTitleViewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the call return the layout's own root rather than
    // parent, which bind() needs; attaching is then done separately.
    View root = inflater.inflate(R.layout.advertising_full_skreen_backdrop_title_view, parent, false);
    if (attachToParent) {
      // A parent must be supplied whenever attachToParent is true, despite the @Nullable marking,
      // or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdvertisingFullSkreenBackdropTitleViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which goes into the error message.
    int id;
    missingId: {
      id = R.id.advertising_full_screen_text_order;
      AppCompatTextView advertisingFullScreenTextOrder = ViewBindings.findChildViewById(rootView, id);
      if (advertisingFullScreenTextOrder == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new AdvertisingFullSkreenBackdropTitleViewBinding((LinearLayout) rootView,
          advertisingFullScreenTextOrder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
