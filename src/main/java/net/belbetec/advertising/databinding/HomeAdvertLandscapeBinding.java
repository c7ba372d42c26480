/*
 * Binds the views of the home_advert_landscape layout to typed final fields, so callers reach the
 * ad text, skip and website buttons, mute control, backdrop, counter frame and progress bar
 * without repeated lookups. Either inflate overload builds the view tree and hands its root to
 * bind. bind resolves every required child by ID and creates the instance through the private
 * constructor. The root must be a RelativeLayout, and a missing child stops binding with an
 * exception that names it.
 */
package net.belbetec.advertising.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.belbetec.advertising.R;
import net.belbetec.advertising.progress_ad.ProgressAdLayout;

public final class HomeAdvertLandscapeBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot; typed as RelativeLayout because bind casts the
   * root to that class.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatTextView advertisingAdTextView;

  @NonNull
  public final FrameLayout advertisingAdView;

  @NonNull
  public final LinearLayout advertisingBtnMuteUnmute;

  @NonNull
  public final LinearLayout advertisingBtnOpenWebsite;

  @NonNull
  public final AppCompatTextView advertisingBtnOpenWebsiteText;

  @NonNull
  public final RelativeLayout advertisingBtnSkip;

  @NonNull
  public final AppCompatTextView advertisingBtnSkipText;

  @NonNull
  public final RelativeLayout advertisingControls;

  @NonNull
  public final AppCompatImageView advertisingImgBackdrop;

  @NonNull
  public final LinearLayout advertisingLayoutSkip;

  @NonNull
  public final AppCompatTextView advertisingTextOrder;

  @NonNull
  public final FrameLayout frameCountAdvert;

  /**
   * Custom widget from this module; if the layout holds a view of another class under this ID, the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ProgressAdLayout progressLayout;

  @NonNull
  public final AppCompatImageView selectorVol;

  @NonNull
  public final ImageView separatorDot;

  @NonNull
  public final TextView textProgressView;

  /**
   * Private, so instances come only from bind, which has already checked that every argument was
   * found and is non-null.
   */
  private HomeAdvertLandscapeBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatTextView advertisingAdTextView, @NonNull FrameLayout advertisingAdView,
      @NonNull LinearLayout advertisingBtnMuteUnmute,
      @NonNull LinearLayout advertisingBtnOpenWebsite,
      @NonNull AppCompatTextView advertisingBtnOpenWebsiteText,
      @NonNull RelativeLayout advertisingBtnSkip,
      @NonNull AppCompatTextView advertisingBtnSkipText,
      @NonNull RelativeLayout advertisingControls,
      @NonNull AppCompatImageView advertisingImgBackdrop,
      @NonNull LinearLayout advertisingLayoutSkip, @NonNull AppCompatTextView advertisingTextOrder,
      @NonNull FrameLayout frameCountAdvert, @NonNull ProgressAdLayout progressLayout,
      @NonNull AppCompatImageView selectorVol, @NonNull ImageView separatorDot,
      @NonNull TextView textProgressView) {
    this.rootView = rootView;
    this.advertisingAdTextView = advertisingAdTextView;
    this.advertisingAdView = advertisingAdView;
    this.advertisingBtnMuteUnmute = advertisingBtnMuteUnmute;
    this.advertisingBtnOpenWebsite = advertisingBtnOpenWebsite;
    this.advertisingBtnOpenWebsiteText = advertisingBtnOpenWebsiteText;
    this.advertisingBtnSkip = advertisingBtnSkip;
    this.advertisingBtnSkipText = advertisingBtnSkipText;
    this.advertisingControls = advertisingControls;
    this.advertisingImgBackdrop = advertisingImgBackdrop;
    this.advertisingLayoutSkip = advertisingLayoutSkip;
    this.advertisingTextOrder = advertisingTextOrder;
    this.frameCountAdvert = frameCountAdvert;
    this.progressLayout = progressLayout;
    this.selectorVol = selectorVol;
    this.separatorDot = separatorDot;
    this.textProgressView = textProgressView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeAdvertLandscapeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's XML layout params are not resolved against any
    // container until the caller attaches the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeAdvertLandscapeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false and adds the view afterwards, so root is the
    // layout's own root rather than the parent, which bind needs for its cast.
    View root = inflater.inflate(R.layout.home_advert_landscape, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeAdvertLandscapeBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress; after a failed lookup it still names the view that
    // was not found, which feeds the error message.
    int id;
    // Each break skips the constructor call and falls through to the exception, so only the first
    // missing view in lookup order is reported.
    missingId: {
      id = R.id.advertising_ad_text_view;
      // The search runs inside rootView's children, not on rootView itself.
      AppCompatTextView advertisingAdTextView = ViewBindings.findChildViewById(rootView, id);
      if (advertisingAdTextView == null) {
        break missingId;
      }

      id = R.id.advertising_ad_view;
      FrameLayout advertisingAdView = ViewBindings.findChildViewById(rootView, id);
      if (advertisingAdView == null) {
        break missingId;
      }

      id = R.id.advertising_btn_mute_unmute;
      LinearLayout advertisingBtnMuteUnmute = ViewBindings.findChildViewById(rootView, id);
      if (advertisingBtnMuteUnmute == null) {
        break missingId;
      }

      id = R.id.advertising_btn_open_website;
      LinearLayout advertisingBtnOpenWebsite = ViewBindings.findChildViewById(rootView, id);
      if (advertisingBtnOpenWebsite == null) {
        break missingId;
      }

      id = R.id.advertising_btn_open_website_text;
      AppCompatTextView advertisingBtnOpenWebsiteText = ViewBindings.findChildViewById(rootView, id);
      if (advertisingBtnOpenWebsiteText == null) {
        break missingId;
      }

      id = R.id.advertising_btn_skip;
      RelativeLayout advertisingBtnSkip = ViewBindings.findChildViewById(rootView, id);
      if (advertisingBtnSkip == null) {
        break missingId;
      }

      id = R.id.advertising_btn_skip_text;
      AppCompatTextView advertisingBtnSkipText = ViewBindings.findChildViewById(rootView, id);
      if (advertisingBtnSkipText == null) {
        break missingId;
      }

      id = R.id.advertising_controls;
      RelativeLayout advertisingControls = ViewBindings.findChildViewById(rootView, id);
      if (advertisingControls == null) {
        break missingId;
      }

      id = R.id.advertising_img_backdrop;
      AppCompatImageView advertisingImgBackdrop = ViewBindings.findChildViewById(rootView, id);
      if (advertisingImgBackdrop == null) {
        break missingId;
      }

      id = R.id.advertising_layout_skip;
      LinearLayout advertisingLayoutSkip = ViewBindings.findChildViewById(rootView, id);
      if (advertisingLayoutSkip == null) {
        break missingId;
      }

      id = R.id.advertising_text_order;
      AppCompatTextView advertisingTextOrder = ViewBindings.findChildViewById(rootView, id);
      if (advertisingTextOrder == null) {
        break missingId;
      }

      id = R.id.frame_count_advert;
      FrameLayout frameCountAdvert = ViewBindings.findChildViewById(rootView, id);
      if (frameCountAdvert == null) {
        break missingId;
      }

      id = R.id.progress_layout;
      ProgressAdLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      id = R.id.selector_vol;
      AppCompatImageView selectorVol = ViewBindings.findChildViewById(rootView, id);
      if (selectorVol == null) {
        break missingId;
      }

      id = R.id.separator_dot;
      ImageView separatorDot = ViewBindings.findChildViewById(rootView, id);
      if (separatorDot == null) {
        break missingId;
      }

      id = R.id.text_progress_view;
      TextView textProgressView = ViewBindings.findChildViewById(rootView, id);
      if (textProgressView == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeeded; the cast requires the layout's root
      // element to be a RelativeLayout.
      return new HomeAdvertLandscapeBinding((RelativeLayout) rootView, advertisingAdTextView,
          advertisingAdView, advertisingBtnMuteUnmute, advertisingBtnOpenWebsite,
          advertisingBtnOpenWebsiteText, advertisingBtnSkip, advertisingBtnSkipText,
          advertisingControls, advertisingImgBackdrop, advertisingLayoutSkip, advertisingTextOrder,
          frameCountAdvert, progressLayout, selectorVol, separatorDot, textProgressView);
    }
    // Example: if advertising_btn_skip is absent, id still holds R.id.advertising_btn_skip, and
    // getResourceName returns it in "package:id/advertising_btn_skip" form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces at bind time, instead of as a later null dereference on a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
