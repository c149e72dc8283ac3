/*
 * Keeps two edges, mLeftInterval and mRightInterval, draws them as handles joined by a frame and
 * dims everything outside them. Each drag step is reported through OnScrollBorder and each drag
 * end through onScrollStateChange. A drag starts in onTouchEvent only near a handle, moves that
 * edge within the view while keeping the minimum gap, and ends on up or cancel. Any size change
 * resets the selection to the full width.
 */
package com.bravalin.record.whole.createVideoByVoice.localEdit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * A selection frame over the thumbnail strip with a drag handle at each end. Intervals are the
 * handles' outer edges in px from this view's left edge; the right one is at most getTotalWidth().
 */
public class ThumbnailView extends View {

    public interface OnScrollBorderListener {
        void OnScrollBorder(float start, float end);

        void onScrollStateChange();
    }

    private static final int NONE = 0, LEFT = 1, RIGHT = 2;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mHandleWidth;
    private float mLeftInterval;
    private float mRightInterval;
    /**
     * Smallest allowed gap between the edges in px; it is 0 until setMinInterval is called.
     */
    private int mMinInterval;
    private int mDragging = NONE;
    private OnScrollBorderListener mListener;

    public ThumbnailView(Context context) {
        this(context, null);
    }

    public ThumbnailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The handle width is 12 dp in pixels. At density 2 that is 24 px, so touches count within
        // 48 px of an edge.
        mHandleWidth = 12 * getResources().getDisplayMetrics().density;
    }

    public void setMinInterval(int minInterval) {
        mMinInterval = minInterval;
    }

    public float getLeftInterval() {
        return mLeftInterval;
    }

    public float getRightInterval() {
        return mRightInterval;
    }

    public int getTotalWidth() {
        return getWidth();
    }

    /** Narrows the view to width px; the selection then spans all of it. */
    public void setWidth(int width) {
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = width;
        setLayoutParams(params);
    }

    public void setOnScrollBorderListener(OnScrollBorderListener listener) {
        mListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mLeftInterval = 0;
        mRightInterval = w;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float toLeft = Math.abs(x - mLeftInterval), toRight = Math.abs(x - mRightInterval);
                // Only touches on a handle are taken; the rest reaches the strip below.
                if (Math.min(toLeft, toRight) > mHandleWidth * 2) {
                    return false;
                }
                // The nearer edge wins, and a touch exactly between the two picks the left one.
                mDragging = toLeft <= toRight ? LEFT : RIGHT;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDragging == LEFT) {
                    // The left edge stays in [0, right - gap]. With right 400 and gap 100, a
                    // finger at 350 leaves it at 300.
                    mLeftInterval = Math.max(0, Math.min(x, mRightInterval - mMinInterval));
                } else if (mDragging == RIGHT) {
                    // The right edge stays in [left + gap, width], mirroring the left clamp.
                    mRightInterval = Math.min(getWidth(), Math.max(x, mLeftInterval + mMinInterval));
                }
                invalidate();
                if (mListener != null) {
                    mListener.OnScrollBorder(mLeftInterval, mRightInterval);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The state is cleared before the drag end is reported, so the listener sees no
                // drag in progress.
                mDragging = NONE;
                if (mListener != null) {
                    mListener.onScrollStateChange();
                }
                return true;
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight(), line = mHandleWidth / 4;
        // Dims the thumbnails outside the selection.
        mPaint.setColor(0x99000000);
        canvas.drawRect(0, 0, mLeftInterval, h, mPaint);
        canvas.drawRect(mRightInterval, 0, getWidth(), h, mPaint);
        mPaint.setColor(0xFFFFFFFF);
        // Handles are drawn inward from each edge, so the frame stays inside the selection. The
        // top and bottom bars are a quarter of a handle wide.
        canvas.drawRect(mLeftInterval, 0, mLeftInterval + mHandleWidth, h, mPaint);
        canvas.drawRect(mRightInterval - mHandleWidth, 0, mRightInterval, h, mPaint);
        canvas.drawRect(mLeftInterval, 0, mRightInterval, line, mPaint);
        canvas.drawRect(mLeftInterval, h - line, mRightInterval, h, mPaint);
    }
}
