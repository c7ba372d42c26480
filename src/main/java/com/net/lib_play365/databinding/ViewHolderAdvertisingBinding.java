/*
 * Binds the advertising view holder layout, a CardView root that contains a constraint container,
 * a background image and an advertising view. bind requires all three children and builds the
 * binding from them. inflate creates the layout, optionally adds it to a parent, and then binds.
 */
package com.net.lib_play365.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.net.lib_play365.R;

import net.belbetec.advertising.view.AdvertisingView;

public final class ViewHolderAdvertisingBinding implements ViewBinding {
  /**
   * Typed as CardView because bind casts the root to that type.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AdvertisingView advertisingView;

  @NonNull
  public final AppCompatImageView backgroundImageView;

  @NonNull
  public final ConstraintLayout containerConstraintLayout;

  private ViewHolderAdvertisingBinding(@NonNull CardView rootView,
      @NonNull AdvertisingView advertisingView, @NonNull AppCompatImageView backgroundImageView,
      @NonNull ConstraintLayout containerConstraintLayout) {
    this.rootView = rootView;
    this.advertisingView = advertisingView;
    this.backgroundImageView = backgroundImageView;
    this.containerConstraintLayout = containerConstraintLayout;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderAdvertisingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderAdvertisingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the card as the returned view. When the flag is set, the
    // card is added to the parent afterwards, so the parent must not be null.
    View root = inflater.inflate(R.layout.view_holder_advertising, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderAdvertisingBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id so the error can name it.
    int id;
    missingId: {
      // Lookups go advertising_view, backgroundImageView, containerConstraintLayout in that order;
      // the first one absent is the one named in the error.
      id = R.id.advertising_view;
      AdvertisingView advertisingView = ViewBindings.findChildViewById(rootView, id);
      if (advertisingView == null) {
        break missingId;
      }

      id = R.id.backgroundImageView;
      AppCompatImageView backgroundImageView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImageView == null) {
        break missingId;
      }

      id = R.id.containerConstraintLayout;
      ConstraintLayout containerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerConstraintLayout == null) {
        break missingId;
      }

      // The cast runs only after all three lookups succeed; a root that is not a CardView then
      // fails with ClassCastException.
      return new ViewHolderAdvertisingBinding((CardView) rootView, advertisingView,
          backgroundImageView, containerConstraintLayout);
    }
    // getResourceName expands the id that was last assigned before the break into its full
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
