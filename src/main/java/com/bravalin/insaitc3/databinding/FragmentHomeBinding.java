/*
 * Holds typed references to the required child views of the fragment_home layout. Both inflate
 * overloads turn the layout into a view tree and pass its root to bind. bind looks up the seven
 * children by id in a fixed order and builds the binding only when all are present; the first
 * absent one ends the lookup with an exception naming it. Callers then reach views through the
 * final fields and the tree through getRoot.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravalin.insaitc3.R;
import com.bravalin.insaitlib.ui.view.BatteryBar;

/**
 * Binds fragment_home, whose root must be a LinearLayout.
 */
public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Like every public view field, set once in the constructor and never null, because bind builds
   * no binding while a view is missing.
   */
  @NonNull
  public final BatteryBar batteryBar;

  @NonNull
  public final ImageView emptyImgV;

  @NonNull
  public final TextView moreTv;

  @NonNull
  public final ImageView panIcon;

  @NonNull
  public final ImageView previewBtn;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView storageTv;

  private FragmentHomeBinding(@NonNull LinearLayout rootView, @NonNull BatteryBar batteryBar,
      @NonNull ImageView emptyImgV, @NonNull TextView moreTv, @NonNull ImageView panIcon,
      @NonNull ImageView previewBtn, @NonNull RecyclerView recyclerView,
      @NonNull TextView storageTv) {
    this.rootView = rootView;
    this.batteryBar = batteryBar;
    this.emptyImgV = emptyImgV;
    this.moreTv = moreTv;
    this.panIcon = panIcon;
    this.previewBtn = previewBtn;
    this.recyclerView = recyclerView;
    this.storageTv = storageTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root is inflated without parent layout parameters and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; a given parent only supplies layout parameters, and
    // attaching happens below.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Always holds the id being looked up, so after a break it names the first missing view.
    int id;
    missingId: {
      id = R.id.batteryBar;
      BatteryBar batteryBar = ViewBindings.findChildViewById(rootView, id);
      if (batteryBar == null) {
        break missingId;
      }

      id = R.id.emptyImgV;
      ImageView emptyImgV = ViewBindings.findChildViewById(rootView, id);
      if (emptyImgV == null) {
        break missingId;
      }

      id = R.id.moreTv;
      TextView moreTv = ViewBindings.findChildViewById(rootView, id);
      if (moreTv == null) {
        break missingId;
      }

      id = R.id.panIcon;
      ImageView panIcon = ViewBindings.findChildViewById(rootView, id);
      if (panIcon == null) {
        break missingId;
      }

      id = R.id.previewBtn;
      ImageView previewBtn = ViewBindings.findChildViewById(rootView, id);
      if (previewBtn == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.storageTv;
      TextView storageTv = ViewBindings.findChildViewById(rootView, id);
      if (storageTv == null) {
        break missingId;
      }

      return new FragmentHomeBinding((LinearLayout) rootView, batteryBar, emptyImgV, moreTv,
          panIcon, previewBtn, recyclerView, storageTv);
    }
    // The message ends with the full resource name in package:id/name form, for example ending in
    // id/moreTv when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
