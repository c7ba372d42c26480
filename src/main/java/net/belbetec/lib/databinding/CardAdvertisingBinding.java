/*
 * Gives typed access to the card_advertising layout, whose root is a CardView holding a title
 * text, an AdvertisingView and a WebImageView. inflate builds the layout and passes its root to
 * bind. bind looks up the three children by ID and returns a binding only when all three are
 * present. Otherwise it throws a NullPointerException that carries the name of the first ID it
 * could not find.
 */
package net.belbetec.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.belbetec.advertising.view.AdvertisingView;
import net.belbetec.app.widget.WebImageView;
import net.belbetec.lib.R;

public final class CardAdvertisingBinding implements ViewBinding {
  /**
   * The CardView the layout starts with, obtained by casting the view passed to bind rather than
   * by an ID lookup.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatTextView adTitle;

  @NonNull
  public final AdvertisingView advertising;

  @NonNull
  public final WebImageView cardAdvertisingImage;

  private CardAdvertisingBinding(@NonNull CardView rootView, @NonNull AppCompatTextView adTitle,
      @NonNull AdvertisingView advertising, @NonNull WebImageView cardAdvertisingImage) {
    this.rootView = rootView;
    this.adTitle = adTitle;
    this.advertising = advertising;
    this.cardAdvertisingImage = cardAdvertisingImage;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardAdvertisingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent, by delegating to the full overload.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardAdvertisingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation, so the inflated card itself reaches bind. A requested
    // attach is done by addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.card_advertising, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardAdvertisingBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to report its ID.
    int id;
    missingId: {
      id = R.id.ad_title;
      AppCompatTextView adTitle = ViewBindings.findChildViewById(rootView, id);
      if (adTitle == null) {
        break missingId;
      }

      id = R.id.advertising;
      AdvertisingView advertising = ViewBindings.findChildViewById(rootView, id);
      if (advertising == null) {
        break missingId;
      }

      id = R.id.card_advertising_image;
      WebImageView cardAdvertisingImage = ViewBindings.findChildViewById(rootView, id);
      if (cardAdvertisingImage == null) {
        break missingId;
      }

      // Runs only if ad_title, advertising and card_advertising_image were all found. A root that
      // is not a CardView makes this cast throw ClassCastException.
      return new CardAdvertisingBinding((CardView) rootView, adTitle, advertising,
          cardAdvertisingImage);
    }
    // Reports the last ID assigned before the break. If ad_title is missing, for example, id is
    // still R.id.ad_title and the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
