/*
 * Shows a goods' detail as rich text: getInstance stores the GoodsInfo in the fragment arguments.
 * initViewsAndEvents reads it back, joins show_pic and goods_intro into one HTML string and
 * renders it into tvDetail with RichText.
 */
package com.ixravel.winemall.ui.shoppingmall;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.ixravel.winemall.R;
import com.ixravel.winemall.common.BaseFragment;
import com.ixravel.winemall.ui.home.model.GoodsInfo;
import com.zzhoujay.richtext.RichText;

import butterknife.BindView;

/**
 * 图文详情: the goods picture (show_pic, already an <img> tag) and the HTML intro.
 */
public class ImageTextDetailsFragment extends BaseFragment {

    @BindView(R.id.tv_detail)
    TextView tvDetail;

    public static ImageTextDetailsFragment getInstance(GoodsInfo info) {
        ImageTextDetailsFragment fragment = new ImageTextDetailsFragment();
        Bundle bundle = new Bundle();
        // The goods travels in the arguments Bundle, which the fragment keeps when it is
        // re-created; the key "info" must match the read below.
        bundle.putSerializable("info", info);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initViewsAndEvents() {
        GoodsInfo info = (GoodsInfo) getArguments().getSerializable("info");
        // A null or empty part becomes "", so concatenation never inserts the text "null". For
        // example, an empty show_pic and goods_intro "<p>x</p>" give "<p>x</p>".
        String html = (TextUtils.isEmpty(info.show_pic) ? "" : info.show_pic)
                + (TextUtils.isEmpty(info.goods_intro) ? "" : info.goods_intro);
        // RichText parses the HTML and sets the rendered result on the TextView.
        RichText.from(html).into(tvDetail);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_image_text_details;
    }
}
