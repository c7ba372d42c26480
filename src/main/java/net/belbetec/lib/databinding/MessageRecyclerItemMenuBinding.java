/*
 * Binds the message_recycler_item_menu layout, a LinearLayout root with one required
 * AppCompatImageView child, message_recycler_item_delete. MessageRecyclerItemBinding calls bind on
 * its smMenuViewRight child only after its content part has been bound. The inflate overloads
 * serve standalone use.
 */
package net.belbetec.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.belbetec.lib.R;

public final class MessageRecyclerItemMenuBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final AppCompatImageView messageRecyclerItemDelete;

  private MessageRecyclerItemMenuBinding(LinearLayout rootView,
      AppCompatImageView messageRecyclerItemDelete) {
    this.rootView = rootView;
    this.messageRecyclerItemDelete = messageRecyclerItemDelete;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static MessageRecyclerItemMenuBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MessageRecyclerItemMenuBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent only shapes layout params during inflation; addView below attaches it, and needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.message_recycler_item_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MessageRecyclerItemMenuBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.message_recycler_item_delete;
      AppCompatImageView messageRecyclerItemDelete = ViewBindings.findChildViewById(rootView, id);
      if (messageRecyclerItemDelete == null) {
        break missingId;
      }

      return new MessageRecyclerItemMenuBinding((LinearLayout) rootView, messageRecyclerItemDelete);
    }
    // Reachable only when message_recycler_item_delete was not found, since that is the single
    // lookup, so the message always names that ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
