/*
 * Gives typed access to the views of the banner_item_view layout so callers do not have to look
 * each one up themselves. The inflate overloads build the view tree and pass its root to bind.
 * bind resolves five child views by ID, stops at the first one it cannot find, and either returns
 * a binding over a FrameLayout root or throws an exception naming the missing ID. A binding's
 * fields are final and are set only after every lookup succeeded, so none of them is null.
 */
package net.belbetec.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.belbetec.app.widget.WebImageView;
import net.belbetec.lib.R;

public final class BannerItemViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final WebImageView bannerIcon;

  @NonNull
  public final WebImageView bannerImage;

  @NonNull
  public final AppCompatTextView bannerSubtitle;

  @NonNull
  public final AppCompatTextView bannerTitle;

  @NonNull
  public final FrameLayout contentData;

  /**
   * Private, so instances come only from bind, which passes in views it has already checked for
   * null.
   */
  private BannerItemViewBinding(@NonNull FrameLayout rootView, @NonNull WebImageView bannerIcon,
      @NonNull WebImageView bannerImage, @NonNull AppCompatTextView bannerSubtitle,
      @NonNull AppCompatTextView bannerTitle, @NonNull FrameLayout contentData) {
    this.rootView = rootView;
    this.bannerIcon = bannerIcon;
    this.bannerImage = bannerImage;
    this.bannerSubtitle = bannerSubtitle;
    this.bannerTitle = bannerTitle;
    this.contentData = contentData;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BannerItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and does not attach, so the returned root is detached and was not given
    // layout params by any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BannerItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false here, so a parent only supplies layout params and inflate
    // returns the layout's own root rather than the parent. Attaching is a separate addView call.
    // With attachToParent true and a null parent, that call throws NullPointerException.
    View root = inflater.inflate(R.layout.banner_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BannerItemViewBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to report its ID.
    int id;
    missingId: {
      id = R.id.banner_icon;
      WebImageView bannerIcon = ViewBindings.findChildViewById(rootView, id);
      if (bannerIcon == null) {
        break missingId;
      }

      id = R.id.banner_image;
      WebImageView bannerImage = ViewBindings.findChildViewById(rootView, id);
      if (bannerImage == null) {
        break missingId;
      }

      id = R.id.banner_subtitle;
      AppCompatTextView bannerSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (bannerSubtitle == null) {
        break missingId;
      }

      id = R.id.banner_title;
      AppCompatTextView bannerTitle = ViewBindings.findChildViewById(rootView, id);
      if (bannerTitle == null) {
        break missingId;
      }

      id = R.id.content_data;
      FrameLayout contentData = ViewBindings.findChildViewById(rootView, id);
      if (contentData == null) {
        break missingId;
      }

      // Reached only when all five lookups returned non-null. The cast throws ClassCastException
      // if the view passed to bind is not a FrameLayout.
      return new BannerItemViewBinding((FrameLayout) rootView, bannerIcon, bannerImage,
          bannerSubtitle, bannerTitle, contentData);
    }
    // id still holds the ID that failed, because each step assigns it before its lookup. For
    // example, if banner_icon is found but banner_image is not, the message names banner_image in
    // the resource-name form package:id/banner_image.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
