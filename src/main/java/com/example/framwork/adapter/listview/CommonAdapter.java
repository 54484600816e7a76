/*
 * Feeds a list view from mDatas. getView asks the subclass for each row's layout id, gets or
 * inflates a holder for it through BaseViewHolder.get, and has convert fill it. Rows of different
 * layouts can share one list, since a recycled row is reused only for the same layout.
 */
package com.example.framwork.adapter.listview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.example.framwork.adapter.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * List-view adapter over a list of T; curPos marks the chosen row (-1 for none).
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mDatas = new ArrayList<>();
    public int curPos = -1;

    public CommonAdapter(Context context) {
        mContext = context;
    }

    public abstract void convert(BaseViewHolder holder, T item, int position);

    protected abstract int getItemViewLayoutId(int position, T item);

    /**
     * Adds the items and redraws.
     */
    public void addNewAll(List<T> list) {
        // Appends rather than replaces; null adds nothing but still triggers a redraw.
        if (list != null) {
            mDatas.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so an item's id changes when rows shift.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        T item = getItem(position);
        BaseViewHolder holder = BaseViewHolder.get(mContext, convertView, parent, getItemViewLayoutId(position, item));
        convert(holder, item, position);
        return holder.getConvertView();
    }
}
