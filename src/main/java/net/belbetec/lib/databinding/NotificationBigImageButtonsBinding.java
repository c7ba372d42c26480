/*
 * Binds eight views, found under the LinearLayout root of the notification_big_image_buttons
 * layout, into final typed fields. inflate builds the layout and passes its root to bind. bind
 * looks the eight ids up in a fixed order, then either builds the binding or throws a
 * NullPointerException naming the first id that is absent.
 */
package net.belbetec.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.belbetec.lib.R;

public final class NotificationBigImageButtonsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final LinearLayout layoutBtnContainer;

  @NonNull
  public final LinearLayout layoutBtnOne;

  @NonNull
  public final LinearLayout layoutBtnTwo;

  @NonNull
  public final TextView tvBtnOne;

  @NonNull
  public final TextView tvBtnTwo;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvTitle;

  /**
   * Only bind calls this, and only after every lookup has succeeded.
   */
  private NotificationBigImageButtonsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivImage, @NonNull LinearLayout layoutBtnContainer,
      @NonNull LinearLayout layoutBtnOne, @NonNull LinearLayout layoutBtnTwo,
      @NonNull TextView tvBtnOne, @NonNull TextView tvBtnTwo, @NonNull TextView tvDescription,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivImage = ivImage;
    this.layoutBtnContainer = layoutBtnContainer;
    this.layoutBtnOne = layoutBtnOne;
    this.layoutBtnTwo = layoutBtnTwo;
    this.tvBtnOne = tvBtnOne;
    this.tvBtnTwo = tvBtnTwo;
    this.tvDescription = tvDescription;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationBigImageButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no container layout params and stays detached until the
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationBigImageButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflation from attaching; parent only supplies layout params, and the addView
    // below attaches on request, which needs a non-null parent.
    View root = inflater.inflate(R.layout.notification_big_image_buttons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout with all eight ids beneath it; a root of another type passes
   * the lookups and then fails with ClassCastException at construction.
   */
  @NonNull
  public static NotificationBigImageButtonsBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.iv_image;
      ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.layout_btn_container;
      LinearLayout layoutBtnContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutBtnContainer == null) {
        break missingId;
      }

      id = R.id.layout_btn_one;
      LinearLayout layoutBtnOne = ViewBindings.findChildViewById(rootView, id);
      if (layoutBtnOne == null) {
        break missingId;
      }

      id = R.id.layout_btn_two;
      LinearLayout layoutBtnTwo = ViewBindings.findChildViewById(rootView, id);
      if (layoutBtnTwo == null) {
        break missingId;
      }

      id = R.id.tv_btn_one;
      TextView tvBtnOne = ViewBindings.findChildViewById(rootView, id);
      if (tvBtnOne == null) {
        break missingId;
      }

      id = R.id.tv_btn_two;
      TextView tvBtnTwo = ViewBindings.findChildViewById(rootView, id);
      if (tvBtnTwo == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      // Last lookup. Example: if only tv_title is absent, the seven earlier checks pass and the
      // message names tv_title.
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new NotificationBigImageButtonsBinding((LinearLayout) rootView, ivImage,
          layoutBtnContainer, layoutBtnOne, layoutBtnTwo, tvBtnOne, tvBtnTwo, tvDescription,
          tvTitle);
    }
    // Reached only via a break, so id still holds the id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
