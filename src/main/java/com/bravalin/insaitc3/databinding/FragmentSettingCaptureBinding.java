/*
 * Binds the fragment_setting_capture layout: two HorizontalNumberWheelView wheels and a duration
 * text view under a ConstraintLayout root. Both inflate overloads feed bind, which finds
 * afterWheel, durationTv and frontWheel by id in that order. bind either returns a complete
 * binding or throws naming the first absent view.
 */
package com.bravalin.insaitc3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravalin.insaitc3.R;
import com.bravalin.insaitc3.view.wheel.HorizontalNumberWheelView;

public final class FragmentSettingCaptureBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Fields are final and non-null; bind only calls the constructor after all three lookups
   * succeed.
   */
  @NonNull
  public final HorizontalNumberWheelView afterWheel;

  @NonNull
  public final TextView durationTv;

  @NonNull
  public final HorizontalNumberWheelView frontWheel;

  private FragmentSettingCaptureBinding(@NonNull ConstraintLayout rootView,
      @NonNull HorizontalNumberWheelView afterWheel, @NonNull TextView durationTv,
      @NonNull HorizontalNumberWheelView frontWheel) {
    this.rootView = rootView;
    this.afterWheel = afterWheel;
    this.durationTv = durationTv;
    this.frontWheel = frontWheel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingCaptureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingCaptureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation; the root is added to parent afterwards if asked, which then
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_setting_capture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingCaptureBinding bind(@NonNull View rootView) {
    // Tracks the id under lookup for the error message.
    int id;
    missingId: {
      id = R.id.afterWheel;
      // The found view must be a HorizontalNumberWheelView, or the assignment throws
      // ClassCastException.
      HorizontalNumberWheelView afterWheel = ViewBindings.findChildViewById(rootView, id);
      if (afterWheel == null) {
        break missingId;
      }

      id = R.id.durationTv;
      TextView durationTv = ViewBindings.findChildViewById(rootView, id);
      if (durationTv == null) {
        break missingId;
      }

      id = R.id.frontWheel;
      HorizontalNumberWheelView frontWheel = ViewBindings.findChildViewById(rootView, id);
      if (frontWheel == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, which the layout's root must be.
      return new FragmentSettingCaptureBinding((ConstraintLayout) rootView,
          afterWheel, durationTv, frontWheel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
