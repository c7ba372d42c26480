/*
 * Binds the two views of the R.layout.genre_recycler_item layout, a text view and a marker view.
 * inflate builds the tree when asked, and bind then looks up both views by id. A missing id raises
 * a NullPointerException naming it, so every returned binding holds both views. The root must be a
 * LinearLayout.
 */
package net.belbetec.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.belbetec.lib.R;

/**
 * View binding for res/layout/genre_recycler_item.xml
 */
public final class GenreRecyclerItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView genreRecyclerItemGenreText;

  /**
   * Typed only as View, so the layout may use any view class here; callers get just the base View
   * methods, such as visibility or background.
   */
  @NonNull
  public final View genreRecyclerItemStateMarker;

  private GenreRecyclerItemBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView genreRecyclerItemGenreText,
      @NonNull View genreRecyclerItemStateMarker) {
    this.rootView = rootView;
    this.genreRecyclerItemGenreText = genreRecyclerItemGenreText;
    this.genreRecyclerItemStateMarker = genreRecyclerItemStateMarker;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GenreRecyclerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GenreRecyclerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflated root as the result, while parent is still used for its
    // LayoutParams. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.genre_recycler_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GenreRecyclerItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.genre_recycler_item_genre_text;
      AppCompatTextView genreRecyclerItemGenreText = ViewBindings.findChildViewById(rootView, id);
      if (genreRecyclerItemGenreText == null) {
        break missingId;
      }

      id = R.id.genre_recycler_item_state_marker;
      View genreRecyclerItemStateMarker = ViewBindings.findChildViewById(rootView, id);
      if (genreRecyclerItemStateMarker == null) {
        break missingId;
      }

      return new GenreRecyclerItemBinding((LinearLayout) rootView, genreRecyclerItemGenreText,
          genreRecyclerItemStateMarker);
    }
    // If only the marker is missing, id was set to R.id.genre_recycler_item_state_marker before
    // the failed lookup, so the message ends with :id/genre_recycler_item_state_marker.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
