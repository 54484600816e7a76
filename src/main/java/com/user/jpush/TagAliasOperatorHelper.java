package com.user.jpush;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

/**
 * Runs JPush alias operations described by a TagAliasBean.
 */
public class TagAliasOperatorHelper {

    public static final int ACTION_SET = 2;
    public static final int ACTION_DELETE = 3;
    public static final int ACTION_GET = 5;

    private static final TagAliasOperatorHelper INSTANCE = new TagAliasOperatorHelper();

    public static TagAliasOperatorHelper getInstance() {
        return INSTANCE;
    }

    private TagAliasOperatorHelper() {
    }

    public void handleAction(Context context, int sequence, TagAliasBean bean) {
        if (bean == null || !bean.isAliasAction) {
            Log.w("JPush", "only alias actions are handled");
            return;
        }
        switch (bean.action) {
            case ACTION_SET:
                JPushInterface.setAlias(context, sequence, bean.alias);
                break;
            case ACTION_DELETE:
                JPushInterface.deleteAlias(context, sequence);
                break;
            case ACTION_GET:
                JPushInterface.getAlias(context, sequence);
                break;
            default:
                Log.w("JPush", "unsupported action " + bean.action);
        }
    }

    public static class TagAliasBean {
        public int action;
        public String alias;
        public boolean isAliasAction;
    }
}
