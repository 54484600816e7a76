/*
 * Binds each view of GoodsPointDetailFragment's layout by id into its fields and wires the
 * more-reviews button to more_comment, then clears them all on unbind. Its ids and fields match
 * the plain detail binding, since both fragments inflate fragment_gooods_detail. The constructor
 * must run before initViewsAndEvents touches any view field.
 */
package com.ixravel.winemall.ui.shoppingmall;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.framwork.widget.tablayout.SlidingTabLayout;
import com.ixravel.winemall.R;

public class GoodsPointDetailFragment_ViewBinding implements Unbinder {
    /**
     * Fragment being bound. unbind nulls it, which makes a second unbind throw.
     */
    private GoodsPointDetailFragment target;

    /**
     * Held so unbind can remove the click listener it set.
     */
    private View btnMoreView;

    @UiThread
    public GoodsPointDetailFragment_ViewBinding(final GoodsPointDetailFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException when the id is absent under source
        // or the view has another class. The quoted name appears in that message.
        target.imageCover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'imageCover'", ImageView.class);
        target.tvGoodsName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvGoodsName'", TextView.class);
        target.tvFormatPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvFormatPrice'", TextView.class);
        target.tvDistributePrice = Utils.findRequiredViewAsType(source, R.id.tv_distribute_price, "field 'tvDistributePrice'", TextView.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", SlidingTabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
        target.tv_content_all = Utils.findRequiredViewAsType(source,R.id.tv_content_all,"field 'tv_content_all'",LinearLayout.class);
        // line is declared as a plain View, so the untyped lookup suffices.
        target.line = Utils.findRequiredView(source,R.id.line,"field 'line'");

        target.content = Utils.findRequiredViewAsType(source,R.id.content,"field 'content'",TextView.class);
        target.user_name = Utils.findRequiredViewAsType(source,R.id.user_name,"field 'user_name'",TextView.class);
        target.rat_comment = Utils.findRequiredViewAsType(source,R.id.rat_comment,"field 'rat_comment'",RatingBar.class);

        target.assess_all = Utils.findRequiredViewAsType(source,R.id.assess_all,"field 'assess_all'",LinearLayout.class);

        target.firstLine = Utils.findRequiredViewAsType(source,R.id.firstLine,"field 'firstLine'",LinearLayout.class);

        target.secondLine = Utils.findRequiredViewAsType(source,R.id.secondLine,"field 'secondLine'",LinearLayout.class);

        View view = Utils.findRequiredView(source, R.id.btn_more, "method 'more_comment'");
        btnMoreView = view;
        // Debounced listener: taps in quick succession trigger more_comment only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.more_comment();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        GoodsPointDetailFragment target = this.target;
        // Guards against unbinding twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields stops the fragment from keeping views alive after its view is
        // destroyed.
        target.imageCover = null;
        target.tvGoodsName = null;
        target.tvFormatPrice = null;
        target.tvDistributePrice = null;
        target.tabLayout = null;
        target.viewPager = null;
        target.tv_content_all = null;
        target.line = null;

        target.content = null;
        target.user_name = null;
        target.rat_comment = null;

        target.assess_all = null;

        target.firstLine = null;
        target.secondLine = null;

        // Detaching the listener drops the button's reference back to the fragment.
        btnMoreView.setOnClickListener(null);
        btnMoreView = null;
    }
}
