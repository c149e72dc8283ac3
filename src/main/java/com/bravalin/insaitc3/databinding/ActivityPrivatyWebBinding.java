/*
 * Inflates or wraps the activity_privaty_web layout and exposes its back button, content
 * container, top bar and title text as final fields. Both inflate methods end in bind, which
 * resolves the four ids in a fixed order. It then either builds the object or throws a
 * NullPointerException naming the first id that was absent.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravalin.insaitc3.R;

/**
 * Only bind can create instances, and it does so only after all four lookups succeed, so a built
 * object never holds a null field.
 */
public final class ActivityPrivatyWebBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final ConstraintLayout topBar;

  @NonNull
  public final TextView tvActivityTitle;

  private ActivityPrivatyWebBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backBtn,
      @NonNull LinearLayout layoutContent, @NonNull ConstraintLayout topBar,
      @NonNull TextView tvActivityTitle) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.layoutContent = layoutContent;
    this.topBar = topBar;
    this.tvActivityTitle = tvActivityTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrivatyWebBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root is returned detached and without parent-supplied layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrivatyWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params. Attaching happens through the addView call
    // below, which throws if attachToParent is true but parent is null.
    View root = inflater.inflate(R.layout.activity_privaty_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrivatyWebBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.backBtn;
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.layout_content;
      LinearLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.topBar;
      ConstraintLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.tv_activity_title;
      TextView tvActivityTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvActivityTitle == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other type fails with a
      // ClassCastException.
      return new ActivityPrivatyWebBinding((ConstraintLayout) rootView, backBtn, layoutContent,
          topBar, tvActivityTitle);
    }
    // For example, when backBtn and layout_content exist but topBar does not, the block is left
    // with id equal to R.id.topBar. tv_activity_title is never looked up, and the message names
    // the topBar resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
