/*
 * Binds SearchActivity's pager, progress and empty containers, phone and tablet tab layouts,
 * search field and clear button, and routes clicks on the clear and back buttons to
 * clearButtonClick and backButtonClick. It extends the base activity binding: the constructor
 * calls super first so the base fields bind before these, and unbind releases this class's fields
 * and listeners before handing off to super.unbind. The one-argument form uses the window's decor
 * view as the lookup root.
 */
package net.belbetec.lib.gui.search;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import net.belbetec.lib.R;
import net.belbetec.lib.gui.common.BaseActivity_ViewBinding;

public class SearchActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SearchActivity target;

  private View clearButtonView;

  private View backButtonView;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    // Searching from the decor view covers the whole window, so the activity's content view must
    // already be set, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.contentViewPager = Utils.findRequiredViewAsType(source, R.id.activity_search_content_viewpager, "field 'contentViewPager'", ViewPager.class);
    target.progressLayout = Utils.findRequiredViewAsType(source, R.id.activity_search_progress_layout, "field 'progressLayout'", FrameLayout.class);
    target.emptyContainer = Utils.findRequiredViewAsType(source, R.id.search_content_empty, "field 'emptyContainer'", FrameLayout.class);
    // Both tab layouts are required lookups, so whichever layout is in use must contain both ids,
    // even if one of them is hidden.
    target.tabLayoutPhone = Utils.findRequiredViewAsType(source, R.id.activity_search_tab_layout, "field 'tabLayoutPhone'", TabLayout.class);
    target.tabLayoutTablet = Utils.findRequiredViewAsType(source, R.id.activity_tablet_search_tab_layout, "field 'tabLayoutTablet'", TabLayout.class);
    target.activitySearchContainer = Utils.findRequiredViewAsType(source, R.id.activity_search_container, "field 'activitySearchContainer'", LinearLayout.class);
    target.searchActivitySearchField = Utils.findRequiredViewAsType(source, R.id.search_activity_search_field, "field 'searchActivitySearchField'", EditText.class);
    view = Utils.findRequiredView(source, R.id.search_activity_clear_button, "field 'searchActivityClearButton' and method 'clearButtonClick'");
    target.searchActivityClearButton = Utils.castView(view, R.id.search_activity_clear_button, "field 'searchActivityClearButton'", ImageView.class);
    clearButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearButtonClick();
      }
    });
    // The back button has no field in the activity; only its click handler is bound, and
    // backButtonView keeps it so the handler can be removed later.
    view = Utils.findRequiredView(source, R.id.search_activity_back_button, "method 'backButtonClick'");
    backButtonView = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Setting target to null first makes a second unbind throw before super.unbind could run a
    // second time.
    this.target = null;

    target.contentViewPager = null;
    target.progressLayout = null;
    target.emptyContainer = null;
    target.tabLayoutPhone = null;
    target.tabLayoutTablet = null;
    target.activitySearchContainer = null;
    target.searchActivitySearchField = null;
    target.searchActivityClearButton = null;

    clearButtonView.setOnClickListener(null);
    clearButtonView = null;

    backButtonView.setOnClickListener(null);
    backButtonView = null;
    // Called last, so the base bindings are released after this class's, the reverse of the
    // constructor's order.
    super.unbind();
  }
}
