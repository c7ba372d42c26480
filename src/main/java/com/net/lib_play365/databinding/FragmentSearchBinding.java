/*
 * Binds the fragment_search layout, a CoordinatorLayout root with an app bar, a search input row,
 * two RecyclerViews, a clickable frame and a no-results text. inflate inflates the layout and
 * passes it to bind. bind resolves all nine children by id in field order and builds the binding
 * only when every one exists. Otherwise it throws, naming the first id that is missing. None of
 * the fields is the root itself, so the CoordinatorLayout is reachable only through getRoot.
 */
package com.net.lib_play365.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.net.lib_play365.R;

public final class FragmentSearchBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout abbBarLayout;

  @NonNull
  public final FrameLayout frameClick;

  /**
   * menuButton and searchButton are image views rather than buttons, and nothing here attaches
   * click handling to them.
   */
  @NonNull
  public final AppCompatImageView menuButton;

  /**
   * recyclerView and rvSuggestions share a type and differ only by id (R.id.recyclerView and
   * R.id.rv_suggestions). Swapping them in the constructor call would still compile.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RecyclerView rvSuggestions;

  @NonNull
  public final AppCompatImageView searchButton;

  @NonNull
  public final LinearLayoutCompat searchContainer;

  @NonNull
  public final TextInputEditText searchField;

  @NonNull
  public final TextView tvNoSearchResults;

  /**
   * The constructor is private, and bind calls it only after all nine lookups return non-null.
   */
  private FragmentSearchBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout abbBarLayout, @NonNull FrameLayout frameClick,
      @NonNull AppCompatImageView menuButton, @NonNull RecyclerView recyclerView,
      @NonNull RecyclerView rvSuggestions, @NonNull AppCompatImageView searchButton,
      @NonNull LinearLayoutCompat searchContainer, @NonNull TextInputEditText searchField,
      @NonNull TextView tvNoSearchResults) {
    this.rootView = rootView;
    this.abbBarLayout = abbBarLayout;
    this.frameClick = frameClick;
    this.menuButton = menuButton;
    this.recyclerView = recyclerView;
    this.rvSuggestions = rvSuggestions;
    this.searchButton = searchButton;
    this.searchContainer = searchContainer;
    this.searchField = searchField;
    this.tvNoSearchResults = tvNoSearchResults;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params, but attaching is done only by addView below. Passing true
    // with a null parent throws NullPointerException there.
    View root = inflater.inflate(R.layout.fragment_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchBinding bind(@NonNull View rootView) {
    // On leaving the block early, id holds the first view that was not found.
    int id;
    missingId: {
      // findChildViewById searches the root's children and their descendants. If the root is not a
      // ViewGroup it returns null, which sends control straight to the throw with this first id.
      id = R.id.abbBarLayout;
      AppBarLayout abbBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (abbBarLayout == null) {
        break missingId;
      }

      id = R.id.frameClick;
      FrameLayout frameClick = ViewBindings.findChildViewById(rootView, id);
      if (frameClick == null) {
        break missingId;
      }

      id = R.id.menuButton;
      AppCompatImageView menuButton = ViewBindings.findChildViewById(rootView, id);
      if (menuButton == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.rv_suggestions;
      RecyclerView rvSuggestions = ViewBindings.findChildViewById(rootView, id);
      if (rvSuggestions == null) {
        break missingId;
      }

      id = R.id.searchButton;
      AppCompatImageView searchButton = ViewBindings.findChildViewById(rootView, id);
      if (searchButton == null) {
        break missingId;
      }

      id = R.id.searchContainer;
      LinearLayoutCompat searchContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchContainer == null) {
        break missingId;
      }

      id = R.id.searchField;
      TextInputEditText searchField = ViewBindings.findChildViewById(rootView, id);
      if (searchField == null) {
        break missingId;
      }

      id = R.id.tvNoSearchResults;
      TextView tvNoSearchResults = ViewBindings.findChildViewById(rootView, id);
      if (tvNoSearchResults == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a CoordinatorLayout; any other root type throws
      // ClassCastException here, after all lookups have passed.
      return new FragmentSearchBinding((CoordinatorLayout) rootView, abbBarLayout, frameClick,
          menuButton, recyclerView, rvSuggestions, searchButton, searchContainer, searchField,
          tvNoSearchResults);
    }
    // Example: if only searchField is missing, the seven earlier lookups pass and id holds
    // R.id.searchField. The message names that id, and tvNoSearchResults is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
