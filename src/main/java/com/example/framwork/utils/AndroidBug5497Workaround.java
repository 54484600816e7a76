package com.example.framwork.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Resizes the content under a translucent or fullscreen status bar, where adjustResize is ignored:
 * while the keyboard is up the content ends at the keyboard's top edge.
 */
public class AndroidBug5497Workaround {
    private final View child;
    private int lastBottom;

    public static void assistActivity(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        if (content != null && content.getChildCount() > 0) {
            new AndroidBug5497Workaround(content.getChildAt(0));
        }
    }

    private AndroidBug5497Workaround(View child) {
        this.child = child;
        child.getViewTreeObserver().addOnGlobalLayoutListener(this::possiblyResize);
    }

    private void possiblyResize() {
        Rect r = new Rect();
        child.getWindowVisibleDisplayFrame(r);
        if (r.bottom <= 0 || r.bottom == lastBottom) {
            return;
        }
        lastBottom = r.bottom;
        int rootHeight = child.getRootView().getHeight();
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (rootHeight - r.bottom > rootHeight / 4) {
            // Keyboard shown: from the content's top on screen down to the visible bottom.
            int[] loc = new int[2];
            ((View) child.getParent()).getLocationOnScreen(loc);
            params.height = r.bottom - loc[1];
        } else {
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        child.requestLayout();
    }
}
