/*
 * Holds typed references to the seven child views of the fragment_tags layout, whose root must be
 * a ConstraintLayout. Both inflate overloads build the view tree and pass it to bind. bind looks
 * up each child by id in a fixed order and either builds the instance through the private
 * constructor or throws, naming the first id it could not find. Callers keep the returned object,
 * hand getRoot() to the host, and reach the children through public final fields that are set once
 * and never reassigned.
 */
package com.bravalin.insaitc3.databinding;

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

import com.bravalin.insaitc3.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public final class FragmentTagsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView editTipTv;

  @NonNull
  public final Button handleBtn;

  @NonNull
  public final TextView nilTipTv;

  @NonNull
  public final SwipeRecyclerView recyclerView;

  @NonNull
  public final ConstraintLayout topBar;

  @NonNull
  public final TextView topHandleBtn;

  @NonNull
  public final TextView tvActivityTitle;

  /**
   * Private, so every instance comes from bind, which has already checked that none of these views
   * is null.
   */
  private FragmentTagsBinding(@NonNull ConstraintLayout rootView, @NonNull TextView editTipTv,
      @NonNull Button handleBtn, @NonNull TextView nilTipTv,
      @NonNull SwipeRecyclerView recyclerView, @NonNull ConstraintLayout topBar,
      @NonNull TextView topHandleBtn, @NonNull TextView tvActivityTitle) {
    this.rootView = rootView;
    this.editTipTv = editTipTv;
    this.handleBtn = handleBtn;
    this.nilTipTv = nilTipTv;
    this.recyclerView = recyclerView;
    this.topBar = topBar;
    this.topHandleBtn = topHandleBtn;
    this.tvActivityTitle = tvActivityTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTagsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTagsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater apply the parent's layout params, while false keeps the
    // root detached; attaching is done just below, so one path serves both choices.
    View root = inflater.inflate(R.layout.fragment_tags, parent, false);
    // A true attachToParent needs a non-null parent; the one-argument overload passes null with
    // false, so it never reaches this branch.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTagsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Any break out of this labeled block skips the return and lands on the error path below, so
    // reaching the return means every lookup found its view.
    missingId: {
      id = R.id.editTipTv;
      TextView editTipTv = ViewBindings.findChildViewById(rootView, id);
      if (editTipTv == null) {
        break missingId;
      }

      id = R.id.handleBtn;
      Button handleBtn = ViewBindings.findChildViewById(rootView, id);
      if (handleBtn == null) {
        break missingId;
      }

      id = R.id.nilTipTv;
      TextView nilTipTv = ViewBindings.findChildViewById(rootView, id);
      if (nilTipTv == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      SwipeRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.topBar;
      ConstraintLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.topHandleBtn;
      TextView topHandleBtn = ViewBindings.findChildViewById(rootView, id);
      if (topHandleBtn == null) {
        break missingId;
      }

      id = R.id.tv_activity_title;
      TextView tvActivityTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvActivityTitle == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a ConstraintLayout; any other root type
      // fails here with a ClassCastException instead of the missing-view error.
      return new FragmentTagsBinding((ConstraintLayout) rootView, editTipTv, handleBtn, nilTipTv,
          recyclerView, topBar, topHandleBtn, tvActivityTitle);
    }
    // id still holds the lookup that failed. For example, if editTipTv and handleBtn were both
    // absent, only editTipTv is named, because the search stops at the first miss.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
