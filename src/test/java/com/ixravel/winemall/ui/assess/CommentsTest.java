/*
 * Reviews the items of received orders through CommentsActivity and checks what the goods review
 * list and the comments endpoint return afterwards. The tests build on OrderTestBase: buyer and
 * receivedOrder set up a signed-in user and a received order, and the list returned by
 * tab(orders(3), 3, 1) holds that order's row with its btn_say. The first test covers rating, text
 * and photo end to end, then adds a review through the API and expects it on top after a refresh.
 * The second checks that every item keeps its own text while rows are recycled.
 */
package com.ixravel.winemall.ui.assess;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;

import com.google.gson.JsonElement;
import com.ixravel.winemall.R;
import com.ixravel.winemall.ui.order.OrderTestBase;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;


import static org.junit.Assert.assertEquals;

public class CommentsTest extends OrderTestBase {

    /** Review each item of a received order (rating, text, photo); the review shows first in the goods' reviews. */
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
        // Submitting with no text is refused with a toast and the screen stays open.
        click(comments, R.id.btn_submit);
        waitForToast("请填写评价内容");

        ((RatingBar) first.findViewById(R.id.rat_comment)).setRating(4);
        ((EditText) first.findViewById(R.id.et_comment)).setText("口感顺滑");
        ((EditText) second.findViewById(R.id.et_comment)).setText("不错");
        // One photo is attached to the first item only; the review list later shows exactly one
        // image for it.
        pickPhoto(comments, first.findViewById(R.id.fl_comment));
        click(comments, R.id.btn_submit);
        waitUntil("the review to be sent", comments::isFinishing);
        // Once the review is in, the refreshed first row no longer offers btn_say.
        waitUntil("the order list to refresh", () -> !shown(row(done, 0), R.id.btn_say));

        // goods_id "1" is the first entry of "1,1|2,1", the item rated 4 with 口感顺滑.
        GoodZAssessListActivity reviews = launch(GoodZAssessListActivity.class,
                new Intent(app(), GoodZAssessListActivity.class).putExtra("goods_id", "1"));
        RecyclerView list = reviews.findViewById(R.id.rv_content);
        waitUntil("the review", () -> list.getAdapter().getItemCount() >= 1);
        View review = row(list, 0);
        assertEquals("口感顺滑", text(review, R.id.et_comment));
        assertEquals(4, (int) ((RatingBar) review.findViewById(R.id.rat_comment)).getRating());
        assertEquals(1, ((ViewGroup) review.findViewById(R.id.fl_comment)).getChildCount());

        // A second order is reviewed straight through the API using its server item id, with no
        // photo, so after autoRefresh it must head the list with zero images.
        int again = receivedOrder("1,1");
        Object item = ((Map<?, ?>) ((List<?>) serverOrder(again).get("orderItemList")).get(0)).get("id");
        call("/lnjy/customerAPI/customer/addComment", "token", user.token, "comments", "[{\"productId\":" + item + ",\"content\":\"好喝\"}]");
        ((SmartRefreshLayout) reviews.findViewById(R.id.refresh_layout)).autoRefresh();
        waitUntil("the new review on top", () -> text(row(list, 0), R.id.et_comment).equals("好喝"));
        assertEquals(0, ((ViewGroup) row(list, 0).findViewById(R.id.fl_comment)).getChildCount());
    }

    /** Each item keeps its own rating and text while the list scrolls (one item on screen at a time). */
    @Test
    public void reviewManyItems() {
        buyer();
        // Goods 1 appears twice (first and fifth item), so it gets two reviews and goods 2 to 4
        // one each.
        receivedOrder("1,1|2,1|3,1|4,1|1,2");
        RecyclerView done = tab(orders(3), 3, 1);
        click(row(done, 0).findViewById(R.id.btn_say));
        CommentsActivity comments = next(CommentsActivity.class);
        RecyclerView items = comments.findViewById(R.id.rv_comment);
        // With a 300-pixel-high list only one row is laid out at a time, so each item is scrolled
        // into view before its text is set.
        for (int i = 0; i < 5; i++) {
            ((EditText) scrolledTo(items, i).findViewById(R.id.et_comment)).setText("评价" + i);
        }
        // Scrolling back rebinds row 0, so the submitted texts must survive rebinding rather than
        // live only in the views.
        scrolledTo(items, 0);
        click(comments, R.id.btn_submit);
        waitUntil("the review to be sent", comments::isFinishing);
        String[] expected = {"[评价4, 评价0]", "[评价1]", "[评价2]", "[评价3]"};
        for (int g = 1; g <= 4; g++) {
            List<String> contents = new ArrayList<>();
            for (JsonElement review : call("/lnjy/openAPI/getGoodsComments", "goods_id", "" + g, "page", "1").getAsJsonArray("data")) {
                contents.add(review.getAsJsonObject().get("content").getAsString());
            }
            // For goods 1 the first two entries are compared, 评价4 ahead of 评价0, for the others
            // only the first, so older reviews further down do not matter.
            assertEquals(expected[g - 1], contents.subList(0, g == 1 ? 2 : 1).toString());
        }
    }

    /**
     * The exact 1080x300 measure and layout make the RecyclerView bind the scrolled-to row at
     * once; if that position is not laid out, findViewHolderForAdapterPosition returns null and
     * this throws.
     */
    private static View scrolledTo(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 300);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }
}
