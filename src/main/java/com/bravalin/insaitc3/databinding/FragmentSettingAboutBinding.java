/*
 * Binds the fragment_setting_about layout, a ConstraintLayout root with three text views, to typed
 * final fields. inflate produces the tree, and bind looks up tv_about_agreement,
 * tv_about_privacy_policy and versionTv in that order, throwing at the first one absent. A binding
 * therefore exists only when all three were found.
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

public final class FragmentSettingAboutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvAboutAgreement;

  @NonNull
  public final TextView tvAboutPrivacyPolicy;

  @NonNull
  public final TextView versionTv;

  /**
   * Reached only from bind, after every lookup succeeded.
   */
  private FragmentSettingAboutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvAboutAgreement, @NonNull TextView tvAboutPrivacyPolicy,
      @NonNull TextView versionTv) {
    this.rootView = rootView;
    this.tvAboutAgreement = tvAboutAgreement;
    this.tvAboutPrivacyPolicy = tvAboutPrivacyPolicy;
    this.versionTv = versionTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; parent, if given, only shapes the layout parameters, and attachToParent
    // adds the root to it afterwards.
    View root = inflater.inflate(R.layout.fragment_setting_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingAboutBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup so the throw below can name it.
    missingId: {
      id = R.id.tv_about_agreement;
      TextView tvAboutAgreement = ViewBindings.findChildViewById(rootView, id);
      if (tvAboutAgreement == null) {
        break missingId;
      }

      id = R.id.tv_about_privacy_policy;
      TextView tvAboutPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (tvAboutPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.versionTv;
      TextView versionTv = ViewBindings.findChildViewById(rootView, id);
      if (versionTv == null) {
        break missingId;
      }

      // Casting fails with ClassCastException if the layout root is not a ConstraintLayout.
      return new FragmentSettingAboutBinding((ConstraintLayout) rootView,
          tvAboutAgreement, tvAboutPrivacyPolicy, versionTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view ends here, for example with a name ending in id/versionTv.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
