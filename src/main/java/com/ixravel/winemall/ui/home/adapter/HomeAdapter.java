/*
 * Shows each GoodsInfo as an image-only row of item_home. The constructor derives a base size from
 * the screen width, and convert() sets the goods image height from it, loads show_pic_url and
 * hides the name, description and price views.
 */
package com.ixravel.winemall.ui.home.adapter;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseViewHolder;
import com.example.framwork.adapter.CommonQuickAdapter;
import com.example.framwork.glide.ImageLoaderUtils;
import com.example.framwork.utils.DensityUtil;
import com.ixravel.winemall.R;
import com.ixravel.winemall.ui.home.model.GoodsInfo;

import java.math.BigDecimal;

public class HomeAdapter extends CommonQuickAdapter<GoodsInfo> {

    private Activity mActivity;
    private int mScreenH;

    public HomeAdapter(Activity activity, int screenWidth) {
        super(R.layout.item_home);
        mActivity = activity;
        // Example: a width of 1080 px, with 20 dp coming to 60 px, gives 1020 / 2.4 = 425 after
        // the int cast truncates.
        mScreenH = (int) ((screenWidth - DensityUtil.getInstance().dip2px(activity, 20)) / 2.4);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsInfo item) {
        ImageView ivGoods = helper.getView(R.id.iv_goods);
        LinearLayout.LayoutParams ivLayoutParams = new LinearLayout.LayoutParams(ivGoods.getLayoutParams());
        BigDecimal screenHeight = BigDecimal.valueOf(mScreenH);
        BigDecimal ratio = BigDecimal.valueOf(1.5);
        // Continuing the example, 425 / 1.5 = 283.33, rounded half up to no decimals, gives 283
        // px. Every row gets this same height.
        BigDecimal height = screenHeight.divide(ratio, 0, BigDecimal.ROUND_HALF_UP);
        ivLayoutParams.height = height.intValue();
        ivGoods.setLayoutParams(ivLayoutParams);
        ImageLoaderUtils.displayfit(mContext, ivGoods, item.show_pic_url, R.drawable.ic_home_def);
        helper.setVisible(R.id.tv_goods_name, false);
        helper.setVisible(R.id.tv_goods_desc, false);
        helper.setVisible(R.id.tv_goods_price, false);
    }
}
