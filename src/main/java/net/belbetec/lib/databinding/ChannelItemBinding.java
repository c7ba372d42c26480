/*
 * Binds channel_item, a LinearLayout row with a channel logo and number, a RecyclerView column and
 * an included progress layout. bind reuses the root as channelContainer, finds the other views by
 * id, and wraps the included layout's root in its own LayoutProgressMiniBinding so its inner views
 * are reached through the progressBar field. A missing id among those looked up here ends in one
 * NullPointerException naming that id.
 */
package net.belbetec.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.belbetec.app.widget.WebImageView;
import net.belbetec.lib.R;

public final class ChannelItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout channelContainer;

  @NonNull
  public final WebImageView channelLogo;

  @NonNull
  public final AppCompatTextView channelNumber;

  @NonNull
  public final RecyclerView programColumn;

  /**
   * A nested binding rather than a plain view: callers reach the progress layout's views through
   * it.
   */
  @NonNull
  public final LayoutProgressMiniBinding progressBar;

  private ChannelItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout channelContainer, @NonNull WebImageView channelLogo,
      @NonNull AppCompatTextView channelNumber, @NonNull RecyclerView programColumn,
      @NonNull LayoutProgressMiniBinding progressBar) {
    this.rootView = rootView;
    this.channelContainer = channelContainer;
    this.channelLogo = channelLogo;
    this.channelNumber = channelNumber;
    this.programColumn = programColumn;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChannelItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChannelItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.channel_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChannelItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root serves as channelContainer; a root that is not a LinearLayout fails here with
      // ClassCastException.
      LinearLayout channelContainer = (LinearLayout) rootView;

      id = R.id.channel_logo;
      WebImageView channelLogo = ViewBindings.findChildViewById(rootView, id);
      if (channelLogo == null) {
        break missingId;
      }

      id = R.id.channel_number;
      AppCompatTextView channelNumber = ViewBindings.findChildViewById(rootView, id);
      if (channelNumber == null) {
        break missingId;
      }

      id = R.id.program_column;
      // Only the RecyclerView itself is bound; no adapter or layout manager is set here.
      RecyclerView programColumn = ViewBindings.findChildViewById(rootView, id);
      if (programColumn == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      // Found as a plain View because it is the root of an included layout, which the next step
      // binds.
      View progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }
      // Runs only after the included root is found; any failure raised inside this call comes from
      // LayoutProgressMiniBinding.bind, not from this method's missing-id path.
      LayoutProgressMiniBinding binding_progressBar = LayoutProgressMiniBinding.bind(progressBar);

      return new ChannelItemBinding((LinearLayout) rootView, channelContainer, channelLogo,
          channelNumber, programColumn, binding_progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
