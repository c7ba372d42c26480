/*
 * Holds the CardView root of card_section and three views inside it, found once at bind time so
 * callers need no further findViewById calls. Either inflate overload creates the tree and hands
 * it to bind, which throws when any of the three ids is absent.
 */
package net.belbetec.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.belbetec.app.widget.WebImageView;
import net.belbetec.lib.R;

public final class CardSectionBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final WebImageView cardSectionImage;

  @NonNull
  public final AppCompatTextView cardSectionTitle;

  /**
   * A LinearLayout descendant of the card, distinct from the root.
   */
  @NonNull
  public final LinearLayout container;

  private CardSectionBinding(@NonNull CardView rootView, @NonNull WebImageView cardSectionImage,
      @NonNull AppCompatTextView cardSectionTitle, @NonNull LinearLayout container) {
    this.rootView = rootView;
    this.cardSectionImage = cardSectionImage;
    this.cardSectionTitle = cardSectionTitle;
    this.container = container;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done here, not by the inflater, so the binding is built from the inflated root
    // in both cases; passing true with a null parent throws.
    View root = inflater.inflate(R.layout.card_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardSectionBinding bind(@NonNull View rootView) {
    int id;
    // On a failed lookup, break leaves id on the absent view so the message after the block can
    // name it.
    missingId: {
      id = R.id.card_section_image;
      WebImageView cardSectionImage = ViewBindings.findChildViewById(rootView, id);
      if (cardSectionImage == null) {
        break missingId;
      }

      id = R.id.card_section_title;
      AppCompatTextView cardSectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (cardSectionTitle == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // The CardView cast comes last, after all lookups, so a wrong root type shows as
      // ClassCastException rather than the missing-view error.
      return new CardSectionBinding((CardView) rootView, cardSectionImage, cardSectionTitle,
          container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
