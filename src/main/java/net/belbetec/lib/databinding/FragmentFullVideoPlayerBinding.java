/*
 * Gives typed access to the views of the fragment_full_video_player layout, so callers skip
 * repeated id lookups. An instance is made either by inflate, which inflates the layout and hands
 * its root to bind, or by bind on a root that is already inflated. bind looks up each required
 * child in a fixed order and throws on the first one that is absent, so every returned instance
 * has all of its fields set. The root RelativeLayout is exposed twice, through getRoot and through
 * the container field.
 */
package net.belbetec.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.belbetec.app.widget.WebImageView;
import net.belbetec.lib.R;

public final class FragmentFullVideoPlayerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final RelativeLayout fragmentFullCastPlaceholder;

  @NonNull
  public final WebImageView fragmentFullVideoCastPlaceholderImage;

  @NonNull
  public final AppCompatTextView fragmentFullVideoCastText;

  @NonNull
  public final FrameLayout fragmentFullVideoContainer;

  /**
   * Only stores the references; bind does all the lookups and checks before it calls this.
   */
  private FragmentFullVideoPlayerBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout container, @NonNull RelativeLayout fragmentFullCastPlaceholder,
      @NonNull WebImageView fragmentFullVideoCastPlaceholderImage,
      @NonNull AppCompatTextView fragmentFullVideoCastText,
      @NonNull FrameLayout fragmentFullVideoContainer) {
    this.rootView = rootView;
    this.container = container;
    this.fragmentFullCastPlaceholder = fragmentFullCastPlaceholder;
    this.fragmentFullVideoCastPlaceholderImage = fragmentFullVideoCastPlaceholderImage;
    this.fragmentFullVideoCastText = fragmentFullVideoCastText;
    this.fragmentFullVideoContainer = fragmentFullVideoContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFullVideoPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_* attributes have no parent to produce LayoutParams, so
    // the caller must supply them when adding the view later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFullVideoPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than the parent, while the
    // parent still shapes the root's LayoutParams; attaching is then done by hand.
    View root = inflater.inflate(R.layout.fragment_full_video_player, parent, false);
    // The parent must be non-null when attachToParent is true, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFullVideoPlayerBinding bind(@NonNull View rootView) {
    // The root itself is the container view, so a root of any other type fails here with
    // ClassCastException before any child lookup.
    RelativeLayout container = (RelativeLayout) rootView;

    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the id that
    // failed, so the code after the block can name exactly that view; a complete lookup returns
    // from inside the block and never reaches the throw.
    missingId: {
      id = R.id.fragment_full_cast_placeholder;
      RelativeLayout fragmentFullCastPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (fragmentFullCastPlaceholder == null) {
        break missingId;
      }

      id = R.id.fragment_full_video_cast_placeholder_image;
      WebImageView fragmentFullVideoCastPlaceholderImage = ViewBindings.findChildViewById(rootView, id);
      if (fragmentFullVideoCastPlaceholderImage == null) {
        break missingId;
      }

      id = R.id.fragment_full_video_cast_text;
      AppCompatTextView fragmentFullVideoCastText = ViewBindings.findChildViewById(rootView, id);
      if (fragmentFullVideoCastText == null) {
        break missingId;
      }

      id = R.id.fragment_full_video_container;
      FrameLayout fragmentFullVideoContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentFullVideoContainer == null) {
        break missingId;
      }

      return new FragmentFullVideoPlayerBinding((RelativeLayout) rootView, container,
          fragmentFullCastPlaceholder, fragmentFullVideoCastPlaceholderImage,
          fragmentFullVideoCastText, fragmentFullVideoContainer);
    }
    // getResourceName turns the numeric id into its readable package:type/entry form for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
