/*
 * Builds one TextView tab per page inside a horizontal LinearLayout and registers itself as the
 * pager's page listener. Page scroll events set scrollPosition and scrollOffset, which onDraw uses
 * to place the underline. Page selection recolours the titles and scrolls the strip to centre the
 * current tab. Taps and setCurrentTab act through the pager, so the strip follows it.
 */
package com.example.framwork.widget.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A scrollable strip of text tabs bound to a ViewPager, with a red underline under the current
 * title that follows page scrolls. A tap moves the pager. Few tabs share the full width.
 */
public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
    private static final int SELECTED_COLOR = 0xFFE4393C;
    private static final int UNSELECTED_COLOR = 0xFF333333;
    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint();
    /**
     * Cached once and used for the tab padding and the underline thickness.
     */
    private final float density;
    private ViewPager viewPager;
    /**
     * The left page of the pair being scrolled, while scrollOffset is the 0..1 fraction of the way
     * toward the next page.
     */
    private int scrollPosition;
    private float scrollOffset;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        // Stretches the container to at least the strip width, so tab weights can spread a few
        // tabs across it.
        setFillViewport(true);
        // Lets onDraw run, which a ViewGroup otherwise skips, so the underline can be painted.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        indicatorPaint.setColor(SELECTED_COLOR);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Titles come from the adapter's getPageTitle.
     */
    public void setViewPager(ViewPager viewPager) {
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        String[] titles = new String[count];
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            // Null titles become empty strings, so tab text is never null.
            titles[i] = title == null ? "" : title.toString();
        }
        setViewPager(viewPager, titles);
    }

    /**
     * One tab per page, for min(titles, pages) pages.
     */
    public void setViewPager(ViewPager viewPager, String[] titles) {
        // Detaches from the previous pager so its page events stop moving this strip.
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(this);
        }
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        int pages = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        // Pages or titles beyond the shorter of the two get no tab.
        int count = Math.min(titles.length, pages);
        tabsContainer.removeAllViews();
        int pad = (int) (15 * density);
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(pad, 0, pad, 0);
            // Reads the field at tap time, so the tap moves the pager that is currently set.
            tab.setOnClickListener(v -> this.viewPager.setCurrentItem(position));
            // Weight 1 only adds width when the strip has room to spare; when the titles overflow,
            // each keeps its wrap width and the strip scrolls.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        scrollPosition = viewPager.getCurrentItem();
        scrollOffset = 0;
        updateSelection(scrollPosition);
    }

    /**
     * Selects the tab and moves the pager to it.
     */
    public void setCurrentTab(int position) {
        if (viewPager != null) {
            // Passing false jumps to the page without animation.
            viewPager.setCurrentItem(position, false);
        }
        scrollPosition = position;
        scrollOffset = 0;
        updateSelection(position);
    }

    private void updateSelection(int position) {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            ((TextView) tabsContainer.getChildAt(i)).setTextColor(i == position ? SELECTED_COLOR : UNSELECTED_COLOR);
        }
        View tab = tabsContainer.getChildAt(position);
        if (tab != null) {
            // Centres the tab: left 400, width 100 and strip width 600 give 400 - 250 = 150.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        scrollPosition = position;
        // Only stores the values and redraws; title colours change only in onPageSelected.
        scrollOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        updateSelection(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Null when there are no tabs or the position is past the last tab.
        TextView tab = (TextView) tabsContainer.getChildAt(scrollPosition);
        if (tab == null) {
            return;
        }
        // The underline spans the title text; between pages it slides toward the next title.
        float[] span = titleSpan(tab);
        TextView next = (TextView) tabsContainer.getChildAt(scrollPosition + 1);
        if (next != null && scrollOffset > 0) {
            float[] to = titleSpan(next);
            // Linear interpolation: at offset 0.25, moving from span 100..200 to 300..360 gives
            // 150..240.
            span[0] += (to[0] - span[0]) * scrollOffset;
            span[1] += (to[1] - span[1]) * scrollOffset;
        }
        float bottom = getHeight() - getPaddingBottom();
        // A 2 dp tall bar sitting just above the bottom padding.
        canvas.drawRect(span[0], bottom - 2 * density, span[1], bottom, indicatorPaint);
    }

    private static float[] titleSpan(TextView tab) {
        float center = (tab.getLeft() + tab.getRight()) / 2f;
        // Measures the title text rather than the padded tab, so the underline matches the words,
        // centred on the tab's middle.
        float half = tab.getPaint().measureText(tab.getText().toString()) / 2f;
        return new float[]{center - half, center + half};
    }
}
