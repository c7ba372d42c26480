/*
 * Wraps an inflated item_section_card_view layout, whose root is a CardView, and gives typed
 * access to its single required child, the poster ImageView. Both inflate overloads inflate the
 * layout and hand the root to bind. bind looks the child up and either returns the binding or
 * throws an exception naming the missing ID.
 */
package net.belbetec.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.belbetec.lib.R;

public final class ItemSectionCardViewBinding implements ViewBinding {
  private final CardView rootView;

  public final ImageView posterImageView;

  private ItemSectionCardViewBinding(CardView rootView, ImageView posterImageView) {
    this.rootView = rootView;
    this.posterImageView = posterImageView;
  }

  @Override
  public CardView getRoot() {
    return rootView;
  }

  public static ItemSectionCardViewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemSectionCardViewBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing the parent with attachToRoot false still lets the inflater build layout params from
    // it; attaching is done separately below, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.item_section_card_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemSectionCardViewBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.posterImageView;
      ImageView posterImageView = ViewBindings.findChildViewById(rootView, id);
      if (posterImageView == null) {
        break missingId;
      }

      return new ItemSectionCardViewBinding((CardView) rootView, posterImageView);
    }
    // Reached only after the break; id still holds the ID that was being searched, so the message
    // names the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
