/*
 * Binds the program_item layout: a RelativeLayout root with two ExpandableTextViews, a details
 * container, a WebImageView poster, a start-time text, a button and a border view. Callers either
 * inflate, which goes through bind, or bind an existing view directly. bind checks the seven
 * children in a fixed order and fails on the first missing one. Otherwise it freezes them into
 * public final fields that are all guaranteed non-null.
 */
package net.belbetec.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.blogc.android.views.ExpandableTextView;

import net.belbetec.app.widget.WebImageView;
import net.belbetec.lib.R;

public final class ProgramItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as plain View, so the lookup accepts a view of any class under this ID.
   */
  @NonNull
  public final View border;

  @NonNull
  public final ExpandableTextView program;

  @NonNull
  public final ExpandableTextView programDescr;

  @NonNull
  public final LinearLayout programDetailsContainer;

  @NonNull
  public final WebImageView programPoster;

  @NonNull
  public final AppCompatTextView programStartTime;

  @NonNull
  public final AppCompatButton showChannelVideo;

  /**
   * Reached only through bind once all seven lookups succeed, which is what lets every field be
   * marked non-null.
   */
  private ProgramItemBinding(@NonNull RelativeLayout rootView, @NonNull View border,
      @NonNull ExpandableTextView program, @NonNull ExpandableTextView programDescr,
      @NonNull LinearLayout programDetailsContainer, @NonNull WebImageView programPoster,
      @NonNull AppCompatTextView programStartTime, @NonNull AppCompatButton showChannelVideo) {
    this.rootView = rootView;
    this.border = border;
    this.program = program;
    this.programDescr = programDescr;
    this.programDetailsContainer = programDetailsContainer;
    this.programPoster = programPoster;
    this.programStartTime = programStartTime;
    this.showChannelVideo = showChannelVideo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgramItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater gets the parent only for layout params and is told not to attach, so it returns
   * the item root that bind expects. A true attachToParent with a null parent fails at addView.
   */
  @NonNull
  public static ProgramItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.program_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgramItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Breaking out of this labeled block skips the constructor and lands on the error path, with
    // id still set to the lookup that failed. With program_poster missing, the first four lookups
    // pass and the message names program_poster.
    missingId: {
      id = R.id.border;
      View border = ViewBindings.findChildViewById(rootView, id);
      if (border == null) {
        break missingId;
      }

      id = R.id.program;
      ExpandableTextView program = ViewBindings.findChildViewById(rootView, id);
      if (program == null) {
        break missingId;
      }

      id = R.id.program_descr;
      ExpandableTextView programDescr = ViewBindings.findChildViewById(rootView, id);
      if (programDescr == null) {
        break missingId;
      }

      id = R.id.program_details_container;
      LinearLayout programDetailsContainer = ViewBindings.findChildViewById(rootView, id);
      if (programDetailsContainer == null) {
        break missingId;
      }

      id = R.id.program_poster;
      WebImageView programPoster = ViewBindings.findChildViewById(rootView, id);
      if (programPoster == null) {
        break missingId;
      }

      id = R.id.program_start_time;
      AppCompatTextView programStartTime = ViewBindings.findChildViewById(rootView, id);
      if (programStartTime == null) {
        break missingId;
      }

      id = R.id.show_channel_video;
      AppCompatButton showChannelVideo = ViewBindings.findChildViewById(rootView, id);
      if (showChannelVideo == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new ProgramItemBinding((RelativeLayout) rootView, border, program, programDescr,
          programDetailsContainer, programPoster, programStartTime, showChannelVideo);
    }
    // Resources.getResourceName turns the numeric ID into its package:type/entry name for the
    // message. The failure surfaces as an unchecked NullPointerException, so callers are not
    // forced to catch it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
