/*
 * Static screen that shows the activity_reward_html layout, titled from the str_see_policy string
 * resource. forward starts it with no extras, and neither getIntentData nor initViewsAndEvents
 * adds any behaviour.
 */
package com.ixravel.winemall.ui;

import android.content.Context;
import android.content.Intent;

import com.ixravel.winemall.R;
import com.ixravel.winemall.common.BaseTitleActivity;

public class RewardHtmlActivity extends BaseTitleActivity {

    public static void forward(Context context) {
        Intent intent = new Intent(context, RewardHtmlActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initViewsAndEvents() {

    }

    @Override
    protected String initActionBarTitle() {
        return getString(R.string.str_see_policy);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_reward_html;
    }

    @Override
    protected void getIntentData(Intent intent) {

    }
}
