/*
 * Holds the two LinearLayout containers and two TextViews of the
 * player_bottom_sheet_dialog_layout, all found under its LinearLayout root. Callers either inflate
 * the layout, which calls bind on the new root, or call bind on a root they already have. bind
 * checks the four ids in a fixed order and throws a NullPointerException naming the first missing
 * one.
 */
package net.belbetec.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.belbetec.lib.R;

public final class PlayerBottomSheetDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout playerBottomSheetAudioButton;

  @NonNull
  public final TextView playerBottomSheetAudioText;

  @NonNull
  public final TextView playerBottomSheetBitrateText;

  @NonNull
  public final LinearLayout playerBottomSheetQualityButton;

  /**
   * Private; bind is the only caller, and it passes views it has already null-checked.
   */
  private PlayerBottomSheetDialogLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout playerBottomSheetAudioButton,
      @NonNull TextView playerBottomSheetAudioText,
      @NonNull TextView playerBottomSheetBitrateText,
      @NonNull LinearLayout playerBottomSheetQualityButton) {
    this.rootView = rootView;
    this.playerBottomSheetAudioButton = playerBottomSheetAudioButton;
    this.playerBottomSheetAudioText = playerBottomSheetAudioText;
    this.playerBottomSheetBitrateText = playerBottomSheetBitrateText;
    this.playerBottomSheetQualityButton = playerBottomSheetQualityButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerBottomSheetDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerBottomSheetDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation does not attach; parent only supplies layout params, and addView below attaches
    // the root when attachToParent is true.
    View root = inflater.inflate(R.layout.player_bottom_sheet_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a LinearLayout; it is cast only after all four lookups succeed.
   */
  @NonNull
  public static PlayerBottomSheetDialogLayoutBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.player_bottom_sheet_audio_button;
      LinearLayout playerBottomSheetAudioButton = ViewBindings.findChildViewById(rootView, id);
      if (playerBottomSheetAudioButton == null) {
        break missingId;
      }

      id = R.id.player_bottom_sheet_audio_text;
      TextView playerBottomSheetAudioText = ViewBindings.findChildViewById(rootView, id);
      if (playerBottomSheetAudioText == null) {
        break missingId;
      }

      id = R.id.player_bottom_sheet_bitrate_text;
      TextView playerBottomSheetBitrateText = ViewBindings.findChildViewById(rootView, id);
      if (playerBottomSheetBitrateText == null) {
        break missingId;
      }

      // Example: with audio_text present but bitrate_text and quality_button both absent, the
      // break happens at bitrate_text, so quality_button is never looked up or reported.
      id = R.id.player_bottom_sheet_quality_button;
      LinearLayout playerBottomSheetQualityButton = ViewBindings.findChildViewById(rootView, id);
      if (playerBottomSheetQualityButton == null) {
        break missingId;
      }

      return new PlayerBottomSheetDialogLayoutBinding((LinearLayout) rootView,
          playerBottomSheetAudioButton, playerBottomSheetAudioText, playerBottomSheetBitrateText,
          playerBottomSheetQualityButton);
    }
    // id holds the id of the failed lookup, and getResourceName turns it into a readable name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
