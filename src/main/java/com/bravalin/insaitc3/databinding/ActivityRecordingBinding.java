/*
 * Inflates or wraps the activity_recording layout and exposes its eleven required child views as
 * typed final fields. These include a CameraX PreviewView, a pen image, capture and back buttons,
 * duration and event-count text, and filter controls. Both inflate methods end in bind, which
 * looks up the ids in field order. It then constructs the object only if every lookup succeeded;
 * otherwise it throws a NullPointerException that names the first missing id. The root passed to
 * bind becomes the value getRoot returns.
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
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravalin.insaitc3.R;

/**
 * Instances exist only through bind and the private constructor, so every public field refers to a
 * view found in the layout.
 */
public final class ActivityRecordingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final ImageView captureBtn;

  @NonNull
  public final LinearLayout durationLayout;

  @NonNull
  public final TextView durationTv;

  @NonNull
  public final TextView eventCountTv;

  @NonNull
  public final ImageView eventListBtn;

  @NonNull
  public final ImageView filterBtn;

  @NonNull
  public final TextView filterDurationTv;

  @NonNull
  public final ImageView penImgV;

  /**
   * PreviewView is the CameraX view that displays a camera preview; this object only keeps the
   * reference and does not start or bind any camera.
   */
  @NonNull
  public final PreviewView previewView;

  @NonNull
  public final ConstraintLayout topBar;

  private ActivityRecordingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backBtn, @NonNull ImageView captureBtn,
      @NonNull LinearLayout durationLayout, @NonNull TextView durationTv,
      @NonNull TextView eventCountTv, @NonNull ImageView eventListBtn, @NonNull ImageView filterBtn,
      @NonNull TextView filterDurationTv, @NonNull ImageView penImgV,
      @NonNull PreviewView previewView, @NonNull ConstraintLayout topBar) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.captureBtn = captureBtn;
    this.durationLayout = durationLayout;
    this.durationTv = durationTv;
    this.eventCountTv = eventCountTv;
    this.eventListBtn = eventListBtn;
    this.filterBtn = filterBtn;
    this.filterDurationTv = filterDurationTv;
    this.penImgV = penImgV;
    this.previewView = previewView;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root view given to bind, typed as ConstraintLayout.
    return rootView;
  }

  @NonNull
  public static ActivityRecordingBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the caller receives a detached root, for example to
    // pass to setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecordingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false lets parent supply layout params without adding the view.
    // The addView call below attaches it when asked, and throws if parent is null while
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_recording, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRecordingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.backBtn;
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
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

      id = R.id.penImgV;
      ImageView penImgV = ViewBindings.findChildViewById(rootView, id);
      if (penImgV == null) {
        break missingId;
      }

      id = R.id.previewView;
      // Assigning to a PreviewView requires that the view with this id be a PreviewView; another
      // view type makes bind throw a ClassCastException instead of the missing-view exception.
      PreviewView previewView = ViewBindings.findChildViewById(rootView, id);
      if (previewView == null) {
        break missingId;
      }

      id = R.id.topBar;
      ConstraintLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      // The cast demands that the layout root be a ConstraintLayout, or bind ends in a
      // ClassCastException.
      return new ActivityRecordingBinding((ConstraintLayout) rootView, backBtn, captureBtn,
          durationLayout, durationTv, eventCountTv, eventListBtn, filterBtn, filterDurationTv,
          penImgV, previewView, topBar);
    }
    // For example, if every view up to filterDurationTv is found but penImgV is absent, the block
    // is left with id equal to R.id.penImgV, previewView and topBar are skipped, and the message
    // names the penImgV resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
