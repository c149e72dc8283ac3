/*
 * Holds typed references to the seven named views of the activity_media_filter layout, whose root
 * is a ConstraintLayout. The views are a back image, a bottom LinearLayout with confirm and reset
 * Buttons, a RecyclerView, a top bar and a title TextView. inflate builds the layout and hands the
 * root to bind. Bind resolves each view by ID in a fixed order and returns a binding only when
 * every one exists; otherwise it throws naming the first missing ID.
 */
package com.bravalin.insaitc3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravalin.insaitc3.R;

public final class ActivityMediaFilterBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView backBtn;

    @NonNull
    public final LinearLayout bottomLayout;

    /**
     * confirmBtn and resetBtn are typed as Button while backBtn is an ImageView, so the layout
     * must use a Button or subclass under these two IDs, or bind fails with a ClassCastException.
     */
    @NonNull
    public final Button confirmBtn;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final Button resetBtn;

    @NonNull
    public final ConstraintLayout topBar;

    @NonNull
    public final TextView tvActivityTitle;

    private ActivityMediaFilterBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backBtn,
            @NonNull LinearLayout bottomLayout, @NonNull Button confirmBtn,
            @NonNull RecyclerView recyclerView, @NonNull Button resetBtn,
            @NonNull ConstraintLayout topBar, @NonNull TextView tvActivityTitle) {
        this.rootView = rootView;
        this.backBtn = backBtn;
        this.bottomLayout = bottomLayout;
        this.confirmBtn = confirmBtn;
        this.recyclerView = recyclerView;
        this.resetBtn = resetBtn;
        this.topBar = topBar;
        this.tvActivityTitle = tvActivityTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMediaFilterBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience form that inflates with no parent and no attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMediaFilterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches, so the returned view is the layout root itself, and a
        // supplied parent only provides layout params. attachToParent true with a null parent
        // reaches addView on null.
        View root = inflater.inflate(R.layout.activity_media_filter, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMediaFilterBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // id is updated before each of the seven lookups, so a break leaves it on the first ID not
        // found. Example: if backBtn, bottomLayout and confirmBtn resolve but recyclerView does
        // not, id is R.id.recyclerView, and resetBtn, topBar and tvActivityTitle are never
        // searched.
        missingId: {
            id = R.id.backBtn;
            ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
            if (backBtn == null) {
                break missingId;
            }

            id = R.id.bottomLayout;
            LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
            if (bottomLayout == null) {
                break missingId;
            }

            id = R.id.confirmBtn;
            Button confirmBtn = ViewBindings.findChildViewById(rootView, id);
            if (confirmBtn == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.resetBtn;
            Button resetBtn = ViewBindings.findChildViewById(rootView, id);
            if (resetBtn == null) {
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

            // The root cast requires a ConstraintLayout at the top of the layout; any other root
            // class throws ClassCastException here.
            return new ActivityMediaFilterBinding((ConstraintLayout) rootView, backBtn,
                    bottomLayout, confirmBtn, recyclerView, resetBtn, topBar, tvActivityTitle);
        }
        // getResourceName turns the failing int ID into its package:type/entry name for the
        // exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
