/*
 * Binds the message_recycler_item layout, whose SwipeHorizontalMenuLayout root holds two child
 * parts: the content view and the right-hand menu view. Instead of exposing those children as
 * plain views, bind hands each one to the matching sub-binding's bind. The fields therefore give
 * nested typed access to the views inside both parts, and a missing view at either level throws.
 */
package net.belbetec.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tubb.smrv.SwipeHorizontalMenuLayout;

import net.belbetec.lib.R;

public final class MessageRecyclerItemBinding implements ViewBinding {
  private final SwipeHorizontalMenuLayout rootView;

  public final MessageRecyclerItemContentBinding smContentView;

  public final MessageRecyclerItemMenuBinding smMenuViewRight;

  private MessageRecyclerItemBinding(SwipeHorizontalMenuLayout rootView,
      MessageRecyclerItemContentBinding smContentView,
      MessageRecyclerItemMenuBinding smMenuViewRight) {
    this.rootView = rootView;
    this.smContentView = smContentView;
    this.smMenuViewRight = smMenuViewRight;
  }

  @Override
  public SwipeHorizontalMenuLayout getRoot() {
    return rootView;
  }

  public static MessageRecyclerItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MessageRecyclerItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.message_recycler_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MessageRecyclerItemBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.smContentView;
      View smContentView = ViewBindings.findChildViewById(rootView, id);
      if (smContentView == null) {
        break missingId;
      }
      // The child binding runs its own checks, so a view missing inside the content part throws
      // from MessageRecyclerItemContentBinding.bind with that inner ID before smMenuViewRight is
      // even looked up.
      MessageRecyclerItemContentBinding binding_smContentView = MessageRecyclerItemContentBinding.bind(smContentView);

      id = R.id.smMenuViewRight;
      View smMenuViewRight = ViewBindings.findChildViewById(rootView, id);
      if (smMenuViewRight == null) {
        break missingId;
      }
      MessageRecyclerItemMenuBinding binding_smMenuViewRight = MessageRecyclerItemMenuBinding.bind(smMenuViewRight);

      // Both nested bindings refer to views inside this root's tree; the cast requires the root to
      // be a SwipeHorizontalMenuLayout.
      return new MessageRecyclerItemBinding((SwipeHorizontalMenuLayout) rootView,
          binding_smContentView, binding_smMenuViewRight);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
