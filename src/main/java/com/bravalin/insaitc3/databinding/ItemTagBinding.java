/*
 * Binds the item_tag layout: a LinearLayout root, an ImageView, and a TextView from the ids
 * icon_delete and item_name. Inflation goes through bind. bind takes the root itself as
 * containerView, then looks up the two children in that order. It builds the instance, or throws a
 * NullPointerException naming the first missing id. containerView, rootView and getRoot()
 * therefore return the same object.
 */
package com.bravalin.insaitc3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravalin.insaitc3.R;

public final class ItemTagBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout containerView;

  @NonNull
  public final ImageView iconDelete;

  @NonNull
  public final TextView itemName;

  private ItemTagBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout containerView,
      @NonNull ImageView iconDelete, @NonNull TextView itemName) {
    this.rootView = rootView;
    this.containerView = containerView;
    this.iconDelete = iconDelete;
    this.itemName = itemName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTagBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated detached so the parent's layout params apply; the addView below runs only when
    // asked and then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTagBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // containerView is the root cast to LinearLayout, not a lookup, so it cannot be reported
      // missing; any other root type throws a ClassCastException here.
      LinearLayout containerView = (LinearLayout) rootView;

      id = R.id.icon_delete;
      ImageView iconDelete = ViewBindings.findChildViewById(rootView, id);
      if (iconDelete == null) {
        break missingId;
      }

      id = R.id.item_name;
      TextView itemName = ViewBindings.findChildViewById(rootView, id);
      if (itemName == null) {
        break missingId;
      }

      return new ItemTagBinding((LinearLayout) rootView, containerView, iconDelete, itemName);
    }
    // If icon_delete is absent, it is the id named, even when item_name is absent too, because the
    // search stops at the first null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
