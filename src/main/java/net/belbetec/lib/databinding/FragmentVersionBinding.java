/*
 * Binds the version screen, whose only required part is the root view. bind has no missing-view
 * error path: the update container is optional and is wrapped in a VersionViewBinding only when it
 * is found. updateMainContainer is simply the root view itself.
 */
package net.belbetec.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.belbetec.lib.R;

public final class FragmentVersionBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Null when no view with R.id.update_container is found under the root, so callers must check it
   * before use.
   */
  @Nullable
  public final VersionViewBinding updateContainer;

  @NonNull
  public final View updateMainContainer;

  private FragmentVersionBinding(@NonNull View rootView,
      @Nullable VersionViewBinding updateContainer, @NonNull View updateMainContainer) {
    this.rootView = rootView;
    this.updateContainer = updateContainer;
    this.updateMainContainer = updateMainContainer;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Typed as a plain View because this binding fixes no particular root class.
    return rootView;
  }

  @NonNull
  public static FragmentVersionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVersionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_version, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVersionBinding bind(@NonNull View rootView) {
    // The update container is optional; the root view itself is the main container.
    View updateContainer = ViewBindings.findChildViewById(rootView, R.id.update_container);
    // The nested binding is built only when the container was found; otherwise the field stays
    // null.
    VersionViewBinding binding_updateContainer = updateContainer == null ? null : VersionViewBinding.bind(updateContainer);
    View updateMainContainer = rootView;

    return new FragmentVersionBinding((View) rootView, binding_updateContainer,
        updateMainContainer);
  }
}
