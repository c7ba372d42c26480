/*
 * Binds a genre row holder's text and marker fields to views looked up by id, and clears them on
 * unbind. Missing views fail at construction. A second unbind throws.
 */
package net.belbetec.app.player.live;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.belbetec.app.R;
import net.belbetec.app.widget.TypefaceTextView;

public class GenresRecyclerAdapter$GenreViewHolder_ViewBinding implements Unbinder {
  private GenresRecyclerAdapter.GenreViewHolder target;

  @UiThread
  public GenresRecyclerAdapter$GenreViewHolder_ViewBinding(GenresRecyclerAdapter.GenreViewHolder target,
      View source) {
    this.target = target;

    target.genreText = Utils.findRequiredViewAsType(source, R.id.genre_recycler_item_genre_text, "field 'genreText'", TypefaceTextView.class);
    target.marker = Utils.findRequiredView(source, R.id.genre_recycler_item_state_marker, "field 'marker'");
  }

  @Override
  @CallSuper
  public void unbind() {
    GenresRecyclerAdapter.GenreViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Setting target to null before clearing the fields is what lets a repeated unbind be
    // detected.
    this.target = null;

    target.genreText = null;
    target.marker = null;
  }
}
