package com.ixravel.winemall.ui.assess;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;

import com.ixravel.winemall.R;
import com.ixravel.winemall.ui.order.OrderTestBase;

import org.junit.Test;


import static org.junit.Assert.assertEquals;

public class CommentsTest extends OrderTestBase {

    /** J44: review each item of a received order (rating, text, photo); the review shows first in the goods' reviews (J29). */
    @Test
    public void reviewReceivedOrder() throws Exception {
        buyer();
        receivedOrder("1,1|2,1");
        RecyclerView done = tab(orders(3), 3, 1);
        click(row(done, 0).findViewById(R.id.btn_say));
        CommentsActivity comments = next(CommentsActivity.class);
        RecyclerView items = comments.findViewById(R.id.rv_comment);
        View first = row(items, 0);
        View second = row(items, 1);
        assertEquals("赤霞珠干红葡萄酒", text(first, R.id.project_name));
        click(comments, R.id.btn_submit);
        waitForToast("请填写评价内容");

        ((RatingBar) first.findViewById(R.id.rat_comment)).setRating(4);
        ((EditText) first.findViewById(R.id.et_comment)).setText("口感顺滑");
        ((EditText) second.findViewById(R.id.et_comment)).setText("不错");
        pickPhoto(comments, first.findViewById(R.id.fl_comment));
        click(comments, R.id.btn_submit);
        waitUntil("the review to be sent", comments::isFinishing);
        waitUntil("the order list to refresh", () -> !shown(row(done, 0), R.id.btn_say));

        GoodZAssessListActivity reviews = launch(GoodZAssessListActivity.class,
                new Intent(app(), GoodZAssessListActivity.class).putExtra("goods_id", "1"));
        RecyclerView list = reviews.findViewById(R.id.rv_content);
        waitUntil("the review", () -> list.getAdapter().getItemCount() >= 1);
        View review = row(list, 0);
        assertEquals("口感顺滑", text(review, R.id.et_comment));
        assertEquals(4, (int) ((RatingBar) review.findViewById(R.id.rat_comment)).getRating());
        assertEquals(1, ((ViewGroup) review.findViewById(R.id.fl_comment)).getChildCount());
    }
}
