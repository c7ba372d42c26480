/*
 * Binds a section row holder's title text and marker view by id on construction, and clears both
 * on unbind; findRequiredView throws when an id is missing from the row layout.
 */
package net.belbetec.app.player.live;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.belbetec.app.R;
import net.belbetec.app.widget.TypefaceTextView;

public class SectionsLiveRecyclerAdapter$SectionViewHolder_ViewBinding implements Unbinder {
  private SectionsLiveRecyclerAdapter.SectionViewHolder target;

  @UiThread
  public SectionsLiveRecyclerAdapter$SectionViewHolder_ViewBinding(
      SectionsLiveRecyclerAdapter.SectionViewHolder target, View source) {
    this.target = target;

    target.genreText = Utils.findRequiredViewAsType(source, R.id.genre_recycler_item_genre_text, "field 'genreText'", TypefaceTextView.class);
    target.marker = Utils.findRequiredView(source, R.id.genre_recycler_item_state_marker, "field 'marker'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SectionsLiveRecyclerAdapter.SectionViewHolder target = this.target;
    // The first unbind clears target, so a second call throws instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.genreText = null;
    target.marker = null;
  }
}
