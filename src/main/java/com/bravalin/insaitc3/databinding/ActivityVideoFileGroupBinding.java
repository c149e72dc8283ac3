/*
 * Inflates or wraps the activity_video_file_group layout and exposes its fourteen required child
 * views as final fields. These include a list, folder name and item-count text, selection
 * controls, a bottom bar with delete and share buttons, and a back area. Both inflate methods end
 * in bind, which resolves the ids in field order and either constructs the object through the
 * private constructor or throws a NullPointerException naming the first id it could not find. The
 * back control is split into a container (backBtn) and an image inside it (backImgV), and the
 * field types must match the layout's view types.
 */
package com.bravalin.insaitc3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravalin.insaitc3.R;

/**
 * bind is the only path to an instance, and it constructs one only after all fourteen lookups
 * succeed, so no public field is null.
 */
public final class ActivityVideoFileGroupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as ConstraintLayout, not as an image: the view with this id is a container, and the
   * image sits in backImgV. If the layout gave this id to another view type, bind would fail with
   * a ClassCastException.
   */
  @NonNull
  public final ConstraintLayout backBtn;

  @NonNull
  public final ImageView backImgV;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final Button cancelBtn;

  @NonNull
  public final ImageView deleteBtn;

  @NonNull
  public final ImageView filterBtn;

  @NonNull
  public final TextView folderNameTv;

  @NonNull
  public final TextView itemCountTv;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * A LinearLayout container rather than a checkbox; the selection state image is held separately
   * in selectImgV.
   */
  @NonNull
  public final LinearLayout selectAll;

  @NonNull
  public final Button selectBtn;

  @NonNull
  public final ImageView selectImgV;

  @NonNull
  public final ImageView shareBtn;

  @NonNull
  public final ConstraintLayout topBar;

  private ActivityVideoFileGroupBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout backBtn, @NonNull ImageView backImgV,
      @NonNull ConstraintLayout bottomLayout, @NonNull Button cancelBtn,
      @NonNull ImageView deleteBtn, @NonNull ImageView filterBtn, @NonNull TextView folderNameTv,
      @NonNull TextView itemCountTv, @NonNull RecyclerView recyclerView,
      @NonNull LinearLayout selectAll, @NonNull Button selectBtn, @NonNull ImageView selectImgV,
      @NonNull ImageView shareBtn, @NonNull ConstraintLayout topBar) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.backImgV = backImgV;
    this.bottomLayout = bottomLayout;
    this.cancelBtn = cancelBtn;
    this.deleteBtn = deleteBtn;
    this.filterBtn = filterBtn;
    this.folderNameTv = folderNameTv;
    this.itemCountTv = itemCountTv;
    this.recyclerView = recyclerView;
    this.selectAll = selectAll;
    this.selectBtn = selectBtn;
    this.selectImgV = selectImgV;
    this.shareBtn = shareBtn;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same view that bind received, typed as ConstraintLayout.
    return rootView;
  }

  @NonNull
  public static ActivityVideoFileGroupBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is detached and carries no parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoFileGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false so the inflater only borrows parent for layout params. Attaching
    // happens through addView below, which throws when attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.activity_video_file_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoFileGroupBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.backBtn;
      // The lookup returns whatever view type carries the id, and assigning it to a
      // ConstraintLayout variable throws a ClassCastException if it is something else.
      ConstraintLayout backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.backImgV;
      ImageView backImgV = ViewBindings.findChildViewById(rootView, id);
      if (backImgV == null) {
        break missingId;
      }

      id = R.id.bottomLayout;
      ConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.cancelBtn;
      Button cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.deleteBtn;
      ImageView deleteBtn = ViewBindings.findChildViewById(rootView, id);
      if (deleteBtn == null) {
        break missingId;
      }

      id = R.id.filterBtn;
      ImageView filterBtn = ViewBindings.findChildViewById(rootView, id);
      if (filterBtn == null) {
        break missingId;
      }

      id = R.id.folderNameTv;
      TextView folderNameTv = ViewBindings.findChildViewById(rootView, id);
      if (folderNameTv == null) {
        break missingId;
      }

      id = R.id.itemCountTv;
      TextView itemCountTv = ViewBindings.findChildViewById(rootView, id);
      if (itemCountTv == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      // The RecyclerView is returned without any adapter or layout manager set here, so the caller
      // must configure both before items appear.
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.selectAll;
      LinearLayout selectAll = ViewBindings.findChildViewById(rootView, id);
      if (selectAll == null) {
        break missingId;
      }

      id = R.id.selectBtn;
      Button selectBtn = ViewBindings.findChildViewById(rootView, id);
      if (selectBtn == null) {
        break missingId;
      }

      id = R.id.selectImgV;
      ImageView selectImgV = ViewBindings.findChildViewById(rootView, id);
      if (selectImgV == null) {
        break missingId;
      }

      id = R.id.shareBtn;
      ImageView shareBtn = ViewBindings.findChildViewById(rootView, id);
      if (shareBtn == null) {
        break missingId;
      }

      id = R.id.topBar;
      ConstraintLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; otherwise bind ends in a
      // ClassCastException even though every child view was found.
      return new ActivityVideoFileGroupBinding((ConstraintLayout) rootView, backBtn, backImgV,
          bottomLayout, cancelBtn, deleteBtn, filterBtn, folderNameTv, itemCountTv, recyclerView,
          selectAll, selectBtn, selectImgV, shareBtn, topBar);
    }
    // For example, if backBtn through recyclerView are found but selectAll is missing, id holds
    // R.id.selectAll when the block is left. selectBtn, selectImgV, shareBtn and topBar are never
    // searched, and the message names only the selectAll resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
