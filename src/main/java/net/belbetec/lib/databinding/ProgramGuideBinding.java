/*
 * Binds the program_guide layout to typed fields: a RelativeLayout root holding a
 * SmoothRecyclerView grid, its LinearLayout container, a ProgressBar and two RecyclerViews. Both
 * inflate overloads end in bind. bind looks up each required child by ID, then either builds the
 * binding with all five views or throws, naming the first one it could not find.
 */
package net.belbetec.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.belbetec.lib.R;
import net.belbetec.lib.gui.epg.grid.SmoothRecyclerView;

public final class ProgramGuideBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SmoothRecyclerView grid;

  @NonNull
  public final LinearLayout gridContainer;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final RecyclerView timeRow;

  @NonNull
  public final RecyclerView zeroWidthColumn;

  /**
   * Private, so instances come only from bind, and bind calls this only after every lookup has
   * returned a non-null view.
   */
  private ProgramGuideBinding(@NonNull RelativeLayout rootView, @NonNull SmoothRecyclerView grid,
      @NonNull LinearLayout gridContainer, @NonNull ProgressBar loadingProgress,
      @NonNull RecyclerView timeRow, @NonNull RecyclerView zeroWidthColumn) {
    this.rootView = rootView;
    this.grid = grid;
    this.gridContainer = gridContainer;
    this.loadingProgress = loadingProgress;
    this.timeRow = timeRow;
    this.zeroWidthColumn = zeroWidthColumn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgramGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating with attachToParent false makes the inflater return the layout root itself rather
   * than the parent, while still using parent to build layout params. Attaching is then done by
   * addView, so passing true requires a non-null parent.
   */
  @NonNull
  public static ProgramGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.program_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgramGuideBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores the ID before its lookup, so a break leaves id naming the first missing
    // view. If time_row and zero_width_column are both absent, the break fires at time_row and
    // only that name is reported.
    missingId: {
      id = R.id.grid;
      SmoothRecyclerView grid = ViewBindings.findChildViewById(rootView, id);
      if (grid == null) {
        break missingId;
      }

      id = R.id.grid_container;
      LinearLayout gridContainer = ViewBindings.findChildViewById(rootView, id);
      if (gridContainer == null) {
        break missingId;
      }

      id = R.id.loading_progress;
      ProgressBar loadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgress == null) {
        break missingId;
      }

      id = R.id.time_row;
      RecyclerView timeRow = ViewBindings.findChildViewById(rootView, id);
      if (timeRow == null) {
        break missingId;
      }

      id = R.id.zero_width_column;
      RecyclerView zeroWidthColumn = ViewBindings.findChildViewById(rootView, id);
      if (zeroWidthColumn == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a RelativeLayout.
      return new ProgramGuideBinding((RelativeLayout) rootView, grid, gridContainer,
          loadingProgress, timeRow, zeroWidthColumn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
