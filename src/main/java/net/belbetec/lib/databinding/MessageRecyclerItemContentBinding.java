/*
 * Binds the message_recycler_item_content layout, a FrameLayout root with ten required children:
 * two TextViews, a LinearLayout, three AppCompatTextViews, two ProgressBars and two
 * RelativeLayouts. It is reached on its own through inflate, or nested inside
 * MessageRecyclerItemBinding, which passes its smContentView child to bind. By either route, bind
 * resolves every child or throws.
 */
package net.belbetec.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.belbetec.lib.R;

public final class MessageRecyclerItemContentBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; when this binding is nested, this is the existing smContentView
   * child of the item layout, not a freshly inflated view.
   */
  private final FrameLayout rootView;

  public final TextView btnMoreItems;

  public final TextView btnRecentItems;

  public final LinearLayout linearLayout4;

  public final AppCompatTextView messageRecyclerItemDate;

  public final AppCompatTextView messageRecyclerItemDescription;

  public final AppCompatTextView messageRecyclerItemTitle;

  public final ProgressBar progressMoreItems;

  public final ProgressBar progressRecentItems;

  public final RelativeLayout rlBack;

  public final RelativeLayout rlBack2;

  private MessageRecyclerItemContentBinding(FrameLayout rootView, TextView btnMoreItems,
      TextView btnRecentItems, LinearLayout linearLayout4, AppCompatTextView messageRecyclerItemDate,
      AppCompatTextView messageRecyclerItemDescription,
      AppCompatTextView messageRecyclerItemTitle, ProgressBar progressMoreItems,
      ProgressBar progressRecentItems, RelativeLayout rlBack, RelativeLayout rlBack2) {
    this.rootView = rootView;
    this.btnMoreItems = btnMoreItems;
    this.btnRecentItems = btnRecentItems;
    this.linearLayout4 = linearLayout4;
    this.messageRecyclerItemDate = messageRecyclerItemDate;
    this.messageRecyclerItemDescription = messageRecyclerItemDescription;
    this.messageRecyclerItemTitle = messageRecyclerItemTitle;
    this.progressMoreItems = progressMoreItems;
    this.progressRecentItems = progressRecentItems;
    this.rlBack = rlBack;
    this.rlBack2 = rlBack2;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static MessageRecyclerItemContentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MessageRecyclerItemContentBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout params during inflation; attaching is done by
    // addView below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.message_recycler_item_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MessageRecyclerItemContentBinding bind(View rootView) {
    int id;
    // The ten lookups run in a fixed order, btn_more_items first and rl_back2 last, and each sets
    // id before searching. The first null result breaks out with id still on that view, so with
    // both rl_back and rl_back2 missing only rl_back is reported.
    missingId: {
      id = R.id.btn_more_items;
      TextView btnMoreItems = ViewBindings.findChildViewById(rootView, id);
      if (btnMoreItems == null) {
        break missingId;
      }

      id = R.id.btn_recent_items;
      TextView btnRecentItems = ViewBindings.findChildViewById(rootView, id);
      if (btnRecentItems == null) {
        break missingId;
      }

      id = R.id.linearLayout4;
      LinearLayout linearLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout4 == null) {
        break missingId;
      }

      id = R.id.message_recycler_item_date;
      AppCompatTextView messageRecyclerItemDate = ViewBindings.findChildViewById(rootView, id);
      if (messageRecyclerItemDate == null) {
        break missingId;
      }

      id = R.id.message_recycler_item_description;
      AppCompatTextView messageRecyclerItemDescription = ViewBindings.findChildViewById(rootView, id);
      if (messageRecyclerItemDescription == null) {
        break missingId;
      }

      id = R.id.message_recycler_item_title;
      AppCompatTextView messageRecyclerItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (messageRecyclerItemTitle == null) {
        break missingId;
      }

      id = R.id.progress_more_items;
      ProgressBar progressMoreItems = ViewBindings.findChildViewById(rootView, id);
      if (progressMoreItems == null) {
        break missingId;
      }

      id = R.id.progress_recent_items;
      ProgressBar progressRecentItems = ViewBindings.findChildViewById(rootView, id);
      if (progressRecentItems == null) {
        break missingId;
      }

      id = R.id.rl_back;
      RelativeLayout rlBack = ViewBindings.findChildViewById(rootView, id);
      if (rlBack == null) {
        break missingId;
      }

      id = R.id.rl_back2;
      RelativeLayout rlBack2 = ViewBindings.findChildViewById(rootView, id);
      if (rlBack2 == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded; the cast requires the root, or the
      // smContentView child in the nested case, to be a FrameLayout.
      return new MessageRecyclerItemContentBinding((FrameLayout) rootView, btnMoreItems,
          btnRecentItems, linearLayout4, messageRecyclerItemDate, messageRecyclerItemDescription,
          messageRecyclerItemTitle, progressMoreItems, progressRecentItems, rlBack, rlBack2);
    }
    // Runs only after a break and builds the message from the resource name of id. The exception
    // type is NullPointerException even though the cause is a missing view, so code catching
    // failures here should expect that type.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
