/*
 * Gives typed access to the card_application layout: a CardView root and one WebImageView child.
 * inflate creates the layout and passes it to bind. bind returns a binding if
 * card_application_image is present and otherwise throws with that ID's name.
 */
package net.belbetec.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.belbetec.app.widget.WebImageView;
import net.belbetec.lib.R;

public final class CardApplicationBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final WebImageView cardApplicationImage;

  private CardApplicationBinding(@NonNull CardView rootView,
      @NonNull WebImageView cardApplicationImage) {
    this.rootView = rootView;
    this.cardApplicationImage = cardApplicationImage;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardApplicationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardApplicationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is the card itself. It then adds the card to
    // parent only when attachToParent is true, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.card_application, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardApplicationBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to report its ID.
    int id;
    missingId: {
      id = R.id.card_application_image;
      WebImageView cardApplicationImage = ViewBindings.findChildViewById(rootView, id);
      if (cardApplicationImage == null) {
        break missingId;
      }

      // The cast requires the root view to be a CardView and throws ClassCastException otherwise.
      return new CardApplicationBinding((CardView) rootView, cardApplicationImage);
    }
    // Only one lookup can fail here, so the message always names card_application_image.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
