/*
 * Binds the item_section_media layout, a LinearLayout root holding one TextView, sectionTimeTv.
 * The inflate overloads build the tree and call bind. bind finds sectionTimeTv by id and returns
 * an instance holding it and the root, or throws a NullPointerException naming that id.
 */
package com.bravalin.insaitc3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravalin.insaitc3.R;

public final class ItemSectionMediaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView sectionTimeTv;

  private ItemSectionMediaBinding(@NonNull LinearLayout rootView, @NonNull TextView sectionTimeTv) {
    this.rootView = rootView;
    this.sectionTimeTv = sectionTimeTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSectionMediaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSectionMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens below on request, so a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.item_section_media, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSectionMediaBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.sectionTimeTv;
      TextView sectionTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (sectionTimeTv == null) {
        break missingId;
      }

      // A root that is not a LinearLayout makes this cast throw a ClassCastException.
      return new ItemSectionMediaBinding((LinearLayout) rootView, sectionTimeTv);
    }
    // With a single lookup, the name reported here is always sectionTimeTv's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
