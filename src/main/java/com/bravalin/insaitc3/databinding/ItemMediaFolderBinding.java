/*
 * Binds the item_media_folder layout: a LinearLayout root, four cover ImageViews, and two
 * TextViews. The inflate overloads build the tree from that layout and pass it to bind. bind finds
 * the six children by id in a fixed order and hands them to the private constructor. If any is
 * absent, bind throws a NullPointerException naming the first id not found. The fields are final
 * and public, set once per bind call.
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

public final class ItemMediaFolderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound from id coverImgV_1; coverImgV2 to coverImgV4 likewise come from coverImgV_2 to
   * coverImgV_4, with the underscore dropped from each field name.
   */
  @NonNull
  public final ImageView coverImgV1;

  @NonNull
  public final ImageView coverImgV2;

  @NonNull
  public final ImageView coverImgV3;

  @NonNull
  public final ImageView coverImgV4;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final TextView sizeTv;

  private ItemMediaFolderBinding(@NonNull LinearLayout rootView, @NonNull ImageView coverImgV1,
      @NonNull ImageView coverImgV2, @NonNull ImageView coverImgV3, @NonNull ImageView coverImgV4,
      @NonNull TextView nameTv, @NonNull TextView sizeTv) {
    this.rootView = rootView;
    this.coverImgV1 = coverImgV1;
    this.coverImgV2 = coverImgV2;
    this.coverImgV3 = coverImgV3;
    this.coverImgV4 = coverImgV4;
    this.nameTv = nameTv;
    this.sizeTv = sizeTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMediaFolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMediaFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; the root is added to it below only when
    // requested, and a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.item_media_folder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMediaFolderBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The four cover images are checked before nameTv and sizeTv, so a layout missing both a cover
    // and sizeTv reports the cover.
    missingId: {
      id = R.id.coverImgV_1;
      ImageView coverImgV1 = ViewBindings.findChildViewById(rootView, id);
      if (coverImgV1 == null) {
        break missingId;
      }

      id = R.id.coverImgV_2;
      ImageView coverImgV2 = ViewBindings.findChildViewById(rootView, id);
      if (coverImgV2 == null) {
        break missingId;
      }

      id = R.id.coverImgV_3;
      ImageView coverImgV3 = ViewBindings.findChildViewById(rootView, id);
      if (coverImgV3 == null) {
        break missingId;
      }

      id = R.id.coverImgV_4;
      ImageView coverImgV4 = ViewBindings.findChildViewById(rootView, id);
      if (coverImgV4 == null) {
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

      // A root that is not a LinearLayout makes this cast throw a ClassCastException rather than
      // the missing-view error.
      return new ItemMediaFolderBinding((LinearLayout) rootView, coverImgV1, coverImgV2, coverImgV3,
          coverImgV4, nameTv, sizeTv);
    }
    // Reached only by a break, so id is the lookup that returned null, and its resource name goes
    // into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
