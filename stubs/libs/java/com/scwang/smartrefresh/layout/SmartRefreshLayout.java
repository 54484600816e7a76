// Stand-in for SmartRefreshLayout 1.x (not served by the registry): pull-down refresh and scroll/pull-up load-more around one content view.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v4.view.ScrollingView;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Header and footer are plain status TextViews that appear and vanish at once with fixed texts,
 * where the library uses pluggable header and footer views and animates them.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private final TextView header;
    private final TextView footer;
    private final int threshold;
    private final int touchSlop;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableLoadMore;
    private boolean manualLoadMore;
    private boolean translateContent = true;
    private boolean noMoreData;
    private boolean refreshing;
    private boolean loading;
    private float downY;
    private float offset;
    // 1 while pulling down, -1 while pulling up, 0 otherwise.
    private int dragging;
    private RecyclerView watched;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        threshold = (int) (60 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = addStatusView(Gravity.TOP);
        footer = addStatusView(Gravity.BOTTOM);
    }

    private TextView addStatusView(int gravity) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setVisibility(GONE);
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, threshold, gravity));
        return view;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        header.bringToFront();
        footer.bringToFront();
        watchScroll();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        watchScroll();
    }

    // Scrolling a RecyclerView content to its end loads more.
    private void watchScroll() {
        // Only RecyclerView content loads more on scrolling to its end in this stub; the library's
        // automatic load-more is not limited to RecyclerView.
        View target = scrollTarget();
        if (target instanceof RecyclerView && target != watched) {
            watched = (RecyclerView) target;
            watched.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                        autoLoadMore();
                    }
                }
            });
        }
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) {
                return child;
            }
        }
        return null;
    }

    private View scrollTarget() {
        View content = content();
        View found = findScrollable(content);
        return found != null ? found : content;
    }

    private static View findScrollable(View view) {
        if (view instanceof ScrollingView || view instanceof AbsListView || view instanceof ScrollView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findScrollable(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void detectDrag(MotionEvent ev) {
        View target = scrollTarget();
        if (dragging != 0 || refreshing || loading || target == null) {
            return;
        }
        float dy = ev.getY() - downY;
        if (dy > touchSlop && !target.canScrollVertically(-1)) {
            dragging = 1;
        } else if (dy < -touchSlop && enableLoadMore && !noMoreData && !target.canScrollVertically(1)) {
            dragging = -1;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            detectDrag(ev);
        }
        return dragging != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                detectDrag(ev);
                if (dragging == 0) {
                    return true;
                }
                // Damped, and capped at twice the trigger distance.
                offset = Math.max(-2 * threshold, Math.min(2 * threshold, (ev.getY() - downY) / 2));
                offset = dragging > 0 ? Math.max(0, offset) : Math.min(0, offset);
                boolean passed = Math.abs(offset) >= threshold;
                if (dragging > 0) {
                    showStatus(header, passed ? "释放立即刷新" : "下拉刷新", translateContent ? offset : 0);
                } else {
                    // The footer always moves the content, since the stub has no counterpart to
                    // the library's separate footer translation switch.
                    showStatus(footer, passed ? "释放立即加载" : "上拉加载更多", offset);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int direction = dragging;
                boolean trigger = ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(offset) >= threshold;
                dragging = 0;
                offset = 0;
                hideStatus(direction > 0 ? header : footer);
                if (trigger) {
                    if (direction > 0) {
                        autoRefresh();
                    } else {
                        autoLoadMore();
                    }
                }
                return true;
            default:
                return true;
        }
    }

    private void showStatus(TextView view, String text, float translation) {
        view.setText(text);
        view.setVisibility(VISIBLE);
        View content = content();
        if (content != null) {
            content.setTranslationY(translation);
        }
    }

    private void hideStatus(TextView view) {
        view.setVisibility(GONE);
        View content = content();
        if (content != null) {
            content.setTranslationY(0);
        }
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    /** Also turns load-more on, unless setEnableLoadMore was called. */
    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        enableLoadMore = enableLoadMore || (!manualLoadMore && listener != null);
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        manualLoadMore = true;
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableHeaderTranslationContent(boolean enabled) {
        translateContent = enabled;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        if (refreshing) {
            // The header is hidden at once; the library animates it away.
            refreshing = false;
            hideStatus(header);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        if (loading) {
            loading = false;
            hideStatus(footer);
        }
        return this;
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        return this;
    }

    /** Starts a refresh now and calls the listener; false when busy. */
    @Override
    public boolean autoRefresh() {
        if (refreshing || loading) {
            return false;
        }
        refreshing = true;
        showStatus(header, "正在刷新...", translateContent ? threshold : 0);
        // The listener runs inside this call, while the library first animates the header open.
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
        return true;
    }

    /** Starts loading more now and calls the listener; false when disabled, no more data, or busy. */
    @Override
    public boolean autoLoadMore() {
        if (!enableLoadMore || noMoreData || refreshing || loading) {
            return false;
        }
        loading = true;
        showStatus(footer, "正在加载...", -threshold);
        // As with autoRefresh, the listener runs inside this call.
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        }
        return true;
    }

    @Override
    public boolean isLoading() {
        return loading;
    }
}
