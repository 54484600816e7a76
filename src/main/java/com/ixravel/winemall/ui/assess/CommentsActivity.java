/*
 * Review form for the purchased items passed in the intent. Each row's picker, rating bar and text
 * box are collected into three parallel lists that the adapter reaches through the
 * OnStatusListener getters. On submit, every row is matched to its views. One JSON array of
 * reviews and one map of image files then go to AssessPresenter in a single call. Picker results
 * are fanned out to every row's picker.
 */
package com.ixravel.winemall.ui.assess;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.RatingBar;

import com.example.framwork.widget.selectgvimage.CustomSelectImageCallView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixravel.winemall.R;
import com.ixravel.winemall.common.BaseTitleActivity;
import com.ixravel.winemall.ui.assess.adapter.CommentAdapter;
import com.ixravel.winemall.ui.assess.model.CommentsInfo;
import com.ixravel.winemall.ui.assess.presenter.AssessPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import butterknife.OnClick;

/**
 * 发表评价: a rating, a text and photos for each purchased item, sent together.
 */
public class CommentsActivity extends BaseTitleActivity implements CommentAdapter.OnStatusListener {

    /**
     * Items to review, from the intent; a row's position in this list is the row index matched
     * against the picker's getIndex.
     */
    private ArrayList<CommentsInfo> list;
    /**
     * Each row holder's views, added once on its first bind; a view's index is the row it shows.
     */
    private final ArrayList<CustomSelectImageCallView> imageViews = new ArrayList<>();
    /**
     * Kept parallel to imageViews: the same index k gives one row's picker, rating bar and text
     * box.
     */
    private final ArrayList<RatingBar> ratingBars = new ArrayList<>();
    private final ArrayList<EditText> editTexts = new ArrayList<>();

    public static void forward(Context context, ArrayList<CommentsInfo> list) {
        Intent intent = new Intent(context, CommentsActivity.class);
        intent.putExtra("list", list);
        context.startActivity(intent);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void getIntentData(Intent intent) {
        list = (ArrayList<CommentsInfo>) intent.getSerializableExtra("list");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_comments;
    }

    @Override
    protected String initActionBarTitle() {
        return "发表评价";
    }

    @Override
    protected void initViewsAndEvents() {
        RecyclerView rvComment = findViewById(R.id.rv_comment);
        rvComment.setLayoutManager(new LinearLayoutManager(mActivity));
        // Every row keeps its own holder, so what is typed into a row stays with its item.
        rvComment.setItemViewCacheSize(list.size());
        CommentAdapter adapter = new CommentAdapter(list, mActivity);
        adapter.setOnStatusListener(this);
        rvComment.setAdapter(adapter);
    }

    @OnClick(R.id.btn_submit)
    void btn_submit() {
        // For each row with views, the review object holds productId, the trimmed text and the
        // star count; each image is keyed file_<productId>_<n>. For example, productId 12 with two
        // images gives file_12_0 and file_12_1. A rating of 3.5 becomes 4 through Math.round.
        JsonArray comments = new JsonArray();
        HashMap<String, String> files = new HashMap<>();
        for (int row = 0; row < list.size(); row++) {
            int k = lastViewOf(row);
            // A row with no registered views is left out of both the reviews and the files.
            if (k < 0) {
                continue;
            }
            Integer productId = list.get(row).getProductId();
            JsonObject comment = new JsonObject();
            comment.addProperty("productId", productId);
            comment.addProperty("content", editTexts.get(k).getText().toString().trim());
            comment.addProperty("star", Math.round(ratingBars.get(k).getRating()));
            comments.add(comment);
            List<String> images = imageViews.get(k).getSelectsImageList();
            for (int n = 0; n < images.size(); n++) {
                files.put("file_" + productId + "_" + n, images.get(n));
            }
        }
        new AssessPresenter(mActivity).addAssess(comments.toString(), files);
    }

    /**
     * Scans from the end, so if a row has more than one registered picker, the most recently added
     * one wins; -1 means the row has none.
     */
    private int lastViewOf(int row) {
        for (int k = imageViews.size() - 1; k >= 0; k--) {
            if (imageViews.get(k).getIndex() == row) {
                return k;
            }
        }
        return -1;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each row's picker uses its own request code and takes only its own result.
        for (CustomSelectImageCallView view : imageViews) {
            // Every picker sees every result; the comment above relies on each one ignoring
            // request codes that are not its own.
            view.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onSetStatusListener(int type) {
    }

    @Override
    public void onDeleteListener(int index, int type) {
    }

    /**
     * Hands out the live lists, not copies, so views the adapter adds land in the lists btn_submit
     * reads.
     */
    @Override
    public ArrayList<CustomSelectImageCallView> getCustomSelectImageView() {
        return imageViews;
    }

    @Override
    public ArrayList<RatingBar> getRatingBars() {
        return ratingBars;
    }

    @Override
    public ArrayList<EditText> getEditTexts() {
        return editTexts;
    }
}
