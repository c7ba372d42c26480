/*
 * Collects typed references to the views of the fragment_pdpa_confirm layout, whose root is a
 * ConstraintLayout. inflate builds the view tree and hands it to bind, which checks the required
 * views in order and throws an exception naming the first one missing. constraint_layout and
 * scroll_view are looked up without a check and may be null, and constraintLayoutRoot is the root
 * itself.
 */
package net.belbetec.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.belbetec.lib.R;

public final class FragmentPdpaConfirmBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnAccept;

  @Nullable
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ConstraintLayout constraintLayoutRoot;

  @NonNull
  public final ImageView logoImageView;

  @Nullable
  public final ScrollView scrollView;

  @NonNull
  public final TextView tosTextView;

  @NonNull
  public final TextView tosTitleTextView;

  private FragmentPdpaConfirmBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnAccept, @Nullable ConstraintLayout constraintLayout,
      @NonNull ConstraintLayout constraintLayoutRoot, @NonNull ImageView logoImageView,
      @Nullable ScrollView scrollView, @NonNull TextView tosTextView,
      @NonNull TextView tosTitleTextView) {
    this.rootView = rootView;
    this.btnAccept = btnAccept;
    this.constraintLayout = constraintLayout;
    this.constraintLayoutRoot = constraintLayoutRoot;
    this.logoImageView = logoImageView;
    this.scrollView = scrollView;
    this.tosTextView = tosTextView;
    this.tosTitleTextView = tosTitleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPdpaConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPdpaConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here, and attaching happens separately, so bind
    // sees the layout's own root. A null parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.fragment_pdpa_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPdpaConfirmBinding bind(@NonNull View rootView) {
    int id;
    // A break skips the return and leaves id at the required view that was missing. Optional
    // lookups never touch id.
    missingId: {
      id = R.id.btn_accept;
      Button btnAccept = ViewBindings.findChildViewById(rootView, id);
      if (btnAccept == null) {
        break missingId;
      }

      // Present only in some layout variants, so this may be null
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, R.id.constraint_layout);

      // The root is cast rather than searched for, because findChildViewById looks only below
      // rootView. A root of another class throws ClassCastException.
      ConstraintLayout constraintLayoutRoot = (ConstraintLayout) rootView;

      id = R.id.logoImageView;
      ImageView logoImageView = ViewBindings.findChildViewById(rootView, id);
      if (logoImageView == null) {
        break missingId;
      }

      ScrollView scrollView = ViewBindings.findChildViewById(rootView, R.id.scroll_view);

      id = R.id.tosTextView;
      TextView tosTextView = ViewBindings.findChildViewById(rootView, id);
      if (tosTextView == null) {
        break missingId;
      }

      id = R.id.tosTitleTextView;
      TextView tosTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (tosTitleTextView == null) {
        break missingId;
      }

      // The Nullable fields receive whatever the optional lookups returned, including null.
      return new FragmentPdpaConfirmBinding((ConstraintLayout) rootView, btnAccept, constraintLayout,
          constraintLayoutRoot, logoImageView, scrollView, tosTextView, tosTitleTextView);
    }
    // For example, if logoImageView is absent, id is R.id.logoImageView and the message ends with
    // that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
