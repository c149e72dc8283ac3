/*
 * Shows a list of bitmaps as one strip and gives each item a slice of mStripWidth, so the slices
 * add up to exactly that width. It remembers the RecyclerView it is attached to. addThumb can then
 * wait for the next layout pass and call the load-success callback once.
 */
package com.bravalin.record.whole.createVideoByVoice.localEdit.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bravalin.record.R;

import java.util.ArrayList;
import java.util.List;

public class ThumbAdapter extends RecyclerView.Adapter<ThumbAdapter.ThumbHolder> {

    public interface LoadSuccessCallBack {
        void onLoadSuccess();
    }

    private final Context mContext;
    private final List<Bitmap> mThumbs = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private LoadSuccessCallBack mCallBack;
    /**
     * 0 until setStripWidth is called, which makes every item zero wide.
     */
    private int mStripWidth;

    public ThumbAdapter(Context context) {
        mContext = context;
    }

    /**
     * Adds the thumbnails; the load-success callback (which may be set right after this call)
     * runs once the strip has been laid out with them.
     */
    public void addThumb(ArrayList<Bitmap> bitmaps) {
        mThumbs.addAll(bitmaps);
        notifyDataSetChanged();
        // Not attached yet: the data is added, but no callback will come for this batch.
        if (mRecyclerView == null) {
            return;
        }
        ViewTreeObserver observer = mRecyclerView.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so the callback runs for one layout pass only, not on every later
                // layout.
                mRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (mCallBack != null) {
                    mCallBack.onLoadSuccess();
                }
            }
        });
    }

    /** The whole strip's width in px, shared out among the thumbnails. */
    public void setStripWidth(int width) {
        mStripWidth = width;
    }

    public void setLoadSuccessCallBack(LoadSuccessCallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // Only the latest attached RecyclerView is kept; detaching clears it.
        mRecyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        mRecyclerView = null;
    }

    @NonNull
    @Override
    public ThumbHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ThumbHolder(LayoutInflater.from(mContext).inflate(R.layout.thumb_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ThumbHolder holder, int position) {
        holder.thumb.setImageBitmap(mThumbs.get(position));
        long count = mThumbs.size();
        // Each width is the difference of two rounded-down boundaries, so rounding never piles up.
        // For example, 100 px over 3 items gives 33, 33 and 34, which sum to 100.
        holder.thumb.getLayoutParams().width = (int) (mStripWidth * (position + 1) / count - mStripWidth * position / count);
    }

    @Override
    public int getItemCount() {
        return mThumbs.size();
    }

    public static class ThumbHolder extends RecyclerView.ViewHolder {
        final ImageView thumb;

        ThumbHolder(View itemView) {
            super(itemView);
            thumb = itemView.findViewById(R.id.item_thumb_iv);
        }
    }
}
