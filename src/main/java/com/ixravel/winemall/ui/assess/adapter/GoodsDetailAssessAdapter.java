/*
 * Fills each review row with the reviewer's nickname, text, time, star rating and photos. The img
 * field holds either one URL or several URLs separated by commas, and both forms are turned into a
 * list for the photo view.
 */
package com.ixravel.winemall.ui.assess.adapter;

import android.widget.RatingBar;

import com.chad.library.adapter.base.BaseViewHolder;
import com.example.framwork.adapter.CommonQuickAdapter;
import com.example.framwork.widget.selectgvimage.CustomSelectImageCallShowView;
import com.ixravel.winemall.R;
import com.ixravel.winemall.ui.assess.model.Assess;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 商品评价
 */

public class GoodsDetailAssessAdapter extends CommonQuickAdapter<Assess> {


    public GoodsDetailAssessAdapter() {
        super(R.layout.item_comment_show);
    }

    @Override
    protected void convert(BaseViewHolder helper, Assess item) {

        //名称
        helper.setText(R.id.name, item.getNickname());

        //评论内容
        helper.setText(R.id.et_comment, item.getContent());

        //时间
        helper.setText(R.id.date, item.getCreateTime());
        RatingBar ratingBar = helper.getView(R.id.rat_comment);
        //评分
        ratingBar.setRating(Integer.parseInt(item.getStar()));
        //图片
        String img = item.getImg();
        String[] urls = new String[0];
        // For a null or empty img, the list is set to null so a recycled row does not keep the
        // previous review's photos.
        if (img  != null && !"".equals(img)) {
            if(img.indexOf(",") > -1){
                // For example, "a.jpg,b.jpg" gives ["a.jpg", "b.jpg"]. String.split also drops
                // trailing empty parts, so "a.jpg," gives one URL.
                urls = img.split(",");
                CustomSelectImageCallShowView imagesView =helper.getView(R.id.fl_comment);
                imagesView.setStringList(Arrays.asList(urls));
            }else{
                // A single URL with no comma is wrapped in a one-element list.
                List<String> list = new ArrayList<String>();
                list.add(img);
                CustomSelectImageCallShowView imagesView =helper.getView(R.id.fl_comment);
                imagesView.setStringList(list);
            }
        } else {
            ((CustomSelectImageCallShowView) helper.getView(R.id.fl_comment)).setStringList(null);
        }

    }
}
