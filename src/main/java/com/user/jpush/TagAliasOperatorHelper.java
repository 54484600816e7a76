/*
 * A singleton that passes a TagAliasBean to JPushInterface.setAlias. Any bean that is not a
 * set-alias action is logged and ignored.
 */
package com.user.jpush;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

/**
 * Runs the JPush set-alias operation described by a TagAliasBean.
 */
public class TagAliasOperatorHelper {

    /**
     * The only action value handleAction accepts; any other action is rejected.
     */
    public static final int ACTION_SET = 2;

    private static final TagAliasOperatorHelper INSTANCE = new TagAliasOperatorHelper();

    public static TagAliasOperatorHelper getInstance() {
        return INSTANCE;
    }

    private TagAliasOperatorHelper() {
    }

    public void handleAction(Context context, int sequence, TagAliasBean bean) {
        // Runs only for a non-null bean with isAliasAction true and action equal to ACTION_SET.
        if (bean == null || !bean.isAliasAction || bean.action != ACTION_SET) {
            Log.w("JPush", "only the set-alias action is handled");
            return;
        }
        // The sequence is handed to JPush, which reports it back with the result of this
        // operation.
        JPushInterface.setAlias(context, sequence, bean.alias);
    }

    public static class TagAliasBean {
        public int action;
        public String alias;
        public boolean isAliasAction;
    }
}
