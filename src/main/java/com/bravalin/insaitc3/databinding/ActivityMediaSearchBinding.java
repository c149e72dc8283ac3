/*
 * Inflates or wraps the activity_media_search layout and exposes its six required child views as
 * final fields, so callers reach them without repeated id lookups. Both inflate methods end in
 * bind, which looks up each id in a fixed order and then either builds the object through the
 * private constructor or throws, naming the first id it could not find. The historyHeader view is
 * not kept as a plain View. It is handed to HeaderSearchHistoryBinding.bind, so its children are
 * reached through that nested object.
 */
package com.bravalin.insaitc3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravalin.insaitc3.R;

/**
 * Instances come only from bind, after every lookup has succeeded, so no public field of a built
 * object is null.
 */
public final class ActivityMediaSearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button cancelBtn;

  @NonNull
  public final ImageView emptyView;

  @NonNull
  public final EditText etSearch;

  /**
   * Holds the nested binding made from the historyHeader view, not the view itself.
   */
  @NonNull
  public final HeaderSearchHistoryBinding historyHeader;

  @NonNull
  public final RecyclerView rvSearch;

  @NonNull
  public final ConstraintLayout topBar;

  private ActivityMediaSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button cancelBtn, @NonNull ImageView emptyView, @NonNull EditText etSearch,
      @NonNull HeaderSearchHistoryBinding historyHeader, @NonNull RecyclerView rvSearch,
      @NonNull ConstraintLayout topBar) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.emptyView = emptyView;
    this.etSearch = etSearch;
    this.historyHeader = historyHeader;
    this.rvSearch = rvSearch;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same view that was passed to bind, typed as ConstraintLayout.
    return rootView;
  }

  @NonNull
  public static ActivityMediaSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflated root comes back detached and gets no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMediaSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when attaching, so parent only supplies layout params
    // here. The addView call below does the attaching, and it throws if attachToParent is true
    // while parent is null.
    View root = inflater.inflate(R.layout.activity_media_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMediaSearchBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.cancelBtn;
      Button cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.emptyView;
      ImageView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.et_search;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.historyHeader;
      // Looked up as a plain View because it only serves as the source for the nested binding
      // below.
      View historyHeader = ViewBindings.findChildViewById(rootView, id);
      if (historyHeader == null) {
        break missingId;
      }
      HeaderSearchHistoryBinding binding_historyHeader = HeaderSearchHistoryBinding.bind(historyHeader);

      id = R.id.rv_search;
      RecyclerView rvSearch = ViewBindings.findChildViewById(rootView, id);
      if (rvSearch == null) {
        break missingId;
      }

      id = R.id.topBar;
      ConstraintLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type fails
      // here with a ClassCastException.
      return new ActivityMediaSearchBinding((ConstraintLayout) rootView, cancelBtn, emptyView,
          etSearch, binding_historyHeader, rvSearch, topBar);
    }
    // For example, if cancelBtn and emptyView are found but et_search is not, id still holds
    // R.id.et_search, historyHeader and the later views are never searched, and the message ends
    // with the full resource name of et_search.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
