/*
 * Each item except the last gets space reserved after it in getItemOffsets, and onDraw paints that
 * same space, so both methods must agree on orientation and width. Both rely on isLast to find the
 * adapter's final position. The Paint is created once per instance, and its colour is resolved
 * from the resource in the constructor.
 */
package com.example.framwork.ricyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A solid divider of the given width (px) and colour between the items of a list: below each item
 * for VERTICAL (1), right of each item for HORIZONTAL (0). None after the last item.
 */
public class DividerItemWideDecoration extends RecyclerView.ItemDecoration {
    private final int orientation;
    private final int width;
    private final Paint paint = new Paint();

    public DividerItemWideDecoration(Context context, int orientation, int width, @ColorRes int color) {
        this.orientation = orientation;
        this.width = width;
        paint.setColor(ContextCompat.getColor(context, color));
    }

    /**
     * Compares the view's adapter position with itemCount - 1. With no adapter set, this is false,
     * so every item gets a divider.
     */
    private boolean isLast(View view, RecyclerView parent) {
        return parent.getAdapter() != null
                && parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (isLast(view, parent)) {
            outRect.set(0, 0, 0, 0);
        } else if (orientation == LinearLayoutManager.VERTICAL) {
            // The bottom inset equals the divider width: with width 2, each item but the last is
            // followed by a 2px gap.
            outRect.set(0, 0, 0, width);
        } else {
            outRect.set(0, 0, width, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent)) {
                continue;
            }
            if (orientation == LinearLayoutManager.VERTICAL) {
                // Adding translationY keeps the divider attached to the item while the item is
                // moved by a translation.
                float top = child.getBottom() + child.getTranslationY();
                // The divider spans the parent's width minus its horizontal padding, filling the
                // gap reserved by getItemOffsets.
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + width, paint);
            } else {
                float left = child.getRight() + child.getTranslationX();
                c.drawRect(left, parent.getPaddingTop(), left + width, parent.getHeight() - parent.getPaddingBottom(), paint);
            }
        }
    }
}
