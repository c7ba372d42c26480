/*
 * Gives typed access to the views of the fragment_inbox_message layout: backdrop and message
 * images, title, body, and the action and delete buttons with their containers. inflate inflates
 * the layout and hands its root to bind. bind looks up the required views by id in a fixed order
 * and throws naming the first one missing. The image container is the one exception: it is looked
 * up without a check, so its field may be null while every other field is set. Callers must test
 * that field before using it.
 */
package net.belbetec.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.percentlayout.widget.PercentFrameLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.belbetec.app.widget.WebImageView;
import net.belbetec.lib.R;

public final class FragmentInboxMessageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final WebImageView backdrop;

  @NonNull
  public final AppCompatTextView fragmentInboxMessageBody;

  @NonNull
  public final LinearLayout fragmentInboxMessageButtonAction;

  @NonNull
  public final AppCompatTextView fragmentInboxMessageButtonActionText;

  @NonNull
  public final LinearLayout fragmentInboxMessageButtonDelete;

  @NonNull
  public final LinearLayout fragmentInboxMessageButtonsContainer;

  @NonNull
  public final WebImageView fragmentInboxMessageImage;

  /**
   * Null when the inflated layout has no view with this id; bind never throws for its absence.
   */
  @Nullable
  public final PercentFrameLayout fragmentInboxMessageImageContainer;

  @NonNull
  public final AppCompatTextView fragmentInboxMessageTitle;

  @NonNull
  public final LinearLayout fragmentInboxMessageTitleContainer;

  /**
   * Only stores the references; the nullability of each argument matches what bind has already
   * checked.
   */
  private FragmentInboxMessageBinding(@NonNull RelativeLayout rootView,
      @NonNull WebImageView backdrop, @NonNull AppCompatTextView fragmentInboxMessageBody,
      @NonNull LinearLayout fragmentInboxMessageButtonAction,
      @NonNull AppCompatTextView fragmentInboxMessageButtonActionText,
      @NonNull LinearLayout fragmentInboxMessageButtonDelete,
      @NonNull LinearLayout fragmentInboxMessageButtonsContainer,
      @NonNull WebImageView fragmentInboxMessageImage,
      @Nullable PercentFrameLayout fragmentInboxMessageImageContainer,
      @NonNull AppCompatTextView fragmentInboxMessageTitle,
      @NonNull LinearLayout fragmentInboxMessageTitleContainer) {
    this.rootView = rootView;
    this.backdrop = backdrop;
    this.fragmentInboxMessageBody = fragmentInboxMessageBody;
    this.fragmentInboxMessageButtonAction = fragmentInboxMessageButtonAction;
    this.fragmentInboxMessageButtonActionText = fragmentInboxMessageButtonActionText;
    this.fragmentInboxMessageButtonDelete = fragmentInboxMessageButtonDelete;
    this.fragmentInboxMessageButtonsContainer = fragmentInboxMessageButtonsContainer;
    this.fragmentInboxMessageImage = fragmentInboxMessageImage;
    this.fragmentInboxMessageImageContainer = fragmentInboxMessageImageContainer;
    this.fragmentInboxMessageTitle = fragmentInboxMessageTitle;
    this.fragmentInboxMessageTitleContainer = fragmentInboxMessageTitleContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInboxMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is inflated without a parent or attaching, so placing it is left to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInboxMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the layout root; when attachToParent is true the
    // parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.fragment_inbox_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInboxMessageBinding bind(@NonNull View rootView) {
    int id;
    // Each required lookup sets id first, so a break leaves id naming the view that was not found.
    missingId: {
      id = R.id.backdrop;
      WebImageView backdrop = ViewBindings.findChildViewById(rootView, id);
      if (backdrop == null) {
        break missingId;
      }

      id = R.id.fragment_inbox_message_body;
      AppCompatTextView fragmentInboxMessageBody = ViewBindings.findChildViewById(rootView, id);
      if (fragmentInboxMessageBody == null) {
        break missingId;
      }

      id = R.id.fragment_inbox_message_button_action;
      LinearLayout fragmentInboxMessageButtonAction = ViewBindings.findChildViewById(rootView, id);
      if (fragmentInboxMessageButtonAction == null) {
        break missingId;
      }

      id = R.id.fragment_inbox_message_button_action_text;
      AppCompatTextView fragmentInboxMessageButtonActionText = ViewBindings.findChildViewById(rootView, id);
      if (fragmentInboxMessageButtonActionText == null) {
        break missingId;
      }

      id = R.id.fragment_inbox_message_button_delete;
      LinearLayout fragmentInboxMessageButtonDelete = ViewBindings.findChildViewById(rootView, id);
      if (fragmentInboxMessageButtonDelete == null) {
        break missingId;
      }

      id = R.id.fragment_inbox_message_buttons_container;
      LinearLayout fragmentInboxMessageButtonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentInboxMessageButtonsContainer == null) {
        break missingId;
      }

      id = R.id.fragment_inbox_message_image;
      WebImageView fragmentInboxMessageImage = ViewBindings.findChildViewById(rootView, id);
      if (fragmentInboxMessageImage == null) {
        break missingId;
      }

      // Optional: not present in every layout variant
      PercentFrameLayout fragmentInboxMessageImageContainer = ViewBindings.findChildViewById(rootView,
          R.id.fragment_inbox_message_image_container);

      // The optional lookup above did not touch id, so id is set again here before the title is
      // checked.
      id = R.id.fragment_inbox_message_title;
      AppCompatTextView fragmentInboxMessageTitle = ViewBindings.findChildViewById(rootView, id);
      if (fragmentInboxMessageTitle == null) {
        break missingId;
      }

      id = R.id.fragment_inbox_message_title_container;
      LinearLayout fragmentInboxMessageTitleContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentInboxMessageTitleContainer == null) {
        break missingId;
      }

      // Reached only when every required view is present; the image container is passed as found,
      // possibly null.
      return new FragmentInboxMessageBinding((RelativeLayout) rootView, backdrop,
          fragmentInboxMessageBody, fragmentInboxMessageButtonAction,
          fragmentInboxMessageButtonActionText, fragmentInboxMessageButtonDelete,
          fragmentInboxMessageButtonsContainer, fragmentInboxMessageImage,
          fragmentInboxMessageImageContainer, fragmentInboxMessageTitle,
          fragmentInboxMessageTitleContainer);
    }
    // Reached only through a break; the optional image container is never the one named here,
    // since its lookup cannot break out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
