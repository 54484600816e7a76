/*
 * Static screen that shows the activity_business_friends_join layout under a fixed title. forward
 * starts it, and its lifecycle hooks add nothing beyond the base activity.
 */
package com.ixravel.winemall.ui.Mine;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.ixravel.winemall.R;
import com.ixravel.winemall.common.BaseTitleActivity;
import com.ixravel.winemall.util.ShareUtil;

public class BusineJoinActivity extends BaseTitleActivity {
        private ShareUtil shareUtil;
        private Dialog shareDialog;

    public static void forward(Context context) {
        Intent intent = new Intent(context, BusineJoinActivity.class);
        context.startActivity(intent);
    }

    /**
     * Reads no extras, since forward starts this screen with a plain intent.
     */
    @Override
    protected void getIntentData(Intent intent) {

    }


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_business_friends_join;
    }

    @Override
    protected void initViewsAndEvents() {

    }

    @Override
    protected String initActionBarTitle() {
        return "招商合作";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
