/*
 * Shows each problem entry as a row holding its title and content text, using the item_problem
 * layout and attaching no click handlers.
 */
package com.ixravel.winemall.ui.Mine.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.example.framwork.adapter.CommonQuickAdapter;
import com.ixravel.winemall.R;
import com.ixravel.winemall.ui.Mine.model.ProblemInfo;

public class ProblemAdapter extends CommonQuickAdapter<ProblemInfo> {

    public ProblemAdapter(){
        super(R.layout.item_problem);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ProblemInfo problemInfo) {
        baseViewHolder.setText(R.id.tv_title,problemInfo.title);
        baseViewHolder.setText(R.id.tv_content,problemInfo.content);
    }
}
