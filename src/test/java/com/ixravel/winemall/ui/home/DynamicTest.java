/*
 * Opens the article list, waits for its two rows, taps the second and checks the detail screen:
 * its title must equal the second title the server lists, and its content must be non-empty and
 * free of raw <p> tags.
 */
package com.ixravel.winemall.ui.home;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ixravel.winemall.R;
import com.ixravel.winemall.ui.Mine.MineTestBase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The news articles (前沿动态), which nothing opens yet. */
public class DynamicTest extends MineTestBase {

    @Test
    public void readArticles() {
        DynamicListActivity list = launch(DynamicListActivity.class);
        waitUntil("the articles", () -> rows(list) == 2);
        RecyclerView rv = list.findViewById(R.id.rv_content);
        // tap idles the main looper, so the started detail activity is recorded before next()
        // looks for it.
        tap(rv.findViewHolderForAdapterPosition(1).itemView);
        DynamicDetailActivity detail = next(DynamicDetailActivity.class);
        TextView title = detail.findViewById(R.id.tv_title);
        waitUntil("the article", () -> title.getText().length() > 0);
        assertEquals(call("/article/getArticleList").getAsJsonObject("data").getAsJsonArray("list").get(1)
                .getAsJsonObject().get("title").getAsString(), title.getText().toString());
        String content = ((TextView) detail.findViewById(R.id.tv_content)).getText().toString();
        // The content is the assertion message, so a failure prints what the screen showed.
        assertTrue(content, content.length() > 0 && !content.contains("<p>"));
    }
}
