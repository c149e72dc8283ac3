/*
 * Binds the fragment_setting_device layout to typed fields: a battery bar, connect and disconnect
 * buttons, two text views and two nested ConstraintLayouts. inflate builds the tree from the
 * layout, and bind looks up all seven children by id in a fixed order. The first one absent aborts
 * bind with a NullPointerException naming its resource, so a returned binding always has every
 * field set.
 */
package com.bravalin.insaitc3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravalin.insaitc3.R;
import com.bravalin.insaitlib.ui.view.BatteryBar;

public final class FragmentSettingDeviceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BatteryBar batteryBar;

  @NonNull
  public final Button connectBtn;

  @NonNull
  public final TextView deviceNameTv;

  @NonNull
  public final Button disconnectBtn;

  /**
   * Nested ConstraintLayouts are found by id like any other view; only the root comes in through
   * the cast in bind.
   */
  @NonNull
  public final ConstraintLayout panInfoLayout;

  @NonNull
  public final ConstraintLayout tipLayout;

  @NonNull
  public final TextView versionTv;

  /**
   * Private: instances come only from bind, so no field is ever null.
   */
  private FragmentSettingDeviceBinding(@NonNull ConstraintLayout rootView,
      @NonNull BatteryBar batteryBar, @NonNull Button connectBtn, @NonNull TextView deviceNameTv,
      @NonNull Button disconnectBtn, @NonNull ConstraintLayout panInfoLayout,
      @NonNull ConstraintLayout tipLayout, @NonNull TextView versionTv) {
    this.rootView = rootView;
    this.batteryBar = batteryBar;
    this.connectBtn = connectBtn;
    this.deviceNameTv = deviceNameTv;
    this.disconnectBtn = disconnectBtn;
    this.panInfoLayout = panInfoLayout;
    this.tipLayout = tipLayout;
    this.versionTv = versionTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled by hand after inflation; passing false here keeps the inflater
    // from attaching and from returning the parent instead of the root.
    View root = inflater.inflate(R.layout.fragment_setting_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingDeviceBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup breaks out of this block to the throw, with id still holding that view's
    // id.
    missingId: {
      id = R.id.batteryBar;
      // Looked up first, so if several views are missing the error names batteryBar.
      BatteryBar batteryBar = ViewBindings.findChildViewById(rootView, id);
      if (batteryBar == null) {
        break missingId;
      }

      id = R.id.connectBtn;
      Button connectBtn = ViewBindings.findChildViewById(rootView, id);
      if (connectBtn == null) {
        break missingId;
      }

      id = R.id.deviceNameTv;
      TextView deviceNameTv = ViewBindings.findChildViewById(rootView, id);
      if (deviceNameTv == null) {
        break missingId;
      }

      id = R.id.disconnectBtn;
      Button disconnectBtn = ViewBindings.findChildViewById(rootView, id);
      if (disconnectBtn == null) {
        break missingId;
      }

      id = R.id.panInfoLayout;
      ConstraintLayout panInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (panInfoLayout == null) {
        break missingId;
      }

      id = R.id.tipLayout;
      ConstraintLayout tipLayout = ViewBindings.findChildViewById(rootView, id);
      if (tipLayout == null) {
        break missingId;
      }

      id = R.id.versionTv;
      TextView versionTv = ViewBindings.findChildViewById(rootView, id);
      if (versionTv == null) {
        break missingId;
      }

      // Throws ClassCastException if fragment_setting_device's root is not a ConstraintLayout.
      return new FragmentSettingDeviceBinding((ConstraintLayout) rootView,
          batteryBar, connectBtn, deviceNameTv, disconnectBtn, panInfoLayout, tipLayout, versionTv);
    }
    // For example, a missing tipLayout gives a message ending in id/tipLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
