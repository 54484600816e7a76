/*
 * setTabData builds one equal-width tab view per entity and then reapplies the current selection.
 * setCurrentTab repaints every tab's icon and title colour from the entity list, by shared index.
 * A tap on the current tab reports a reselect. A tap on any other tab selects it first and then
 * reports it. Because the tab views and entities share indexes, setCurrentTab relies on setTabData
 * having built them together.
 */
package com.example.framwork.widget.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.framwork.widget.tablayout.listener.CustomTabEntity;
import com.example.framwork.widget.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

/**
 * A fixed row of equal tabs, each an icon over its title. The current tab shows the selected icon
 * and the red title colour. Not bound to a ViewPager.
 */
public class CommonTabLayout extends FrameLayout {
    private static final int SELECTED_COLOR = 0xFFE4393C;
    private static final int UNSELECTED_COLOR = 0xFF999999;
    private final LinearLayout tabsContainer;
    /**
     * A copy of the caller's list, kept index-aligned with the tab views.
     */
    private final ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
    private OnTabSelectListener listener;
    /**
     * Survives setTabData, so the selection holds across new data while it is still in range.
     */
    private int currentTab;

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setTabData(ArrayList<CustomTabEntity> entities) {
        tabEntities.clear();
        tabEntities.addAll(entities);
        tabsContainer.removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < tabEntities.size(); i++) {
            final int position = i;
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(LinearLayout.VERTICAL);
            tab.setGravity(Gravity.CENTER);
            ImageView icon = new ImageView(getContext());
            // The icon is child 0 and the title child 1; setCurrentTab reads them back by these
            // indexes.
            tab.addView(icon, new LinearLayout.LayoutParams((int) (24 * density), (int) (24 * density)));
            TextView title = new TextView(getContext());
            title.setText(tabEntities.get(i).getTabTitle());
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            title.setPadding(0, (int) (2 * density), 0, 0);
            tab.addView(title);
            // Captures position per tab so each listener knows its own index.
            tab.setOnClickListener(v -> {
                if (currentTab == position) {
                    if (listener != null) {
                        listener.onTabReselect(position);
                    }
                } else {
                    setCurrentTab(position);
                    if (listener != null) {
                        listener.onTabSelect(position);
                    }
                }
            });
            // Zero width with weight 1 splits the row equally among the tabs.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        // Falls back to the first tab when the kept index no longer exists; for example, index 3
        // with two new entities becomes 0.
        setCurrentTab(currentTab < tabEntities.size() ? currentTab : 0);
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Marks the tab as current; does not call the listener.
     */
    public void setCurrentTab(int position) {
        // Stored even when out of range, in which case no tab looks selected.
        currentTab = position;
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            LinearLayout tab = (LinearLayout) tabsContainer.getChildAt(i);
            CustomTabEntity entity = tabEntities.get(i);
            boolean selected = i == position;
            ((ImageView) tab.getChildAt(0)).setImageResource(selected ? entity.getTabSelectedIcon()
                    : entity.getTabUnselectedIcon());
            ((TextView) tab.getChildAt(1)).setTextColor(selected ? SELECTED_COLOR : UNSELECTED_COLOR);
        }
    }
}
