/*
 * Binds the live_epg_page_item layout, a LinearLayout root holding five required children: a
 * ProgressBar, three AppCompatTextViews and a WebImageView thumbnail. The inflate overloads create
 * the root and delegate to bind. bind resolves the five children in a fixed order and either
 * returns a binding holding all of them or throws an exception naming the first missing ID.
 */
package net.belbetec.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.belbetec.app.widget.WebImageView;
import net.belbetec.lib.R;

public final class LiveEpgPageItemBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ProgressBar channelProgress;

  public final AppCompatTextView liveEpgItemHeaderTitle;

  public final WebImageView liveEpgItemThumbnail;

  public final AppCompatTextView liveEpgItemTime;

  public final AppCompatTextView liveEpgItemTitle;

  private LiveEpgPageItemBinding(LinearLayout rootView, ProgressBar channelProgress,
      AppCompatTextView liveEpgItemHeaderTitle, WebImageView liveEpgItemThumbnail,
      AppCompatTextView liveEpgItemTime, AppCompatTextView liveEpgItemTitle) {
    this.rootView = rootView;
    this.channelProgress = channelProgress;
    this.liveEpgItemHeaderTitle = liveEpgItemHeaderTitle;
    this.liveEpgItemThumbnail = liveEpgItemThumbnail;
    this.liveEpgItemTime = liveEpgItemTime;
    this.liveEpgItemTitle = liveEpgItemTitle;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static LiveEpgPageItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LiveEpgPageItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflation never attaches by itself; the parent only shapes layout params, and addView below
    // does the attaching, which needs a non-null parent.
    View root = inflater.inflate(R.layout.live_epg_page_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LiveEpgPageItemBinding bind(View rootView) {
    int id;
    // If, say, channel_progress is present but live_epg_item_header_title is absent, id is left at
    // the header title's ID when the break jumps out. The thumbnail, time and title lookups are
    // then never run.
    missingId: {
      id = R.id.channel_progress;
      ProgressBar channelProgress = ViewBindings.findChildViewById(rootView, id);
      if (channelProgress == null) {
        break missingId;
      }

      id = R.id.live_epg_item_header_title;
      AppCompatTextView liveEpgItemHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (liveEpgItemHeaderTitle == null) {
        break missingId;
      }

      id = R.id.live_epg_item_thumbnail;
      WebImageView liveEpgItemThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (liveEpgItemThumbnail == null) {
        break missingId;
      }

      id = R.id.live_epg_item_time;
      AppCompatTextView liveEpgItemTime = ViewBindings.findChildViewById(rootView, id);
      if (liveEpgItemTime == null) {
        break missingId;
      }

      id = R.id.live_epg_item_title;
      AppCompatTextView liveEpgItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (liveEpgItemTitle == null) {
        break missingId;
      }

      // Reached only when all five lookups returned non-null; the cast requires the root to be a
      // LinearLayout.
      return new LiveEpgPageItemBinding((LinearLayout) rootView, channelProgress,
          liveEpgItemHeaderTitle, liveEpgItemThumbnail, liveEpgItemTime, liveEpgItemTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
