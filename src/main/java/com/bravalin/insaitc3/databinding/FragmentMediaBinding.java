/*
 * Gives typed access to the fragment_media layout, a ConstraintLayout root holding three image
 * buttons, a RecyclerView and a SwipeRefreshLayout. inflate builds the view tree, and bind
 * resolves the five children by id in a fixed order. bind either returns a complete binding or
 * throws at the first id it cannot find.
 */
package com.bravalin.insaitc3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravalin.insaitc3.R;

public final class FragmentMediaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView filterBtn;

  @NonNull
  public final ImageView importBtn;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ImageView searchBtn;

  @NonNull
  public final SwipeRefreshLayout swipeLayout;

  /**
   * Private, so bind is the only way in and every argument has been found.
   */
  private FragmentMediaBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView filterBtn,
      @NonNull ImageView importBtn, @NonNull RecyclerView recyclerView,
      @NonNull ImageView searchBtn, @NonNull SwipeRefreshLayout swipeLayout) {
    this.rootView = rootView;
    this.filterBtn = filterBtn;
    this.importBtn = importBtn;
    this.recyclerView = recyclerView;
    this.searchBtn = searchBtn;
    this.swipeLayout = swipeLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMediaBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing no parent and false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not handed to the inflater: parent only provides layout parameters, and
    // the root is added afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_media, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMediaBinding bind(@NonNull View rootView) {
    int id;
    // A break from any failed lookup leaves id set to that view's id and lands on the throw after
    // the block.
    missingId: {
      id = R.id.filterBtn;
      ImageView filterBtn = ViewBindings.findChildViewById(rootView, id);
      if (filterBtn == null) {
        break missingId;
      }

      id = R.id.importBtn;
      ImageView importBtn = ViewBindings.findChildViewById(rootView, id);
      if (importBtn == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.searchBtn;
      ImageView searchBtn = ViewBindings.findChildViewById(rootView, id);
      if (searchBtn == null) {
        break missingId;
      }

      id = R.id.swipeLayout;
      SwipeRefreshLayout swipeLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeLayout == null) {
        break missingId;
      }

      // Throws ClassCastException if the inflated root is not a ConstraintLayout.
      return new FragmentMediaBinding((ConstraintLayout) rootView,
          filterBtn, importBtn, recyclerView, searchBtn, swipeLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException with the resource name, for example one ending in
    // id/swipeLayout when the pull-to-refresh container is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
