/*
 * Binds the push_notification_template_big layout, a LinearLayout root holding ten required views:
 * a title, a description, an image, two logos, and open and share controls each paired with a
 * text. inflate creates the view tree and hands its root to bind. bind resolves the ten children
 * in a fixed order and returns an immutable binding only if all are present. Otherwise it throws
 * with the name of the first one missing. Callers then reach the views through the public fields
 * and getRoot.
 */
package net.belbetec.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.belbetec.lib.R;

/**
 * Every field is final and assigned once by the constructor, so a binding always reflects the
 * exact view tree it was built from.
 */
public final class PushNotificationTemplateBigBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout pushNotificationBigButtonsContainer;

  @NonNull
  public final ImageView pushNotificationBigButtonsLogo;

  @NonNull
  public final TextView pushNotificationBigDescription;

  @NonNull
  public final ImageView pushNotificationBigImage;

  @NonNull
  public final ImageView pushNotificationBigLogo;

  @NonNull
  public final LinearLayout pushNotificationBigOpen;

  @NonNull
  public final TextView pushNotificationBigOpenText;

  @NonNull
  public final RelativeLayout pushNotificationBigShare;

  @NonNull
  public final TextView pushNotificationBigShareText;

  @NonNull
  public final TextView pushNotificationBigTitle;

  /**
   * Private; bind is the sole caller and passes arguments in the same order as the fields, after
   * all ten lookups have succeeded.
   */
  private PushNotificationTemplateBigBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout pushNotificationBigButtonsContainer,
      @NonNull ImageView pushNotificationBigButtonsLogo,
      @NonNull TextView pushNotificationBigDescription, @NonNull ImageView pushNotificationBigImage,
      @NonNull ImageView pushNotificationBigLogo, @NonNull LinearLayout pushNotificationBigOpen,
      @NonNull TextView pushNotificationBigOpenText,
      @NonNull RelativeLayout pushNotificationBigShare,
      @NonNull TextView pushNotificationBigShareText,
      @NonNull TextView pushNotificationBigTitle) {
    this.rootView = rootView;
    this.pushNotificationBigButtonsContainer = pushNotificationBigButtonsContainer;
    this.pushNotificationBigButtonsLogo = pushNotificationBigButtonsLogo;
    this.pushNotificationBigDescription = pushNotificationBigDescription;
    this.pushNotificationBigImage = pushNotificationBigImage;
    this.pushNotificationBigLogo = pushNotificationBigLogo;
    this.pushNotificationBigOpen = pushNotificationBigOpen;
    this.pushNotificationBigOpenText = pushNotificationBigOpenText;
    this.pushNotificationBigShare = pushNotificationBigShare;
    this.pushNotificationBigShareText = pushNotificationBigShareText;
    this.pushNotificationBigTitle = pushNotificationBigTitle;
  }

  /**
   * Returns the LinearLayout that bind received, whether it came from inflate or from a caller's
   * own view.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent the inflater has nothing to build layout params from, so the root's layout_
   * attributes take effect only once it is added to a parent.
   */
  @NonNull
  public static PushNotificationTemplateBigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed with attachToParent false so the inflater returns this layout's root
   * rather than the parent. addView then attaches it, which requires a non-null parent whenever
   * attachToParent is true.
   */
  @NonNull
  public static PushNotificationTemplateBigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.push_notification_template_big, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PushNotificationTemplateBigBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run from buttons_container through title, each storing its ID first. If only
    // open_text and title are missing, the break fires at open_text and the later title lookup
    // never runs.
    missingId: {
      id = R.id.push_notification_big_buttons_container;
      LinearLayout pushNotificationBigButtonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (pushNotificationBigButtonsContainer == null) {
        break missingId;
      }

      id = R.id.push_notification_big_buttons_logo;
      ImageView pushNotificationBigButtonsLogo = ViewBindings.findChildViewById(rootView, id);
      if (pushNotificationBigButtonsLogo == null) {
        break missingId;
      }

      id = R.id.push_notification_big_description;
      TextView pushNotificationBigDescription = ViewBindings.findChildViewById(rootView, id);
      if (pushNotificationBigDescription == null) {
        break missingId;
      }

      id = R.id.push_notification_big_image;
      ImageView pushNotificationBigImage = ViewBindings.findChildViewById(rootView, id);
      if (pushNotificationBigImage == null) {
        break missingId;
      }

      id = R.id.push_notification_big_logo;
      ImageView pushNotificationBigLogo = ViewBindings.findChildViewById(rootView, id);
      if (pushNotificationBigLogo == null) {
        break missingId;
      }

      // The open and share controls are typed differently (LinearLayout and RelativeLayout). A
      // view under either ID with an incompatible class makes the assignment throw
      // ClassCastException rather than break to the error path.
      id = R.id.push_notification_big_open;
      LinearLayout pushNotificationBigOpen = ViewBindings.findChildViewById(rootView, id);
      if (pushNotificationBigOpen == null) {
        break missingId;
      }

      id = R.id.push_notification_big_open_text;
      TextView pushNotificationBigOpenText = ViewBindings.findChildViewById(rootView, id);
      if (pushNotificationBigOpenText == null) {
        break missingId;
      }

      id = R.id.push_notification_big_share;
      RelativeLayout pushNotificationBigShare = ViewBindings.findChildViewById(rootView, id);
      if (pushNotificationBigShare == null) {
        break missingId;
      }

      id = R.id.push_notification_big_share_text;
      TextView pushNotificationBigShareText = ViewBindings.findChildViewById(rootView, id);
      if (pushNotificationBigShareText == null) {
        break missingId;
      }

      id = R.id.push_notification_big_title;
      TextView pushNotificationBigTitle = ViewBindings.findChildViewById(rootView, id);
      if (pushNotificationBigTitle == null) {
        break missingId;
      }

      // The root itself must be a LinearLayout; this cast runs only after every child was found.
      return new PushNotificationTemplateBigBinding((LinearLayout) rootView,
          pushNotificationBigButtonsContainer, pushNotificationBigButtonsLogo,
          pushNotificationBigDescription, pushNotificationBigImage, pushNotificationBigLogo,
          pushNotificationBigOpen, pushNotificationBigOpenText, pushNotificationBigShare,
          pushNotificationBigShareText, pushNotificationBigTitle);
    }
    // Reached only via a break, so id always holds a real lookup ID whose resource name can be
    // resolved for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
