/*
 * Holds typed references to the nine named views of the activity_media_clip layout, whose root is
 * a ConstraintLayout. Among them are the app's own IjkPlayerView and ThumbnailView alongside
 * standard buttons, a RecyclerView and the title TextView. inflate builds the layout and passes
 * the root to bind, which looks up every view by ID in a fixed order. Bind returns a binding only
 * when all nine were found; otherwise it throws naming the first missing ID. The public final
 * fields stay pointed at the same view objects for the life of the binding.
 */
package com.bravalin.insaitc3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravalin.insaitc3.R;
import com.bravalin.insaitc3.utils.picture.IjkPlayerView;
import com.bravalin.record.whole.createVideoByVoice.localEdit.ThumbnailView;

public final class ActivityMediaClipBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView backBtn;

    @NonNull
    public final ConstraintLayout clipBottomLayout;

    @NonNull
    public final ImageView playBtn;

    /**
     * IjkPlayerView and ThumbnailView are app classes, so the layout must declare views of those
     * classes, or subclasses, under these IDs. A view of any other class makes bind fail with a
     * ClassCastException when it assigns the lookup result.
     */
    @NonNull
    public final IjkPlayerView playerView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final ImageView saveBtn;

    @NonNull
    public final ThumbnailView thumbView;

    @NonNull
    public final ConstraintLayout topBar;

    @NonNull
    public final TextView tvActivityTitle;

    private ActivityMediaClipBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backBtn,
            @NonNull ConstraintLayout clipBottomLayout, @NonNull ImageView playBtn,
            @NonNull IjkPlayerView playerView, @NonNull RecyclerView recyclerView,
            @NonNull ImageView saveBtn, @NonNull ThumbnailView thumbView,
            @NonNull ConstraintLayout topBar, @NonNull TextView tvActivityTitle) {
        this.rootView = rootView;
        this.backBtn = backBtn;
        this.clipBottomLayout = clipBottomLayout;
        this.playBtn = playBtn;
        this.playerView = playerView;
        this.recyclerView = recyclerView;
        this.saveBtn = saveBtn;
        this.thumbView = thumbView;
        this.topBar = topBar;
        this.tvActivityTitle = tvActivityTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMediaClipBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience form that inflates without a parent and leaves the root detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMediaClipBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false, so the inflater returns the inflated root itself, and a
        // parent, if given, only shapes its layout params. The manual addView then attaches it,
        // which requires a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.activity_media_clip, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMediaClipBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // Each lookup sets id before searching, so when a view is missing the break leaves id
        // holding the ID that failed, and the views after it are never searched. Example: if
        // backBtn and clipBottomLayout resolve but playBtn does not, id ends as R.id.playBtn and
        // the exception names that ID.
        missingId: {
            id = R.id.backBtn;
            ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
            if (backBtn == null) {
                break missingId;
            }

            id = R.id.clipBottomLayout;
            ConstraintLayout clipBottomLayout = ViewBindings.findChildViewById(rootView, id);
            if (clipBottomLayout == null) {
                break missingId;
            }

            id = R.id.playBtn;
            ImageView playBtn = ViewBindings.findChildViewById(rootView, id);
            if (playBtn == null) {
                break missingId;
            }

            id = R.id.playerView;
            IjkPlayerView playerView = ViewBindings.findChildViewById(rootView, id);
            if (playerView == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.saveBtn;
            ImageView saveBtn = ViewBindings.findChildViewById(rootView, id);
            if (saveBtn == null) {
                break missingId;
            }

            id = R.id.thumbView;
            ThumbnailView thumbView = ViewBindings.findChildViewById(rootView, id);
            if (thumbView == null) {
                break missingId;
            }

            id = R.id.topBar;
            ConstraintLayout topBar = ViewBindings.findChildViewById(rootView, id);
            if (topBar == null) {
                break missingId;
            }

            // The layout ID keeps its underscore form in the R constant, while the field uses the
            // camelCase name tvActivityTitle.
            id = R.id.tv_activity_title;
            TextView tvActivityTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvActivityTitle == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout, so a layout whose top view is another class
            // fails here with a ClassCastException, even after all nine children were found.
            return new ActivityMediaClipBinding((ConstraintLayout) rootView, backBtn,
                    clipBottomLayout, playBtn, playerView, recyclerView, saveBtn, thumbView,
                    topBar, tvActivityTitle);
        }
        // getResourceName gives the full package:type/entry name, so the exception text names the
        // missing view's ID rather than a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
