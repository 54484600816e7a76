/*
 * Extends BasePresenter, passing only its context to the base constructor, and sends no requests
 * of its own.
 */
package com.ixravel.winemall.ui.order.presenter;

import android.content.Context;

import com.example.framwork.mvp.BasePresenter;
import com.ixravel.winemall.ui.assess.model.CommentsInfo;

public class EvaluatePresenter extends BasePresenter{

    public EvaluatePresenter(Context context) {
        super(context);
    }
    //保存
    private void save(CommentsInfo commentsInfo){
    }
}
