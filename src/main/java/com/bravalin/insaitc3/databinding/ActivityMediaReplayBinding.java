/*
 * Holds typed references to the twenty-five named views of the activity_media_replay layout under
 * a ConstraintLayout root. The views include the app's IjkPlayerView, a SeekBar, many ImageView
 * buttons, several TextViews, and layout containers. inflate builds the layout and passes the root
 * to bind, which looks up every view by ID in the same order the fields and constructor parameters
 * use. A binding is returned only when all twenty-five views are present; otherwise bind throws
 * naming the first ID it could not find. Callers use getRoot() as the content view and reach each
 * control through the public final fields.
 */
package com.bravalin.insaitc3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravalin.insaitc3.R;
import com.bravalin.insaitc3.utils.picture.IjkPlayerView;

public final class ActivityMediaReplayBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView addEventBtn;

    /**
     * Unlike backImgV and the other button fields, this one is a ConstraintLayout, so the layout
     * must use that class under this ID, and callers get container methods rather than ImageView
     * ones.
     */
    @NonNull
    public final ConstraintLayout backBtn;

    @NonNull
    public final ImageView backImgV;

    @NonNull
    public final ConstraintLayout bottomLayout;

    @NonNull
    public final ImageView clipBtn;

    @NonNull
    public final TextView eventCountTv;

    @NonNull
    public final ImageView eventListBtn;

    @NonNull
    public final TextView fileNameTv;

    @NonNull
    public final TextView lastFrameTv;

    @NonNull
    public final TextView lastSecondTv;

    @NonNull
    public final TextView nextFrameTv;

    @NonNull
    public final TextView nextSecondTv;

    @NonNull
    public final LinearLayout operateLayout;

    @NonNull
    public final ImageView playBtn;

    @NonNull
    public final TextView playRateTv;

    /**
     * IjkPlayerView is an app class, so the layout must declare that class or a subclass under
     * this ID, or bind fails with a ClassCastException on assignment.
     */
    @NonNull
    public final IjkPlayerView playerView;

    @NonNull
    public final SeekBar seekBar;

    @NonNull
    public final ImageView shareBtn;

    @NonNull
    public final ImageView tacticalBtn;

    @NonNull
    public final ImageView tagBtn;

    @NonNull
    public final TextView timeTv;

    @NonNull
    public final ImageView toEndBtn;

    @NonNull
    public final ImageView toStartBtn;

    @NonNull
    public final ConstraintLayout topBar;

    @NonNull
    public final ImageView zeroBtn;

    /**
     * Private, so instances come only from bind, and every field is non-null once a binding
     * exists. Parameters follow the same order as the fields and the lookups in bind, so adding or
     * removing a view means editing the field, this signature, the assignments and the call in
     * bind together.
     */
    private ActivityMediaReplayBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView addEventBtn, @NonNull ConstraintLayout backBtn,
            @NonNull ImageView backImgV, @NonNull ConstraintLayout bottomLayout,
            @NonNull ImageView clipBtn, @NonNull TextView eventCountTv,
            @NonNull ImageView eventListBtn, @NonNull TextView fileNameTv,
            @NonNull TextView lastFrameTv, @NonNull TextView lastSecondTv,
            @NonNull TextView nextFrameTv, @NonNull TextView nextSecondTv,
            @NonNull LinearLayout operateLayout, @NonNull ImageView playBtn,
            @NonNull TextView playRateTv, @NonNull IjkPlayerView playerView,
            @NonNull SeekBar seekBar, @NonNull ImageView shareBtn,
            @NonNull ImageView tacticalBtn, @NonNull ImageView tagBtn, @NonNull TextView timeTv,
            @NonNull ImageView toEndBtn, @NonNull ImageView toStartBtn,
            @NonNull ConstraintLayout topBar, @NonNull ImageView zeroBtn) {
        this.rootView = rootView;
        this.addEventBtn = addEventBtn;
        this.backBtn = backBtn;
        this.backImgV = backImgV;
        this.bottomLayout = bottomLayout;
        this.clipBtn = clipBtn;
        this.eventCountTv = eventCountTv;
        this.eventListBtn = eventListBtn;
        this.fileNameTv = fileNameTv;
        this.lastFrameTv = lastFrameTv;
        this.lastSecondTv = lastSecondTv;
        this.nextFrameTv = nextFrameTv;
        this.nextSecondTv = nextSecondTv;
        this.operateLayout = operateLayout;
        this.playBtn = playBtn;
        this.playRateTv = playRateTv;
        this.playerView = playerView;
        this.seekBar = seekBar;
        this.shareBtn = shareBtn;
        this.tacticalBtn = tacticalBtn;
        this.tagBtn = tagBtn;
        this.timeTv = timeTv;
        this.toEndBtn = toEndBtn;
        this.toStartBtn = toStartBtn;
        this.topBar = topBar;
        this.zeroBtn = zeroBtn;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMediaReplayBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand that inflates with no parent and does not attach the result.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMediaReplayBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false, so the inflater returns the layout root itself, and a
        // parent only supplies layout params. The explicit addView attaches the root and needs a
        // non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_media_replay, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMediaReplayBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // id is set before each of the twenty-five lookups, and the first null result breaks out
        // with id still on that ID, so later views are never searched. Example: if addEventBtn
        // through fileNameTv resolve but lastFrameTv does not, id is R.id.lastFrameTv. Only one
        // missing view is reported per call, so a layout lacking several IDs surfaces them one at
        // a time.
        missingId: {
            id = R.id.addEventBtn;
            ImageView addEventBtn = ViewBindings.findChildViewById(rootView, id);
            if (addEventBtn == null) {
                break missingId;
            }

            id = R.id.backBtn;
            ConstraintLayout backBtn = ViewBindings.findChildViewById(rootView, id);
            if (backBtn == null) {
                break missingId;
            }

            id = R.id.backImgV;
            ImageView backImgV = ViewBindings.findChildViewById(rootView, id);
            if (backImgV == null) {
                break missingId;
            }

            id = R.id.bottomLayout;
            ConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
            if (bottomLayout == null) {
                break missingId;
            }

            id = R.id.clipBtn;
            ImageView clipBtn = ViewBindings.findChildViewById(rootView, id);
            if (clipBtn == null) {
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

            id = R.id.fileNameTv;
            TextView fileNameTv = ViewBindings.findChildViewById(rootView, id);
            if (fileNameTv == null) {
                break missingId;
            }

            id = R.id.lastFrameTv;
            TextView lastFrameTv = ViewBindings.findChildViewById(rootView, id);
            if (lastFrameTv == null) {
                break missingId;
            }

            id = R.id.lastSecondTv;
            TextView lastSecondTv = ViewBindings.findChildViewById(rootView, id);
            if (lastSecondTv == null) {
                break missingId;
            }

            id = R.id.nextFrameTv;
            TextView nextFrameTv = ViewBindings.findChildViewById(rootView, id);
            if (nextFrameTv == null) {
                break missingId;
            }

            id = R.id.nextSecondTv;
            TextView nextSecondTv = ViewBindings.findChildViewById(rootView, id);
            if (nextSecondTv == null) {
                break missingId;
            }

            id = R.id.operateLayout;
            LinearLayout operateLayout = ViewBindings.findChildViewById(rootView, id);
            if (operateLayout == null) {
                break missingId;
            }

            id = R.id.playBtn;
            ImageView playBtn = ViewBindings.findChildViewById(rootView, id);
            if (playBtn == null) {
                break missingId;
            }

            id = R.id.playRateTv;
            TextView playRateTv = ViewBindings.findChildViewById(rootView, id);
            if (playRateTv == null) {
                break missingId;
            }

            // The lookup result is assigned to an IjkPlayerView variable, so a view of another
            // class under this ID throws ClassCastException here rather than breaking out.
            id = R.id.playerView;
            IjkPlayerView playerView = ViewBindings.findChildViewById(rootView, id);
            if (playerView == null) {
                break missingId;
            }

            id = R.id.seekBar;
            SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
            if (seekBar == null) {
                break missingId;
            }

            id = R.id.shareBtn;
            ImageView shareBtn = ViewBindings.findChildViewById(rootView, id);
            if (shareBtn == null) {
                break missingId;
            }

            id = R.id.tacticalBtn;
            ImageView tacticalBtn = ViewBindings.findChildViewById(rootView, id);
            if (tacticalBtn == null) {
                break missingId;
            }

            id = R.id.tagBtn;
            ImageView tagBtn = ViewBindings.findChildViewById(rootView, id);
            if (tagBtn == null) {
                break missingId;
            }

            id = R.id.timeTv;
            TextView timeTv = ViewBindings.findChildViewById(rootView, id);
            if (timeTv == null) {
                break missingId;
            }

            id = R.id.toEndBtn;
            ImageView toEndBtn = ViewBindings.findChildViewById(rootView, id);
            if (toEndBtn == null) {
                break missingId;
            }

            id = R.id.toStartBtn;
            ImageView toStartBtn = ViewBindings.findChildViewById(rootView, id);
            if (toStartBtn == null) {
                break missingId;
            }

            id = R.id.topBar;
            ConstraintLayout topBar = ViewBindings.findChildViewById(rootView, id);
            if (topBar == null) {
                break missingId;
            }

            id = R.id.zeroBtn;
            ImageView zeroBtn = ViewBindings.findChildViewById(rootView, id);
            if (zeroBtn == null) {
                break missingId;
            }

            // The root cast requires the layout's top view to be a ConstraintLayout. The arguments
            // must stay in constructor order, because several adjacent parameters share a type and
            // a swap would still compile.
            return new ActivityMediaReplayBinding((ConstraintLayout) rootView, addEventBtn,
                    backBtn, backImgV, bottomLayout, clipBtn, eventCountTv, eventListBtn, fileNameTv,
                    lastFrameTv, lastSecondTv, nextFrameTv, nextSecondTv, operateLayout, playBtn,
                    playRateTv, playerView, seekBar, shareBtn, tacticalBtn, tagBtn, timeTv,
                    toEndBtn, toStartBtn, topBar, zeroBtn);
        }
        // getResourceName converts the failing int ID into its package:type/entry name, so the
        // exception message points to the exact missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
