/*
 * Holds typed references to the nineteen required child views of the fullscreen ad layout, all
 * under a RelativeLayout root. It has the same sixteen views as the main ad binding and adds
 * buttonFullScr, layerFullScr and midrollTextProgressView. inflate() builds the tree and hands its
 * root to bind(), which finds each view by id. A returned binding has no null field, and a missing
 * id ends in a NullPointerException naming it.
 */
package net.belbetec.advertising.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

public final class AdvertisingViewFullscreenBinding implements ViewBinding {
  /**
   * Exposed only through getRoot(); it is the same view that was passed to bind().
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

  /**
   * Typed as Button, so the view with id button_full_scr must be a Button or a subclass, or bind()
   * fails with ClassCastException.
   */
  @NonNull
  public final Button buttonFullScr;

  @NonNull
  public final FrameLayout frameCountAdvert;

  @NonNull
  public final FrameLayout layerFullScr;

  /**
   * Separate from textProgressView; both must be present for bind() to succeed.
   */
  @NonNull
  public final TextView midrollTextProgressView;

  /**
   * Typed as ProgressAdLayout, so the view with this id in the layout must be that class or a
   * subclass, or bind() fails with a ClassCastException.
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
   * Private, so instances come only from bind(), which has already checked every argument against
   * null.
   */
  private AdvertisingViewFullscreenBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatTextView advertisingAdTextView, @NonNull FrameLayout advertisingAdView,
      @NonNull LinearLayout advertisingBtnMuteUnmute, @NonNull LinearLayout advertisingBtnOpenWebsite,
      @NonNull AppCompatTextView advertisingBtnOpenWebsiteText,
      @NonNull RelativeLayout advertisingBtnSkip, @NonNull AppCompatTextView advertisingBtnSkipText,
      @NonNull RelativeLayout advertisingControls, @NonNull AppCompatImageView advertisingImgBackdrop,
      @NonNull LinearLayout advertisingLayoutSkip, @NonNull AppCompatTextView advertisingTextOrder,
      @NonNull Button buttonFullScr, @NonNull FrameLayout frameCountAdvert,
      @NonNull FrameLayout layerFullScr, @NonNull TextView midrollTextProgressView,
      @NonNull ProgressAdLayout progressLayout, @NonNull AppCompatImageView selectorVol,
      @NonNull ImageView separatorDot, @NonNull TextView textProgressView) {
    // Each field is assigned once here and never reassigned, so all references stay tied to the
    // tree that bind() searched.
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
    this.buttonFullScr = buttonFullScr;
    this.frameCountAdvert = frameCountAdvert;
    this.layerFullScr = layerFullScr;
    this.midrollTextProgressView = midrollTextProgressView;
    this.progressLayout = progressLayout;
    this.selectorVol = selectorVol;
    this.separatorDot = separatorDot;
    this.textProgressView = textProgressView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the root passed to bind(), typed as RelativeLayout to match the cast made there.
    return rootView;
  }

  @NonNull
  public static AdvertisingViewFullscreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent: the view is inflated detached and is not added anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdvertisingViewFullscreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the layout's own root rather than parent, which
    // bind() requires; attaching is done by hand below.
    View root = inflater.inflate(R.layout.advertising_view_fullscreen, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here, so callers must
      // supply a parent to attach.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdvertisingViewFullscreenBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which goes into the error message.
    int id;
    missingId: {
      // Lookups run in alphabetical order of id name and stop at the first miss; with both
      // button_full_scr and text_progress_view absent, only button_full_scr is named in the
      // message.
      id = R.id.advertising_ad_text_view;
      // findChildViewById is generic, so a view found with this id but of another type fails with
      // ClassCastException on assignment rather than with the missing-view message.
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

      // button_full_scr falls between advertising_text_order and frame_count_advert in the
      // alphabetical order, so the extra views are interleaved with the shared ones rather than
      // checked last.
      id = R.id.button_full_scr;
      Button buttonFullScr = ViewBindings.findChildViewById(rootView, id);
      if (buttonFullScr == null) {
        break missingId;
      }

      id = R.id.frame_count_advert;
      FrameLayout frameCountAdvert = ViewBindings.findChildViewById(rootView, id);
      if (frameCountAdvert == null) {
        break missingId;
      }

      id = R.id.layer_full_scr;
      FrameLayout layerFullScr = ViewBindings.findChildViewById(rootView, id);
      if (layerFullScr == null) {
        break missingId;
      }

      id = R.id.midroll_text_progress_view;
      TextView midrollTextProgressView = ViewBindings.findChildViewById(rootView, id);
      if (midrollTextProgressView == null) {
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
      // text_progress_view is the last lookup; a failure here means all eighteen earlier views
      // were found.
      TextView textProgressView = ViewBindings.findChildViewById(rootView, id);
      if (textProgressView == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups succeeded; the root is cast to RelativeLayout, so a
      // different root type throws ClassCastException.
      return new AdvertisingViewFullscreenBinding((RelativeLayout) rootView, advertisingAdTextView,
          advertisingAdView, advertisingBtnMuteUnmute, advertisingBtnOpenWebsite,
          advertisingBtnOpenWebsiteText, advertisingBtnSkip, advertisingBtnSkipText,
          advertisingControls, advertisingImgBackdrop, advertisingLayoutSkip, advertisingTextOrder,
          buttonFullScr, frameCountAdvert, layerFullScr, midrollTextProgressView, progressLayout,
          selectorVol, separatorDot, textProgressView);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message; it can
    // itself throw if the id has no resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
