/*
 * Wraps the player_status_view_include layout, whose root is itself the only bound view, a
 * FloatingActionMenu. bind does no id lookups. It null-checks the root and casts it, so the
 * binding's root and its single field are the same object.
 */
package net.belbetec.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.belbetec.lib.R;
import net.belbetec.lib.gui.common.fab.FloatingActionMenu;

public final class PlayerStatusViewIncludeBinding implements ViewBinding {
  @NonNull
  private final FloatingActionMenu rootView;

  @NonNull
  public final FloatingActionMenu videoControllerPlayerStatsButton;

  private PlayerStatusViewIncludeBinding(@NonNull FloatingActionMenu rootView,
      @NonNull FloatingActionMenu videoControllerPlayerStatsButton) {
    this.rootView = rootView;
    this.videoControllerPlayerStatsButton = videoControllerPlayerStatsButton;
  }

  @Override
  @NonNull
  public FloatingActionMenu getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerStatusViewIncludeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerStatusViewIncludeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation is detached; parent supplies layout params and is attached to only on request.
    View root = inflater.inflate(R.layout.player_status_view_include, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerStatusViewIncludeBinding bind(@NonNull View rootView) {
    // With no lookup to fail first, this check makes a null root throw NullPointerException with
    // the parameter name as its message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any type other than FloatingActionMenu throws ClassCastException here.
    FloatingActionMenu videoControllerPlayerStatsButton = (FloatingActionMenu) rootView;

    return new PlayerStatusViewIncludeBinding((FloatingActionMenu) rootView,
        videoControllerPlayerStatsButton);
  }
}
