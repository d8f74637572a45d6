/*
 * Lets the user reorder a ListView by dragging rows by a handle. A down on the handle snapshots
 * the row into a bitmap and hides the row. Each move sets the bitmap's top, picks the row under
 * its middle and translates the rows in between by one row height. Up or cancel clears everything,
 * and up also reports the move. The touch handlers, layoutChildren and dispatchDraw share the drag
 * state, and a non-null mFloatBitmap is what marks a drag as running.
 */
package lib.gt.draggablelist;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A ListView whose rows can be dragged by their handle (the view with the id given to
 * {@link #setDragHandlerId(int)}) and dropped at another position. While dragging, a copy of the
 * row follows the finger, the rows in between move aside, and the {@link DragListener} hears of
 * each new position; on release the {@link DropListener} gets the row's old and new position
 * (the new one indexes the list after the row is taken out). The adapter does the moving.
 */
public class DraggableListView extends ListView {

    /**
     * Told whenever the dragged row moves over another position.
     */
    public interface DragListener {
        void drag(int from, int to);
    }

    /**
     * Told when the dragged row is released.
     */
    public interface DropListener {
        void drop(int from, int to);
    }

    private DragListener mDragListener;
    private DropListener mDropListener;
    private boolean mDragEnabled = true;
    private int mDragHandlerId;
    /**
     * A new Paint is fully opaque; setFloatAlpha changes that.
     */
    private final Paint mFloatPaint = new Paint();

    /* position the dragged row came from, INVALID_POSITION when not dragging */
    private int mSrcPos = INVALID_POSITION;
    /* position the dragged row is over */
    private int mDragPos = INVALID_POSITION;
    private Bitmap mFloatBitmap;
    private int mFloatLeft;
    private int mFloatTop;
    /**
     * Distance from the row's top to the finger at the down event. Each move subtracts it from y
     * so the copy keeps the same grip on the row.
     */
    private int mTouchOffsetY;
    /**
     * Height of the dragged row. Every shifted row moves by this amount, and edge scrolling steps
     * by half of it.
     */
    private int mItemHeight;

    public DraggableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // A row leaving the screen while shifted or hidden is put back before it is reused.
        setRecyclerListener(new AbsListView.RecyclerListener() {
            @Override
            public void onMovedToScrapHeap(View view) {
                view.setTranslationY(0);
                view.setVisibility(View.VISIBLE);
            }
        });
    }

    public void setDragListener(DragListener l) {
        mDragListener = l;
    }

    public void setDropListener(DropListener l) {
        mDropListener = l;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    /**
     * The id of the handle view inside each row.
     */
    public void setDragHandlerId(int id) {
        mDragHandlerId = id;
    }

    /**
     * The opacity (0..1) of the dragged copy of the row.
     */
    public void setFloatAlpha(float alpha) {
        // Example: alpha 0.5 gives (int) 127.5, which is 127.
        mFloatPaint.setAlpha((int) (255 * alpha));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only a down can start a drag, and only on a row's handle. Any other event goes to the
        // list as usual, so taps and scrolls still work.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && mDragEnabled && getAdapter() != null) {
            int x = (int) ev.getX();
            int y = (int) ev.getY();
            int pos = pointToPosition(x, y);
            if (pos != INVALID_POSITION) {
                // pointToPosition gives an adapter position, while getChildAt takes an index among
                // the visible children, hence the offset by the first visible position.
                View row = getChildAt(pos - getFirstVisiblePosition());
                if (isOnHandle(row, x - row.getLeft(), y - row.getTop())) {
                    startDrag(row, pos, y);
                    // Returning true takes the gesture away from the children, so the following
                    // events of this gesture come to onTouchEvent.
                    return true;
                }
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // No drag is running, so the list handles the touch normally.
        if (mFloatBitmap == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
        case MotionEvent.ACTION_MOVE:
            int y = (int) ev.getY();
            mFloatTop = y - mTouchOffsetY;
            // The target is the row under the middle of the floating copy, not under the finger.
            // Example: row height 100, grip 30, finger at y 250 gives top 220 and middle 270.
            int to = findDropPosition(mFloatTop + mItemHeight / 2);
            // Rows are shifted and the listener told only when the target changes, not on every
            // move.
            if (to != mDragPos) {
                mDragPos = to;
                shiftRows();
                if (mDragListener != null) {
                    mDragListener.drag(mSrcPos, to);
                }
            }
            // near the top or bottom edge the list scrolls on
            if (y < getHeight() / 4) {
                // Example: with a list 800 high, a finger above y 200 scrolls up by half a row and
                // one below 600 scrolls down. Each move event asks for another 50 ms scroll.
                smoothScrollBy(-mItemHeight / 2, 50);
            } else if (y > getHeight() * 3 / 4) {
                smoothScrollBy(mItemHeight / 2, 50);
            }
            invalidate();
            break;
        case MotionEvent.ACTION_UP:
            stopDrag(true);
            break;
        case MotionEvent.ACTION_CANCEL:
            stopDrag(false);
            break;
        }
        // During a drag every event is consumed, so the list itself neither scrolls nor clicks.
        return true;
    }

    @Override
    protected void layoutChildren() {
        // Layout may give row views to other positions after a scroll or an adapter change, so
        // shifts and the hidden row are worked out again from the positions.
        super.layoutChildren();
        if (mFloatBitmap != null) {
            shiftRows();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mFloatBitmap != null) {
            // The copy is drawn after the children so it lies on top of every row.
            canvas.drawBitmap(mFloatBitmap, mFloatLeft, mFloatTop, mFloatPaint);
        }
    }

    private boolean isOnHandle(View row, int x, int y) {
        View handle = row.findViewById(mDragHandlerId);
        if (handle == null || !handle.isShown()) {
            return false;
        }
        // The handle's drawing rect is in its own coordinates. offsetDescendantRectToMyCoords
        // moves it into the row's coordinates, which are the ones x and y are given in.
        Rect rect = new Rect();
        handle.getDrawingRect(rect);
        ((ViewGroup) row).offsetDescendantRectToMyCoords(handle, rect);
        return rect.contains(x, y);
    }

    private void startDrag(View row, int pos, int y) {
        mSrcPos = pos;
        mDragPos = pos;
        mItemHeight = row.getHeight();
        mTouchOffsetY = y - row.getTop();
        mFloatLeft = row.getLeft();
        mFloatTop = row.getTop();
        // Math.max keeps the bitmap at least 1x1, since createBitmap rejects a zero width or
        // height.
        mFloatBitmap = Bitmap.createBitmap(Math.max(1, row.getWidth()), Math.max(1, mItemHeight),
                Bitmap.Config.ARGB_8888);
        // The row is drawn into the bitmap before it is hidden, so the copy shows it as it was,
        // while the hidden row leaves its gap open.
        row.draw(new Canvas(mFloatBitmap));
        row.setVisibility(View.INVISIBLE);
        if (getParent() != null) {
            // Keeps a scrolling parent from taking the gesture away mid-drag.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        invalidate();
    }

    private void stopDrag(boolean drop) {
        // The positions are read before the reset so the drop listener still gets them.
        int from = mSrcPos;
        int to = mDragPos;
        mSrcPos = INVALID_POSITION;
        mDragPos = INVALID_POSITION;
        mFloatBitmap.recycle();
        mFloatBitmap = null;
        // Every visible row is put back, undoing shiftRows. Rows that went to the scrap heap were
        // already reset by the recycler listener.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setTranslationY(0);
            child.setVisibility(View.VISIBLE);
        }
        invalidate();
        // Cancel also ends the drag but reports nothing, so the adapter keeps its order.
        if (drop && mDropListener != null) {
            mDropListener.drop(from, to);
        }
    }

    /**
     * The position of the row whose laid-out bounds hold y, kept within the visible rows.
     */
    private int findDropPosition(int y) {
        int first = getFirstVisiblePosition();
        int count = getChildCount();
        int pos = first;
        for (int i = 0; i < count; i++) {
            // Children run top to bottom, so the last child whose top is at or above y holds y. A
            // y above every row gives the first visible position.
            if (y >= getChildAt(i).getTop()) {
                pos = first + i;
            }
        }
        // The clamp keeps the result inside the adapter's range and never below 0.
        return Math.max(0, Math.min(pos, getCount() - 1));
    }

    /**
     * Hides the dragged row and moves the rows between it and the drop position by one row.
     */
    private void shiftRows() {
        int first = getFirstVisiblePosition();
        for (int i = 0; i < getChildCount(); i++) {
            int pos = first + i;
            View child = getChildAt(i);
            float shift = 0;
            // Dragging down moves the rows after the source, up to the target, up into the gap.
            // Dragging up moves the rows from the target to just before the source down. Example:
            // source 2 and target 5 shift rows 3, 4 and 5 up; source 5 and target 2 shift rows 2,
            // 3 and 4 down.
            if (mSrcPos < pos && pos <= mDragPos) {
                shift = -mItemHeight;
            } else if (mDragPos <= pos && pos < mSrcPos) {
                shift = mItemHeight;
            }
            child.setTranslationY(shift);
            // The source row stays invisible at whatever child index it now has, since the
            // floating copy stands for it.
            child.setVisibility(pos == mSrcPos ? View.INVISIBLE : View.VISIBLE);
        }
    }
}
