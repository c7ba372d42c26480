/*
 * Binds one card_program layout, whose root is a LinearLayout, to typed fields for nine descendant
 * views, including a CardView that sits inside the root rather than being the root. inflate builds
 * the tree and bind then finds every view by id in a fixed order, failing on the first one it
 * cannot find.
 */
package net.belbetec.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.belbetec.app.widget.WebImageView;
import net.belbetec.lib.R;

public final class CardProgramBinding implements ViewBinding {
  /**
   * Outer LinearLayout; the card itself is the separate cardProgram field.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WebImageView cardEpgChannelLogo;

  @NonNull
  public final LinearLayout cardEpgDateContainer;

  @NonNull
  public final AppCompatTextView cardEpgDateDay;

  @NonNull
  public final AppCompatTextView cardEpgDateMonth;

  @NonNull
  public final WebImageView cardEpgPoster;

  @NonNull
  public final LinearLayout cardEpgTextContainer;

  @NonNull
  public final AppCompatTextView cardEpgTime;

  @NonNull
  public final AppCompatTextView cardEpgTitle;

  /**
   * Unlike the movie and stream cards, this CardView is a child found by id, so the root and the
   * card are different views.
   */
  @NonNull
  public final CardView cardProgram;

  /**
   * Stores references only; no view is changed or copied.
   */
  private CardProgramBinding(@NonNull LinearLayout rootView,
      @NonNull WebImageView cardEpgChannelLogo, @NonNull LinearLayout cardEpgDateContainer,
      @NonNull AppCompatTextView cardEpgDateDay, @NonNull AppCompatTextView cardEpgDateMonth,
      @NonNull WebImageView cardEpgPoster, @NonNull LinearLayout cardEpgTextContainer,
      @NonNull AppCompatTextView cardEpgTime, @NonNull AppCompatTextView cardEpgTitle,
      @NonNull CardView cardProgram) {
    this.rootView = rootView;
    this.cardEpgChannelLogo = cardEpgChannelLogo;
    this.cardEpgDateContainer = cardEpgDateContainer;
    this.cardEpgDateDay = cardEpgDateDay;
    this.cardEpgDateMonth = cardEpgDateMonth;
    this.cardEpgPoster = cardEpgPoster;
    this.cardEpgTextContainer = cardEpgTextContainer;
    this.cardEpgTime = cardEpgTime;
    this.cardEpgTitle = cardEpgTitle;
    this.cardProgram = cardProgram;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardProgramBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating a detached tree with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardProgramBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the root is added to parent only when attachToParent is true,
    // which then requires a non-null parent.
    View root = inflater.inflate(R.layout.card_program, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardProgramBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block gives every lookup one shared exit: a break skips the return and leaves
    // id set to the view that was not found.
    missingId: {
      id = R.id.card_epg_channel_logo;
      WebImageView cardEpgChannelLogo = ViewBindings.findChildViewById(rootView, id);
      if (cardEpgChannelLogo == null) {
        break missingId;
      }

      id = R.id.card_epg_date_container;
      LinearLayout cardEpgDateContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardEpgDateContainer == null) {
        break missingId;
      }

      id = R.id.card_epg_date_day;
      AppCompatTextView cardEpgDateDay = ViewBindings.findChildViewById(rootView, id);
      if (cardEpgDateDay == null) {
        break missingId;
      }

      id = R.id.card_epg_date_month;
      AppCompatTextView cardEpgDateMonth = ViewBindings.findChildViewById(rootView, id);
      if (cardEpgDateMonth == null) {
        break missingId;
      }

      id = R.id.card_epg_poster;
      WebImageView cardEpgPoster = ViewBindings.findChildViewById(rootView, id);
      if (cardEpgPoster == null) {
        break missingId;
      }

      id = R.id.card_epg_text_container;
      LinearLayout cardEpgTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardEpgTextContainer == null) {
        break missingId;
      }

      id = R.id.card_epg_time;
      AppCompatTextView cardEpgTime = ViewBindings.findChildViewById(rootView, id);
      if (cardEpgTime == null) {
        break missingId;
      }

      id = R.id.card_epg_title;
      AppCompatTextView cardEpgTitle = ViewBindings.findChildViewById(rootView, id);
      if (cardEpgTitle == null) {
        break missingId;
      }

      id = R.id.card_program;
      // Searched for like the others, so it must be a descendant of the root carrying this id; a
      // CardView used as the root itself would not be found.
      CardView cardProgram = ViewBindings.findChildViewById(rootView, id);
      if (cardProgram == null) {
        break missingId;
      }

      // The root cast is unchecked until here: a root that is not a LinearLayout fails with
      // ClassCastException only after all nine lookups succeed.
      return new CardProgramBinding((LinearLayout) rootView, cardEpgChannelLogo,
          cardEpgDateContainer, cardEpgDateDay, cardEpgDateMonth, cardEpgPoster,
          cardEpgTextContainer, cardEpgTime, cardEpgTitle, cardProgram);
    }
    // A missing view surfaces as a NullPointerException naming the resource in package:id/name
    // form, for example ending in card_epg_time when only that id is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
