/*
 * Binds an item_tag_select row, a LinearLayout root holding a text view and an image, to typed
 * fields. bind takes the root itself as containerView and looks up item_name and selectImgV by id,
 * throwing at the first one absent.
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

public final class ItemTagSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same view object as the root returned by getRoot, not a separate child.
   */
  @NonNull
  public final LinearLayout containerView;

  @NonNull
  public final TextView itemName;

  @NonNull
  public final ImageView selectImgV;

  private ItemTagSelectBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout containerView,
      @NonNull TextView itemName, @NonNull ImageView selectImgV) {
    this.rootView = rootView;
    this.containerView = containerView;
    this.itemName = itemName;
    this.selectImgV = selectImgV;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTagSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTagSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; attachToParent then adds the root to parent, which must be non-null.
    View root = inflater.inflate(R.layout.item_tag_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTagSelectBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // No lookup: the root is cast directly, so this throws ClassCastException rather than the
      // missing-view error if the root is not a LinearLayout.
      LinearLayout containerView = (LinearLayout) rootView;

      // Ids from here on are checked, so only item_name or selectImgV can appear in the error.
      id = R.id.item_name;
      TextView itemName = ViewBindings.findChildViewById(rootView, id);
      if (itemName == null) {
        break missingId;
      }

      id = R.id.selectImgV;
      ImageView selectImgV = ViewBindings.findChildViewById(rootView, id);
      if (selectImgV == null) {
        break missingId;
      }

      return new ItemTagSelectBinding((LinearLayout) rootView, containerView, itemName, selectImgV);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
