/*
 * Shows a product's purchase rules inside a LinearLayout. getInstance stores the GoodsInfo in the
 * arguments bundle, and initViewsAndEvents reads it back once the views are bound. It then adds
 * either one plain TextView per comma-separated rule or a single rich-text view for the whole
 * string.
 */
package com.ixravel.winemall.ui.shoppingmall;

import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixravel.winemall.R;
import com.ixravel.winemall.common.BaseFragment;
import com.ixravel.winemall.ui.home.model.GoodsInfo;
import com.zzhoujay.richtext.RichText;

public class BuyRulesFragment extends BaseFragment {
    @BindView(R.id.tv_content_all)
    LinearLayout tv_content_all;

    /**
     * Passes the goods through the arguments under the key "info" so the fragment can be recreated
     * with them; initViewsAndEvents reads the same key back.
     */
    public static BuyRulesFragment getInstance(GoodsInfo goodsInfo) {
        BuyRulesFragment bf = new BuyRulesFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("info", goodsInfo);
        bf.setArguments(bundle);
        return bf;
    }

    @Override
    protected void initViewsAndEvents() {

        GoodsInfo info = (GoodsInfo) getArguments().getSerializable("info");
        Log.e("TAG","goods_matter"+info.goods_rule);
        if (info!=null&&!"".equals(info)){

            // Comma-separated rules become one line each; otherwise render as rich text
            if (info.goods_rule.indexOf(",")>-1){
                String[] split = info.goods_rule.split(",");
                // For "a,b,c" this adds three TextViews in order; String.split drops trailing
                // empty pieces, so "a,b," gives two lines.
                for (int i=0;i<split.length;i++){
                    TextView tv=new TextView(getContext());
                    tv.setText(split[i]);
                    tv_content_all.addView(tv);
                }
            }else {
                TextView tv=new TextView(getActivity());
                tv_content_all.addView(tv);
                RichText.from(info.goods_rule).into(tv);

            }


        }

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_rules_buy;
    }
}
