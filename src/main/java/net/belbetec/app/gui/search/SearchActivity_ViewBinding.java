/*
 * Connects SearchActivity to its layout by finding each required view by id, casting it, storing
 * it in the activity's annotated fields, and attaching click handlers for the clear and back
 * buttons. The two clicked views are also kept in this object so that unbind can detach their
 * listeners. The constructor binds everything at once, and unbind reverses it exactly once,
 * clearing the activity fields before passing on to the parent binding.
 */
package net.belbetec.app.gui.search;

import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.belbetec.app.R;
import net.belbetec.app.gui.BaseActivity_ViewBinding;

public class SearchActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SearchActivity target;

  private View view2131362449;

  private View view2131362448;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    // Binds against the window's decor view, so every id is searched for in the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each lookup fails with an exception naming the field when the id is missing or has the wrong
    // view type, so a layout change shows up at bind time and not later as a null.
    target.contentViewPager = Utils.findRequiredViewAsType(source, R.id.activity_search_content_viewpager, "field 'contentViewPager'", ViewPager.class);
    target.progressLayout = Utils.findRequiredViewAsType(source, R.id.activity_search_progress_layout, "field 'progressLayout'", FrameLayout.class);
    target.emptyContainer = Utils.findRequiredViewAsType(source, R.id.search_content_empty, "field 'emptyContainer'", FrameLayout.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.activity_search_tab_layout, "field 'tabLayout'", TabLayout.class);
    target.activitySearchContainer = Utils.findRequiredViewAsType(source, R.id.activity_search_container, "field 'activitySearchContainer'", LinearLayout.class);
    target.searchActivitySearchField = Utils.findRequiredViewAsType(source, R.id.search_activity_search_field, "field 'searchActivitySearchField'", EditText.class);
    // The clear button is both bound to a field and given a click handler, so it is found once and
    // then cast.
    view = Utils.findRequiredView(source, R.id.search_activity_clear_button, "field 'searchActivityClearButton' and method 'clearButtonClick'");
    target.searchActivityClearButton = Utils.castView(view, R.id.search_activity_clear_button, "field 'searchActivityClearButton'", ImageView.class);
    view2131362449 = view;
    // The debouncing listener drops further clicks that arrive straight after an accepted one, so
    // a double tap clears the field once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearButtonClick();
      }
    });
    // The back button is only given a click handler and is never stored in a field of the
    // activity.
    view = Utils.findRequiredView(source, R.id.search_activity_back_button, "method 'backButtonClick'");
    view2131362448 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    SearchActivity target = this.target;
    // A second unbind is an error, because the target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentViewPager = null;
    target.progressLayout = null;
    target.emptyContainer = null;
    target.tabLayout = null;
    target.activitySearchContainer = null;
    target.searchActivitySearchField = null;
    target.searchActivityClearButton = null;

    // The listeners are removed so that the views no longer refer to this binding or the activity
    // through their handlers.
    view2131362449.setOnClickListener(null);
    view2131362449 = null;
    view2131362448.setOnClickListener(null);
    view2131362448 = null;

    super.unbind();
  }
}
