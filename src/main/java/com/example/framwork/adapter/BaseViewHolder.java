/*
 * Binds a row view to one holder through the view's tag, so a list view that hands back a recycled
 * row gets the same holder and its cached child views. get reuses the tagged holder only when its
 * layout id matches, and otherwise inflates and tags a new row. getView looks a child up once and
 * caches it, and the setters chain on getView.
 */
package com.example.framwork.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Row holder for list-view adapters; it caches the views looked up by id.
 */
public class BaseViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;
    private final int layoutId;

    private BaseViewHolder(View convertView, int layoutId) {
        this.convertView = convertView;
        this.layoutId = layoutId;
        convertView.setTag(this);
    }

    /**
     * Reuses the holder of a recycled row of the same layout, or inflates a new one.
     */
    public static BaseViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        // A tag from another layout would carry the wrong child views, so the layout id must match
        // as well.
        if (convertView != null && convertView.getTag() instanceof BaseViewHolder
                && ((BaseViewHolder) convertView.getTag()).layoutId == layoutId) {
            return (BaseViewHolder) convertView.getTag();
        }
        return new BaseViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false), layoutId);
    }

    public View getConvertView() {
        return convertView;
    }

    /**
     * The cast is unchecked: asking for a type the view doesn't have fails with ClassCastException
     * at the caller.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public BaseViewHolder setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public BaseViewHolder setSelected(int viewId, boolean selected) {
        getView(viewId).setSelected(selected);
        return this;
    }
}
