// Stand-in for the FlycoBanner library (not served by the registry): a ViewPager banner that auto-scrolls.
package com.flyco.banner.widget.Banner.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A ViewPager of the views from onCreateItemView. After startScroll it moves to the next page every
 * few seconds (the wait restarts whenever a page is selected, also by hand) and wraps at the end.
 */
public abstract class BaseBanner<E, T extends BaseBanner<E, T>> extends RelativeLayout {
    /**
     * The wait is fixed at five seconds here, where FlycoBanner takes it from setPeriod.
     */
    private static final long PERIOD = 5000;
    protected List<E> mDatas = new ArrayList<>();
    protected ViewPager mViewPager;
    private OnItemClickL onItemClickL;
    private boolean scrolling;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (mDatas.size() > 1) {
                // Wraps from the last page back to the first on the plain ViewPager; FlycoBanner
                // by default loops on an endless pager instead.
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mDatas.size());
            }
        }
    };

    public interface OnItemClickL {
        void onItemClick(int position);
    }

    public BaseBanner(Context context) {
        this(context, null);
    }

    public BaseBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setCurrentIndicator(position);
                // Touching the banner does not pause scrolling here, unlike FlycoBanner, which
                // pauses on touch down and resumes on release; here a page change restarts the
                // wait.
                schedule();
            }
        });
    }

    /**
     * The page view for an item of mDatas.
     */
    public abstract View onCreateItemView(int position);

    /**
     * Builds the indicator for the current mDatas.
     */
    public abstract View onCreateIndicator();

    public abstract void setCurrentIndicator(int position);

    @SuppressWarnings("unchecked")
    public T setSource(List<E> list) {
        mDatas = list == null ? new ArrayList<>() : list;
        return (T) this;
    }

    public void setOnItemClickL(OnItemClickL onItemClickL) {
        this.onItemClickL = onItemClickL;
    }

    /**
     * Builds the pages and the indicator from the source and starts the auto scroll.
     */
    public void startScroll() {
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mDatas.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View view = onCreateItemView(position);
                view.setOnClickListener(v -> {
                    if (onItemClickL != null) {
                        onItemClickL.onItemClick(position);
                    }
                });
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        onCreateIndicator();
        setCurrentIndicator(0);
        scrolling = true;
        schedule();
    }

    private void schedule() {
        handler.removeCallbacks(next);
        if (scrolling && mDatas.size() > 1 && isAttachedToWindow()) {
            handler.postDelayed(next, PERIOD);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
