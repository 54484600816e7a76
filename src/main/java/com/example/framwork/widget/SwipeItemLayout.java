/*
 * Sizes the row to its content child and parks an optional menu child just past the right edge, so
 * opening a row only changes the view's horizontal scroll offset. The nested listener works out
 * which row a touch lands on and drags that row's offset between zero and the menu width. On
 * release it snaps the row with smoothTo, and computeScroll then applies one Scroller frame at a
 * time. The listener also remembers the row it left open and closes it on the next down outside
 * that row's menu.
 */
package com.example.framwork.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * A list row whose first child is the content and whose second child is a menu laid out past the
 * right edge. A left swipe (driven by OnSwipeItemTouchListener on the RecyclerView) scrolls the
 * menu into view.
 */
public class SwipeItemLayout extends ViewGroup {
    /**
     * Drives the snap animation: smoothTo starts it and computeScroll steps it each frame.
     */
    private final Scroller scroller;

    public SwipeItemLayout(Context context) {
        this(context, null);
    }

    public SwipeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
    }

    /**
     * Zero when there is no second child; this also caps the drag range and stops such rows from
     * swiping.
     */
    private int menuWidth() {
        return getChildCount() > 1 ? getChildAt(1).getMeasuredWidth() : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View content = getChildAt(0);
        measureChild(content, widthMeasureSpec, heightMeasureSpec);
        int width = resolveSize(content.getMeasuredWidth(), widthMeasureSpec);
        int height = content.getMeasuredHeight();
        if (getChildCount() > 1) {
            View menu = getChildAt(1);
            // A positive layout width is used exactly, while wrap or match widths let the menu
            // choose its own width; the height is forced to the content height so the menu fills
            // the row.
            int w = menu.getLayoutParams().width;
            menu.measure(w > 0 ? MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY)
                            : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        // The menu starts at x = width, so it is fully hidden at scroll 0 and fully shown when the
        // scroll equals the menu width.
        getChildAt(0).layout(0, 0, width, b - t);
        if (getChildCount() > 1) {
            getChildAt(1).layout(width, 0, width + menuWidth(), b - t);
        }
    }

    private void smoothTo(int x) {
        // Animates from the current offset over 200 ms; for example, from 80 to target 0 the delta
        // is -80.
        scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, 200);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        // Keeps requesting frames until the Scroller reports that it is done.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // A recycled row comes back closed.
        scroller.abortAnimation();
        scrollTo(0, 0);
        super.onDetachedFromWindow();
    }

    /**
     * Swipes rows of a RecyclerView open and closed. Only one row stays open: a touch anywhere but
     * on its menu closes it and is used up.
     */
    public static class OnSwipeItemTouchListener implements RecyclerView.OnItemTouchListener {
        /**
         * Distance in pixels a finger must travel before a horizontal drag can start.
         */
        private final int touchSlop;
        private SwipeItemLayout touching;
        /**
         * The row last released open; cleared when a down elsewhere closes it or a release under
         * half closes it.
         */
        private SwipeItemLayout opened;
        private float downX;
        private float downY;
        private float lastX;
        private boolean dragging;

        public OnSwipeItemTouchListener(Context context) {
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN: {
                    downX = lastX = e.getX();
                    downY = e.getY();
                    dragging = false;
                    View child = rv.findChildViewUnder(e.getX(), e.getY());
                    touching = child instanceof SwipeItemLayout ? (SwipeItemLayout) child : null;
                    if (opened != null && opened.getScrollX() > 0) {
                        // The menu area is the strip from the row's right edge minus the offset;
                        // for example, right 1080 and offset 200 means x >= 880.
                        boolean onMenu = opened == touching && e.getX() >= child.getRight() - opened.getScrollX();
                        if (!onMenu) {
                            opened.smoothTo(0);
                            opened = null;
                            touching = null;
                            // Returning true intercepts the gesture, so the tap that closes the
                            // row never reaches the list items.
                            return true;
                        }
                    }
                    return false;
                }
                case MotionEvent.ACTION_MOVE: {
                    // Touches off any SwipeItemLayout, or on a row without a menu, never start a
                    // drag.
                    if (touching == null || touching.menuWidth() == 0) {
                        return false;
                    }
                    float dx = e.getX() - downX;
                    // A drag starts only when horizontal travel passes the slop and also beats
                    // vertical travel, so vertical gestures still scroll the RecyclerView.
                    if (!dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(e.getY() - downY)) {
                        dragging = true;
                        lastX = e.getX();
                        // Stops ancestors from taking over the rest of this gesture.
                        rv.requestDisallowInterceptTouchEvent(true);
                        return true;
                    }
                    return false;
                }
                default:
                    return false;
            }
        }

        @Override
        public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            if (!dragging || touching == null) {
                return;
            }
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_MOVE: {
                    // Moving left raises the offset: lastX going from 500 to 480 adds 20, and the
                    // result is then clamped to 0..menuWidth.
                    int x = touching.getScrollX() + (int) (lastX - e.getX());
                    touching.scrollTo(Math.max(0, Math.min(touching.menuWidth(), x)), 0);
                    lastX = e.getX();
                    break;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL: {
                    // Opens when more than half of the menu shows: with a 200 px menu, an offset
                    // of 101 opens and 100 closes.
                    boolean open = touching.getScrollX() > touching.menuWidth() / 2;
                    touching.smoothTo(open ? touching.menuWidth() : 0);
                    opened = open ? touching : null;
                    dragging = false;
                    break;
                }
                default:
                    break;
            }
        }

        /**
         * Left empty because the listener keeps no intercept flag to reset.
         */
        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
}
