/*
 * Binds the item_filter_result layout: a ConstraintLayout root, a cover ImageView, and six
 * TextViews, four of them numbered filter fields. The inflate overloads create the tree and
 * delegate to bind. bind uses the root itself as containerView, then looks up the rest by id in
 * field order. It either builds the instance or throws a NullPointerException naming the first id
 * not found. containerView and getRoot() refer to the same object.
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

public final class ItemFilterResultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout containerView;

  @NonNull
  public final ImageView coverImgV;

  @NonNull
  public final TextView durationTv;

  /**
   * Bound from the view with id filterTv_1; the field name drops the underscore, and filterTv2 to
   * filterTv4 map to filterTv_2 to filterTv_4 the same way.
   */
  @NonNull
  public final TextView filterTv1;

  @NonNull
  public final TextView filterTv2;

  @NonNull
  public final TextView filterTv3;

  @NonNull
  public final TextView filterTv4;

  @NonNull
  public final TextView nameTv;

  private ItemFilterResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout containerView, @NonNull ImageView coverImgV,
      @NonNull TextView durationTv, @NonNull TextView filterTv1, @NonNull TextView filterTv2,
      @NonNull TextView filterTv3, @NonNull TextView filterTv4, @NonNull TextView nameTv) {
    this.rootView = rootView;
    this.containerView = containerView;
    this.coverImgV = coverImgV;
    this.durationTv = durationTv;
    this.filterTv1 = filterTv1;
    this.filterTv2 = filterTv2;
    this.filterTv3 = filterTv3;
    this.filterTv4 = filterTv4;
    this.nameTv = nameTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFilterResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFilterResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the parent's layout params still apply; the addView below runs only
    // when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_filter_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFilterResultBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // Cast, not looked up, so containerView is the root itself and can never be missing; a
      // non-ConstraintLayout root throws a ClassCastException here.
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

      // The four filter lookups run in numeric order, so if filterTv_2 and filterTv_4 were both
      // absent, the error would name filterTv_2.
      id = R.id.filterTv_1;
      TextView filterTv1 = ViewBindings.findChildViewById(rootView, id);
      if (filterTv1 == null) {
        break missingId;
      }

      id = R.id.filterTv_2;
      TextView filterTv2 = ViewBindings.findChildViewById(rootView, id);
      if (filterTv2 == null) {
        break missingId;
      }

      id = R.id.filterTv_3;
      TextView filterTv3 = ViewBindings.findChildViewById(rootView, id);
      if (filterTv3 == null) {
        break missingId;
      }

      id = R.id.filterTv_4;
      TextView filterTv4 = ViewBindings.findChildViewById(rootView, id);
      if (filterTv4 == null) {
        break missingId;
      }

      id = R.id.nameTv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      return new ItemFilterResultBinding((ConstraintLayout) rootView, containerView, coverImgV,
          durationTv, filterTv1, filterTv2, filterTv3, filterTv4, nameTv);
    }
    // Turns the failing numeric id back into its resource name for the message; execution reaches
    // here only through a break, so id is always the view that was null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
