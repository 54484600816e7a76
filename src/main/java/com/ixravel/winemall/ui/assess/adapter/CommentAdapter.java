/*
 * Binds each CommentsInfo to a review-entry row showing the product image and name, and registers
 * that row's image picker, rating bar and comment box in three lists owned by the
 * OnStatusListener, so the host screen can read every row's input later. The listener must be set
 * with setOnStatusListener before the first bind, because onBindViewHolder calls it without a null
 * check. Each holder is registered once. The three lists therefore grow together, one entry per
 * holder, in the order holders are first bound.
 */
package com.ixravel.winemall.ui.assess.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.example.framwork.glide.ImageLoaderUtils;
import com.example.framwork.widget.selectgvimage.CustomSelectImageCallView;
import com.ixravel.winemall.R;
import com.ixravel.winemall.ui.assess.model.CommentsInfo;

import java.util.ArrayList;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.ViewHolder> {

    private OnStatusListener onStatusListener;

    public void setOnStatusListener(OnStatusListener onStatusListener) {
        this.onStatusListener = onStatusListener;
    }
    private ArrayList<CommentsInfo> list;
    private Context context;

    public CommentAdapter(ArrayList<CommentsInfo> list, Context context) {
        this.list = list;
        this.context = context;
    }
    @Override
    public CommentAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The row is inflated against the parent so the parent's layout params apply. attachToRoot
        // is false because RecyclerView attaches the row itself.
        ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_comment, viewGroup, false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        //加载网络商品图
        ImageLoaderUtils.display(context, viewHolder.img, list.get(position).getImag(), R.drawable.ic_default);
        //名称
        viewHolder.project_name.setText(list.get(position).getName());
        //图片
        ArrayList<CustomSelectImageCallView> customSelectImageCallViews = onStatusListener.getCustomSelectImageView();
        //设置数字
        viewHolder.flComment.setIndex(position);
        //添加布局对象到链表中 (once per holder, so a rebind adds no second entry)
        if (customSelectImageCallViews.contains(viewHolder.flComment)) {
            // Returning here also skips the rating bar and comment box, which keeps the three
            // lists the same length. The index set just above is still refreshed on a rebind.
            return;
        }
        customSelectImageCallViews.add(viewHolder.flComment);
        //评分
        ArrayList<RatingBar> ratingBars = onStatusListener.getRatingBars();
        // The rating bar goes in at the same list index as its row's picker, so the host can pair
        // them by index.
        ratingBars.add(viewHolder.rat_comment);
        //评论内容
        ArrayList<EditText> editTexts = onStatusListener.getEditTexts();
        editTexts.add(viewHolder.et_comment);
    }

    @Override
    public long getItemId(int position) {
        // Item ids equal positions, so an item's id changes whenever items before it are inserted
        // or removed.
        return position;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
    /**
     * The host implements this interface and owns the three lists the adapter fills.
     */
    public interface OnStatusListener {
        //设置状态接口
        void onSetStatusListener(int type);

        //删除接口
        void onDeleteListener(int index, int type);

        //获取选择图片对象
        ArrayList<CustomSelectImageCallView> getCustomSelectImageView();

        //获取ratingBar
        ArrayList<RatingBar> getRatingBars();

        //获取edittext
        ArrayList<EditText> getEditTexts();

    }
    /**
     * Looks up the row's five views once per holder, so binding does no further view lookups.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        CustomSelectImageCallView flComment;
        ImageView img;
        TextView project_name;
        EditText et_comment;
        RatingBar rat_comment;

        public ViewHolder(View itemView) {
            super(itemView);
            flComment = (CustomSelectImageCallView) itemView.findViewById(R.id.fl_comment);
            img = (ImageView) itemView.findViewById(R.id.iv_goods_image);
            project_name = (TextView) itemView.findViewById(R.id.project_name);
            et_comment = (EditText) itemView.findViewById(R.id.et_comment);
            rat_comment = (RatingBar) itemView.findViewById(R.id.rat_comment);
        }
    }
}
