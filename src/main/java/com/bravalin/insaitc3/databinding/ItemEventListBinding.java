/*
 * Binds the item_event_list layout: a ConstraintLayout root, one ImageView, and three TextViews.
 * The inflate overloads build the tree and then call bind. bind takes the root itself as
 * containerView, looks up the other four children by id in order, and throws a
 * NullPointerException naming the first missing id. As a result, containerView, rootView and
 * getRoot() all return one and the same object.
 */
package com.bravalin.insaitc3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravalin.insaitc3.R;

public final class ItemEventListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout containerView;

  @NonNull
  public final ImageView coverImgV;

  @NonNull
  public final TextView durationTv;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final TextView sizeTv;

  private ItemEventListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout containerView, @NonNull ImageView coverImgV,
      @NonNull TextView durationTv, @NonNull TextView nameTv, @NonNull TextView sizeTv) {
    this.rootView = rootView;
    this.containerView = containerView;
    this.coverImgV = coverImgV;
    this.durationTv = durationTv;
    this.nameTv = nameTv;
    this.sizeTv = sizeTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEventListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEventListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params while the root stays detached; the addView below runs only
    // on request and then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_event_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEventListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Reaching the return at the end of this block means all four lookups succeeded; any break
    // goes to the error path instead.
    missingId: {
      // containerView is the root cast directly rather than looked up, so it can never be reported
      // missing. A root that is not a ConstraintLayout throws a ClassCastException here, before
      // any lookup.
      ConstraintLayout containerView = (ConstraintLayout) rootView;

      id = R.id.coverImgV;
      ImageView coverImgV = ViewBindings.findChildViewById(rootView, id);
      if (coverImgV == null) {
        break missingId;
      }

      id = R.id.durationTv;
      TextView durationTv = ViewBindings.findChildViewById(rootView, id);
      if (durationTv == null) {
        break missingId;
      }

      id = R.id.nameTv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.sizeTv;
      TextView sizeTv = ViewBindings.findChildViewById(rootView, id);
      if (sizeTv == null) {
        break missingId;
      }

      return new ItemEventListBinding((ConstraintLayout) rootView, containerView, coverImgV,
          durationTv, nameTv, sizeTv);
    }
    // id holds whichever of coverImgV, durationTv, nameTv or sizeTv failed first; later ids are
    // not checked, so only one missing view is reported per call.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
