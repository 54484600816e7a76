/*
 * Measures every child to one square cell size derived from the available width, then places child
 * i at column i % 3 and row i / 3. The height grows with the number of rows, so the view wraps its
 * content vertically. A static ImageLoader lets callers plug in their own image display.
 */
package com.example.framwork.widget.ninegrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Lays its children out as square cells, three per row, with a small gap. The image loader is
 * set once for the whole app.
 */
public class NineGridView extends ViewGroup {
    private static final int COLUMNS = 3;
    /**
     * Static, so a single setting applies to every instance.
     */
    private static ImageLoader imageLoader;
    private final int gap;

    public interface ImageLoader {
        void onDisplayImage(Context context, ImageView imageView, String url);
    }

    public static void setImageLoader(ImageLoader loader) {
        imageLoader = loader;
    }

    public static ImageLoader getImageLoader() {
        return imageLoader;
    }

    public NineGridView(Context context) {
        this(context, null);
    }

    public NineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = (int) (6 * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private int cellSize(int width) {
        // Splits the width left after padding and two gaps into three cells; for example, width
        // 330 with a 6 px gap and no padding gives (330 - 12) / 3 = 106, and the result is clamped
        // at 0 for very narrow views.
        return Math.max(0, (width - getPaddingLeft() - getPaddingRight() - gap * (COLUMNS - 1)) / COLUMNS);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without a width bound, the screen width is used instead.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? getResources().getDisplayMetrics().widthPixels : MeasureSpec.getSize(widthMeasureSpec);
        int cell = cellSize(width);
        int count = getChildCount();
        // Ceiling division: 4 children give 2 rows, and none give 0.
        int rows = (count + COLUMNS - 1) / COLUMNS;
        int spec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(spec, spec);
        }
        // For example, 4 children with cell 106 and gap 6 give 2 * 106 + 6 = 218 plus padding,
        // while an empty grid is only its padding.
        int height = getPaddingTop() + getPaddingBottom() + rows * cell + Math.max(0, rows - 1) * gap;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = cellSize(r - l);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int left = getPaddingLeft() + (i % COLUMNS) * (cell + gap);
            int top = getPaddingTop() + (i / COLUMNS) * (cell + gap);
            child.layout(left, top, left + cell, top + cell);
        }
    }
}
