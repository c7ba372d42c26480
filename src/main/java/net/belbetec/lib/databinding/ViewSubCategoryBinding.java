/*
 * Binds the view_sub_category layout: a ConstraintLayout root holding a RecyclerView, two
 * TextViews and four Space views. inflate creates the tree and hands it to bind, which looks up
 * the seven children by id in declaration order and stops at the first missing one with a
 * NullPointerException naming it. The fields are final, so each binding stays tied to the one view
 * tree it was built from, and every inflate call yields a new tree and a new binding.
 */
package net.belbetec.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.belbetec.lib.R;

public final class ViewSubCategoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Space bottomSpace;

  @NonNull
  public final Space bottomTabletSpace;

  @NonNull
  public final RecyclerView rvSubItems;

  @NonNull
  public final Space topSpace;

  @NonNull
  public final Space topTabletSpace;

  @NonNull
  public final TextView tvSubSeeMore;

  @NonNull
  public final TextView tvSubTitle;

  private ViewSubCategoryBinding(@NonNull ConstraintLayout rootView, @NonNull Space bottomSpace,
      @NonNull Space bottomTabletSpace, @NonNull RecyclerView rvSubItems,
      @NonNull Space topSpace, @NonNull Space topTabletSpace, @NonNull TextView tvSubSeeMore,
      @NonNull TextView tvSubTitle) {
    this.rootView = rootView;
    this.bottomSpace = bottomSpace;
    this.bottomTabletSpace = bottomTabletSpace;
    this.rvSubItems = rvSubItems;
    this.topSpace = topSpace;
    this.topTabletSpace = topTabletSpace;
    this.tvSubSeeMore = tvSubSeeMore;
    this.tvSubTitle = tvSubTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSubCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // For callers that attach the root themselves: it is inflated with a null parent and left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSubCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed whatever attachToParent says; the parent only supplies layout params, and
    // the single addView below does the attaching, so the root is never added twice.
    View root = inflater.inflate(R.layout.view_sub_category, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSubCategoryBinding bind(@NonNull View rootView) {
    // Each lookup assigns id before searching, so after any break the value names the missing
    // view; for example, if rv_sub_items is absent, both Space lookups before it have succeeded
    // and the message names rv_sub_items.
    int id;
    missingId: {
      id = R.id.bottomSpace;
      Space bottomSpace = ViewBindings.findChildViewById(rootView, id);
      if (bottomSpace == null) {
        break missingId;
      }

      id = R.id.bottomTabletSpace;
      Space bottomTabletSpace = ViewBindings.findChildViewById(rootView, id);
      if (bottomTabletSpace == null) {
        break missingId;
      }

      id = R.id.rv_sub_items;
      RecyclerView rvSubItems = ViewBindings.findChildViewById(rootView, id);
      if (rvSubItems == null) {
        break missingId;
      }

      id = R.id.topSpace;
      Space topSpace = ViewBindings.findChildViewById(rootView, id);
      if (topSpace == null) {
        break missingId;
      }

      id = R.id.topTabletSpace;
      Space topTabletSpace = ViewBindings.findChildViewById(rootView, id);
      if (topTabletSpace == null) {
        break missingId;
      }

      id = R.id.tv_sub_see_more;
      TextView tvSubSeeMore = ViewBindings.findChildViewById(rootView, id);
      if (tvSubSeeMore == null) {
        break missingId;
      }

      id = R.id.tv_sub_title;
      TextView tvSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTitle == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed; the root itself is not looked up but cast,
      // so a root that is not a ConstraintLayout throws ClassCastException.
      return new ViewSubCategoryBinding((ConstraintLayout) rootView, bottomSpace,
          bottomTabletSpace, rvSubItems, topSpace, topTabletSpace, tvSubSeeMore, tvSubTitle);
    }
    // getResourceName gives the id's package:type/name form, so the message names the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
