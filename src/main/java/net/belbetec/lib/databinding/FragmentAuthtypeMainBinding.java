/*
 * Binds the fragment_authtype_main layout, a ConstraintLayout root holding several buttons, text
 * views and a plain separator view, into one object of non-null fields. inflate creates the view
 * tree and passes it to bind; bind can also wrap a tree inflated elsewhere. bind searches the
 * eight IDs in a fixed order, returning the binding when all are present and otherwise throwing a
 * NullPointerException that names the first ID not found.
 */
package net.belbetec.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.belbetec.lib.R;

public final class FragmentAuthtypeMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button guestLoginButton;

  @NonNull
  public final Button loginButton;

  @NonNull
  public final Button ppButton;

  @NonNull
  public final View separatorView;

  @NonNull
  public final TextView tcAndTextView;

  @NonNull
  public final Button tcButton;

  @NonNull
  public final TextView tcTextView;

  @NonNull
  public final TextView welcomeTextView;

  /**
   * Private, so every instance comes from bind after all eight lookups succeed.
   */
  private FragmentAuthtypeMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button guestLoginButton, @NonNull Button loginButton, @NonNull Button ppButton,
      @NonNull View separatorView, @NonNull TextView tcAndTextView, @NonNull Button tcButton,
      @NonNull TextView tcTextView, @NonNull TextView welcomeTextView) {
    this.rootView = rootView;
    this.guestLoginButton = guestLoginButton;
    this.loginButton = loginButton;
    this.ppButton = ppButton;
    this.separatorView = separatorView;
    this.tcAndTextView = tcAndTextView;
    this.tcButton = tcButton;
    this.tcTextView = tcTextView;
    this.welcomeTextView = welcomeTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAuthtypeMainBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the new view stays detached from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAuthtypeMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Kept unattached so the parent only supplies layout params; it is added below only on
    // request.
    View root = inflater.inflate(R.layout.fragment_authtype_main, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAuthtypeMainBinding bind(@NonNull View rootView) {
    // Holds the ID of the current lookup so the code after the labeled block can name the missing
    // one.
    int id;
    missingId: {
      id = R.id.guestLoginButton;
      // Lookups run in this order; if several views are missing, only the earliest one here is
      // reported.
      Button guestLoginButton = ViewBindings.findChildViewById(rootView, id);
      if (guestLoginButton == null) {
        break missingId;
      }

      id = R.id.loginButton;
      Button loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.ppButton;
      Button ppButton = ViewBindings.findChildViewById(rootView, id);
      if (ppButton == null) {
        break missingId;
      }

      id = R.id.separatorView;
      // Typed only as View, so any widget class with this ID is accepted.
      View separatorView = ViewBindings.findChildViewById(rootView, id);
      if (separatorView == null) {
        break missingId;
      }

      id = R.id.tcAndTextView;
      TextView tcAndTextView = ViewBindings.findChildViewById(rootView, id);
      if (tcAndTextView == null) {
        break missingId;
      }

      id = R.id.tcButton;
      Button tcButton = ViewBindings.findChildViewById(rootView, id);
      if (tcButton == null) {
        break missingId;
      }

      id = R.id.tcTextView;
      TextView tcTextView = ViewBindings.findChildViewById(rootView, id);
      if (tcTextView == null) {
        break missingId;
      }

      id = R.id.welcomeTextView;
      TextView welcomeTextView = ViewBindings.findChildViewById(rootView, id);
      if (welcomeTextView == null) {
        break missingId;
      }

      // The cast requires the view given to bind to be a ConstraintLayout, otherwise
      // ClassCastException is thrown.
      return new FragmentAuthtypeMainBinding((ConstraintLayout) rootView, guestLoginButton,
          loginButton, ppButton, separatorView, tcAndTextView, tcButton, tcTextView,
          welcomeTextView);
    }
    // Turns the numeric ID into its resource name so the error shows which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
