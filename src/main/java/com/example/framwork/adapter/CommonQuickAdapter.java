package com.example.framwork.adapter;

import android.support.annotation.LayoutRes;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Base of the app's RecyclerView adapters. curPos remembers the row a click acted on.
 */
public abstract class CommonQuickAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {
    public int curPos;

    public CommonQuickAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    /**
     * Replaces the rows; null empties the list.
     */
    public void addNewData(List<T> data) {
        setNewData(data);
    }

    public void setCurPos(int curPos) {
        this.curPos = curPos;
    }
}
