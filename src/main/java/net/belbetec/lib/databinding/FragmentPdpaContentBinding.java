/*
 * Collects typed references to the views of the fragment_pdpa_content layout: a back button, a
 * WebView and a title text view, all required. inflate creates the view tree and passes it to
 * bind. bind looks up the three ids in order and throws a NullPointerException naming the first
 * that is missing. There are no optional views, so every field is non-null once construction
 * succeeds.
 */
package net.belbetec.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.belbetec.lib.R;

public final class FragmentPdpaContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final WebView pdpaWebView;

  @NonNull
  public final TextView titleTextView;

  private FragmentPdpaContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton backButton, @NonNull WebView pdpaWebView,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.pdpaWebView = pdpaWebView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPdpaContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPdpaContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false the parent only supplies layout parameters for the root. A null
    // parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.fragment_pdpa_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPdpaContentBinding bind(@NonNull View rootView) {
    int id;
    // A break skips the return, and id still holds the failed lookup, which the throw below turns
    // into a resource name.
    missingId: {
      id = R.id.back_button;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.pdpaWebView;
      WebView pdpaWebView = ViewBindings.findChildViewById(rootView, id);
      if (pdpaWebView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // Casts the root to ConstraintLayout, so bind accepts only a root of that class and throws
      // ClassCastException otherwise.
      return new FragmentPdpaContentBinding((ConstraintLayout) rootView, backButton, pdpaWebView,
          titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
