/*
 * Binds the download_item_actions_fragment layout, a FrameLayout root holding the cancel, delete,
 * download, pause, reload and resume texts, five dividers and the resume group. inflate creates
 * the view tree and calls bind, which finds each of the twelve children by ID in a fixed order and
 * builds the binding only when every one is found. The first missing view ends the lookup with a
 * NullPointerException that names its resource. Callers then read the public final fields
 * directly.
 */
package com.net.lib_play365.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.net.lib_play365.R;

public final class DownloadItemActionsFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView delete;

  @NonNull
  public final View dividerDelete;

  @NonNull
  public final View dividerDownload;

  @NonNull
  public final View dividerPause;

  @NonNull
  public final View dividerReload;

  @NonNull
  public final View dividerResume;

  @NonNull
  public final TextView download;

  @NonNull
  public final TextView pause;

  @NonNull
  public final TextView reload;

  @NonNull
  public final TextView resume;

  /**
   * A ConstraintLayout Group, a helper that refers to other views by ID rather than drawing
   * content of its own.
   */
  @NonNull
  public final Group resumeGroup;

  private DownloadItemActionsFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull TextView cancel, @NonNull TextView delete, @NonNull View dividerDelete,
      @NonNull View dividerDownload, @NonNull View dividerPause, @NonNull View dividerReload,
      @NonNull View dividerResume, @NonNull TextView download, @NonNull TextView pause,
      @NonNull TextView reload, @NonNull TextView resume, @NonNull Group resumeGroup) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.delete = delete;
    this.dividerDelete = dividerDelete;
    this.dividerDownload = dividerDownload;
    this.dividerPause = dividerPause;
    this.dividerReload = dividerReload;
    this.dividerResume = dividerResume;
    this.download = download;
    this.pause = pause;
    this.reload = reload;
    this.resume = resume;
    this.resumeGroup = resumeGroup;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DownloadItemActionsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a parent and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DownloadItemActionsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; when attachToParent is set the root is added below, after
    // inflation, and a null parent then throws.
    View root = inflater.inflate(R.layout.download_item_actions_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DownloadItemActionsFragmentBinding bind(@NonNull View rootView) {
    // Updated before each lookup so that, after a break out of the labelled block, it still holds
    // the ID that was not found.
    int id;
    missingId: {
      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.delete;
      TextView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.divider_delete;
      View dividerDelete = ViewBindings.findChildViewById(rootView, id);
      if (dividerDelete == null) {
        break missingId;
      }

      id = R.id.divider_download;
      View dividerDownload = ViewBindings.findChildViewById(rootView, id);
      if (dividerDownload == null) {
        break missingId;
      }

      id = R.id.divider_pause;
      View dividerPause = ViewBindings.findChildViewById(rootView, id);
      if (dividerPause == null) {
        break missingId;
      }

      id = R.id.divider_reload;
      View dividerReload = ViewBindings.findChildViewById(rootView, id);
      if (dividerReload == null) {
        break missingId;
      }

      id = R.id.divider_resume;
      View dividerResume = ViewBindings.findChildViewById(rootView, id);
      if (dividerResume == null) {
        break missingId;
      }

      id = R.id.download;
      TextView download = ViewBindings.findChildViewById(rootView, id);
      if (download == null) {
        break missingId;
      }

      id = R.id.pause;
      TextView pause = ViewBindings.findChildViewById(rootView, id);
      if (pause == null) {
        break missingId;
      }

      id = R.id.reload;
      TextView reload = ViewBindings.findChildViewById(rootView, id);
      if (reload == null) {
        break missingId;
      }

      id = R.id.resume;
      TextView resume = ViewBindings.findChildViewById(rootView, id);
      if (resume == null) {
        break missingId;
      }

      id = R.id.resume_group;
      // The generic findChildViewById returns the view typed as the local variable, so a view with
      // this ID that is not a Group fails with ClassCastException here.
      Group resumeGroup = ViewBindings.findChildViewById(rootView, id);
      if (resumeGroup == null) {
        break missingId;
      }

      // Reached only after all twelve lookups succeeded; the FrameLayout cast assumes the layout's
      // root element is a FrameLayout.
      return new DownloadItemActionsFragmentBinding((FrameLayout) rootView, cancel, delete,
          dividerDelete, dividerDownload, dividerPause, dividerReload, dividerResume, download,
          pause, reload, resume, resumeGroup);
    }
    // getResourceName turns the ID into its package:type/entry name for the message; with
    // divider_pause and reload both absent, the lookup stops at divider_pause, so only it is
    // named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
