/*
 * Inflates or wraps the activity_recorder layout and gives typed access to its eleven required
 * child views. These include a CameraView from the com.bravalin.record package, a capture button,
 * duration and event-count text, event buttons and filter controls. Both inflate methods end in
 * bind, which resolves the ids in the order the fields are declared and builds the object through
 * the private constructor, or throws a NullPointerException naming the first absent id. Each
 * lookup runs only after all earlier ones have succeeded, so a layout missing several views
 * reports only the earliest of them in that order.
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
import com.bravalin.record.whole.record.ui.CameraView;

/**
 * Every instance comes from bind after all eleven lookups succeed, so no public field is ever
 * null.
 */
public final class ActivityRecorderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final CameraView cameraView;

  @NonNull
  public final ImageView captureBtn;

  @NonNull
  public final LinearLayout durationLayout;

  @NonNull
  public final TextView durationTv;

  @NonNull
  public final ImageView eventBtn;

  @NonNull
  public final TextView eventCountTv;

  @NonNull
  public final ImageView eventListBtn;

  @NonNull
  public final ImageView filterBtn;

  @NonNull
  public final TextView filterDurationTv;

  @NonNull
  public final ConstraintLayout topBar;

  private ActivityRecorderBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backBtn,
      @NonNull CameraView cameraView, @NonNull ImageView captureBtn,
      @NonNull LinearLayout durationLayout, @NonNull TextView durationTv,
      @NonNull ImageView eventBtn, @NonNull TextView eventCountTv, @NonNull ImageView eventListBtn,
      @NonNull ImageView filterBtn, @NonNull TextView filterDurationTv,
      @NonNull ConstraintLayout topBar) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.cameraView = cameraView;
    this.captureBtn = captureBtn;
    this.durationLayout = durationLayout;
    this.durationTv = durationTv;
    this.eventBtn = eventBtn;
    this.eventCountTv = eventCountTv;
    this.eventListBtn = eventListBtn;
    this.filterBtn = filterBtn;
    this.filterDurationTv = filterDurationTv;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the view that was given to bind, already cast to ConstraintLayout.
    return rootView;
  }

  @NonNull
  public static ActivityRecorderBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent: the root is left detached and has no parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecorderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so parent only shapes the layout params.
    // Attaching is done by the explicit addView below, which needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_recorder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRecorderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.backBtn;
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.cameraView;
      // The result is assigned to a CameraView variable, so the view carrying this id in the
      // layout must be of that class, or bind fails here with a ClassCastException rather than
      // reporting a missing view.
      CameraView cameraView = ViewBindings.findChildViewById(rootView, id);
      if (cameraView == null) {
        break missingId;
      }

      id = R.id.captureBtn;
      ImageView captureBtn = ViewBindings.findChildViewById(rootView, id);
      if (captureBtn == null) {
        break missingId;
      }

      id = R.id.durationLayout;
      LinearLayout durationLayout = ViewBindings.findChildViewById(rootView, id);
      if (durationLayout == null) {
        break missingId;
      }

      id = R.id.durationTv;
      TextView durationTv = ViewBindings.findChildViewById(rootView, id);
      if (durationTv == null) {
        break missingId;
      }

      id = R.id.eventBtn;
      ImageView eventBtn = ViewBindings.findChildViewById(rootView, id);
      if (eventBtn == null) {
        break missingId;
      }

      id = R.id.eventCountTv;
      TextView eventCountTv = ViewBindings.findChildViewById(rootView, id);
      if (eventCountTv == null) {
        break missingId;
      }

      id = R.id.eventListBtn;
      ImageView eventListBtn = ViewBindings.findChildViewById(rootView, id);
      if (eventListBtn == null) {
        break missingId;
      }

      id = R.id.filterBtn;
      ImageView filterBtn = ViewBindings.findChildViewById(rootView, id);
      if (filterBtn == null) {
        break missingId;
      }

      id = R.id.filterDurationTv;
      TextView filterDurationTv = ViewBindings.findChildViewById(rootView, id);
      if (filterDurationTv == null) {
        break missingId;
      }

      id = R.id.topBar;
      ConstraintLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout for this cast to succeed; the child lookups
      // above do not check the root's type.
      return new ActivityRecorderBinding((ConstraintLayout) rootView, backBtn, cameraView,
          captureBtn, durationLayout, durationTv, eventBtn, eventCountTv, eventListBtn, filterBtn,
          filterDurationTv, topBar);
    }
    // For example, if the first nine views are found but filterDurationTv is not, id holds
    // R.id.filterDurationTv when the block is left, topBar is never searched, and the exception
    // message ends with the full resource name of filterDurationTv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
