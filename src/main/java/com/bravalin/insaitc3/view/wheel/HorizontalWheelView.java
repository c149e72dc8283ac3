/*
 * Horizontal picker wheel drawn on a canvas, where each item is a fixed 50 dp cell and mOffset
 * decides which one sits at the centre. While dragging, touch moves mOffset directly. On release,
 * a fast enough swipe starts an OverScroller fling; otherwise settle snaps to the nearest item.
 * mScrollRunnable steps the scroller on every animation frame and calls settle when it ends, so
 * each touch gesture finishes in settle. settle then reports the return to idle and the selected
 * position. Subclasses supply only the preview items, and every item is drawn as String.valueOf.
 */
package com.bravalin.insaitc3.view.wheel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.OverScroller;

import androidx.core.content.ContextCompat;

import com.bravalin.insaitc3.R;

import java.util.List;

/**
 * Horizontal wheel showing the text of each data item side by side, the selected one centred and
 * highlighted. It is dragged or flung, always comes to rest on an item and then reports it.
 */
public abstract class HorizontalWheelView extends View {
    /**
     * Passed to onWheelScrollStateChanged; setScrollState reports only real changes.
     */
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final OverScroller mScroller;
    private final int mTouchSlop;
    private final int mMinFlingVelocity;
    private final int mMaxFlingVelocity;
    private final int mItemWidth;
    private final float mTextSize;
    private final float mSelectedTextSize;
    private final int mTextColor;
    private final int mSelectedTextColor;

    private List<?> mData;
    private OnHorizontalWheelChangedListener mListener;
    /**
     * Obtained on the first event of a gesture and recycled on up or cancel.
     */
    private VelocityTracker mVelocityTracker;
    /** Scroll distance in px; item i is centred when it equals i * mItemWidth. */
    private int mOffset;
    private int mScrollState = SCROLL_STATE_IDLE;
    private float mDownX;
    private float mLastX;

    /**
     * Frame loop for both flings and snaps: it moves to the scroller's current x. Once the
     * scroller has finished it calls settle, which may start a final snap or report the selection.
     */
    private final Runnable mScrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (mScroller.computeScrollOffset()) {
                scrollToOffset(mScroller.getCurrX());
            }
            if (mScroller.isFinished()) {
                settle();
            } else {
                postOnAnimation(this);
            }
        }
    };

    public HorizontalWheelView(Context context) {
        this(context, null);
    }

    public HorizontalWheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalWheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        mScroller = new OverScroller(context);
        // Cell width converted to pixels once; at a density of 3, 50 dp becomes 150 px.
        mItemWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                getResources().getDisplayMetrics());
        mTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                getResources().getDisplayMetrics());
        mSelectedTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 22,
                getResources().getDisplayMetrics());
        mTextColor = ContextCompat.getColor(context, R.color.white_50);
        mSelectedTextColor = ContextCompat.getColor(context, R.color.theme_green);
        mPaint.setTextAlign(Paint.Align.CENTER);
        // mData starts out holding the preview items.
        mData = generatePreviewData();
    }

    /**
     * Items shown in the layout preview and until data is set.
     */
    protected abstract List<?> generatePreviewData();

    public void setData(List<?> data) {
        mData = data;
        stopScroll();
        // Keeps the current position if the new list still has it, else the last item, and 0 for
        // an empty list. For example, at item 7 with 5 new items, the offset becomes 4 *
        // mItemWidth. No callback fires.
        mOffset = Math.min(getCurrentPosition(), Math.max(mData.size() - 1, 0)) * mItemWidth;
        invalidate();
    }

    public void setOnWheelChangedListener(OnHorizontalWheelChangedListener listener) {
        mListener = listener;
    }

    /**
     * Shows position selected at once, without any callback.
     */
    public void setDefaultPosition(int position) {
        stopScroll();
        // Clamped into the list: position 9 with 5 items shows item 4, and a negative position
        // shows item 0. With no items, min gives -1 and max lifts it to 0.
        mOffset = Math.max(0, Math.min(position, mData.size() - 1)) * mItemWidth;
        invalidate();
    }

    private int getCurrentPosition() {
        // Rounds to the nearest cell. With 150 px cells, offset 220 is 1.47 and picks item 1,
        // while 230 is 1.53 and picks item 2.
        return Math.round((float) mOffset / mItemWidth);
    }

    private int getMaxOffset() {
        // Offset that centres the last item; 0 for one item or none.
        return Math.max(mData.size() - 1, 0) * mItemWidth;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Tall enough for twice the selected text size plus the padding; the width follows the
        // parent's measure spec.
        int height = (int) (mSelectedTextSize * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int centerX = getWidth() / 2;
        // Vertical centre of the area inside the top and bottom padding.
        float centerY = (getHeight() + getPaddingTop() - getPaddingBottom()) / 2f;
        int current = getCurrentPosition();
        // Starts one cell before the first visible item so that partly visible text is drawn. With
        // width 600 (centre 300), 150 px cells and offset 900, (900 - 300) / 150 - 1 gives item 3.
        for (int i = Math.max(0, (mOffset - centerX) / mItemWidth - 1); i < mData.size(); i++) {
            int x = centerX + i * mItemWidth - mOffset;
            // Items lie in order, so drawing stops at the first one more than a cell past the
            // right edge.
            if (x > getWidth() + mItemWidth) {
                break;
            }
            boolean selected = i == current;
            mPaint.setTextSize(selected ? mSelectedTextSize : mTextSize);
            mPaint.setColor(selected ? mSelectedTextColor : mTextColor);
            // Moves the baseline so the text's vertical middle sits on centerY; it is recomputed
            // per item because the selected size differs.
            float baseline = centerY - (mPaint.ascent() + mPaint.descent()) / 2;
            canvas.drawText(String.valueOf(mData.get(i)), x, baseline, mPaint);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stopScroll();
                mDownX = mLastX = x;
                ViewParent parent = getParent();
                if (parent != null) {
                    // Stops scrolling parents from taking over the gesture.
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging starts only once the finger is more than the touch slop from the down
                // point, so a tap does not scroll.
                if (mScrollState != SCROLL_STATE_DRAGGING && Math.abs(x - mDownX) > mTouchSlop) {
                    setScrollState(SCROLL_STATE_DRAGGING);
                }
                if (mScrollState == SCROLL_STATE_DRAGGING) {
                    // Moving the finger left gives a positive dx and brings later items to the
                    // centre. dx is truncated, and only that much is taken off mLastX, so a
                    // fraction carries over: from 100 to 97.6, dx is 2 and mLastX becomes 98.
                    int dx = (int) (mLastX - x);
                    scrollToOffset(mOffset + dx);
                    mLastX -= dx;
                }
                break;
            case MotionEvent.ACTION_UP:
                // Velocity in px per second, capped at the system maximum.
                mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
                int velocity = (int) mVelocityTracker.getXVelocity();
                if (mScrollState == SCROLL_STATE_DRAGGING && Math.abs(velocity) > mMinFlingVelocity) {
                    // Negated because a leftward swipe has a negative velocity but must raise the
                    // offset; the 0 and getMaxOffset bounds keep the fling inside the list.
                    mScroller.fling(mOffset, 0, -velocity, 0, 0, getMaxOffset(), 0, 0);
                    setScrollState(SCROLL_STATE_SETTLING);
                    postOnAnimation(mScrollRunnable);
                } else {
                    // Taps and slow releases snap at once; a tap on a wheel already at rest
                    // reports nothing, since settle reports only when leaving a non-idle state.
                    settle();
                }
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                break;
            case MotionEvent.ACTION_CANCEL:
                settle();
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                break;
        }
        // Consumes every event so that the rest of the gesture keeps arriving here.
        return true;
    }

    private void stopScroll() {
        // The scroll state is left unchanged, so an interrupted fling is still reported when the
        // next release settles.
        mScroller.forceFinished(true);
        removeCallbacks(mScrollRunnable);
    }

    private void scrollToOffset(int offset) {
        // Clamps into range and ignores moves that change nothing, so listeners hear only real
        // offset changes.
        offset = Math.max(0, Math.min(offset, getMaxOffset()));
        if (offset == mOffset) {
            return;
        }
        mOffset = offset;
        if (mListener != null) {
            mListener.onWheelScrolled(this, offset);
        }
        invalidate();
    }

    /**
     * Moves to the nearest item, or reports the selection once the wheel rests on one.
     */
    private void settle() {
        // Distance to the nearest cell: with 150 px cells, offset 220 gives -70 and snaps back to
        // 150.
        int dx = getCurrentPosition() * mItemWidth - mOffset;
        if (dx != 0) {
            // When this snap ends, the runnable calls settle again, and dx is then 0.
            mScroller.startScroll(mOffset, 0, dx, 0);
            setScrollState(SCROLL_STATE_SETTLING);
            postOnAnimation(mScrollRunnable);
        } else if (mScrollState != SCROLL_STATE_IDLE) {
            setScrollState(SCROLL_STATE_IDLE);
            if (mListener != null) {
                mListener.onWheelLoopFinished(this);
                mListener.onWheelSelected(this, getCurrentPosition());
            }
        }
    }

    private void setScrollState(int state) {
        // Skips repeats, so each state change is reported once.
        if (state == mScrollState) {
            return;
        }
        mScrollState = state;
        if (mListener != null) {
            mListener.onWheelScrollStateChanged(this, state);
        }
    }
}
