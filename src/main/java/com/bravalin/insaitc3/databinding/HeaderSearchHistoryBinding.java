/*
 * Binds the header_search_history layout, a ConstraintLayout root holding one Button, clearBtn.
 * The inflate overloads create the tree from that layout, attach it to a parent only when asked,
 * and then call bind. bind either returns an instance holding the root and clearBtn or throws a
 * NullPointerException naming clearBtn's id.
 */
package com.bravalin.insaitc3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravalin.insaitc3.R;

public final class HeaderSearchHistoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button clearBtn;

  private HeaderSearchHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button clearBtn) {
    this.rootView = rootView;
    this.clearBtn = clearBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderSearchHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderSearchHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params during inflation; the actual addView below runs
    // only when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.header_search_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderSearchHistoryBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The labeled block's only exit besides the return is the break, so the code after it runs
    // only when clearBtn was not found.
    missingId: {
      id = R.id.clearBtn;
      Button clearBtn = ViewBindings.findChildViewById(rootView, id);
      if (clearBtn == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws a ClassCastException.
      return new HeaderSearchHistoryBinding((ConstraintLayout) rootView, clearBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
