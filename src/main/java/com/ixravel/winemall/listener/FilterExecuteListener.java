/*
 * Decides, from a response code and the ErrorInfo parsed from the response body, whether a reply
 * means the user must log in again. filterOperation handles code 99999. When it matches, it wipes
 * the saved account and broadcasts a logout event on the default EventBus. logoutOfDate applies
 * the same test to code 90000 and has no side effects.
 */
package com.ixravel.winemall.listener;

import android.content.Context;

import com.example.framwork.noHttp.Bean.BaseResponseBean;
import com.example.framwork.noHttp.FilterExecuteLinstener;
import com.ixravel.winemall.common.AccountManger;
import com.ixravel.winemall.common.ErrorInfo;
import com.ixravel.winemall.common.FusionType;

import org.greenrobot.eventbus.EventBus;

/**
 * 过滤返回值中的数据
 */

public class FilterExecuteListener implements FilterExecuteLinstener {
    /**
     * 通过响应码过滤返回数据：响应码为99999且接口要求跳转登录时返回true，
     * 同时清除本地用户信息并发送退出登录事件
     */
    @Override
    public boolean filterOperation(Context context, BaseResponseBean responseBean, boolean needToken, int code) {
        //默认是false
        boolean isFilter = false;
        if (responseBean != null) {
            if (code == 99999) {
                ErrorInfo baseBean = responseBean.parseObject(ErrorInfo.class);
                if (baseBean.is_need_jump_login == 1)
                    isFilter = true;
            }
        }

        if (!isFilter)
            return false;

        // The stored user is cleared before EB_LOGOUT_SUCCESS is posted, so subscribers that react
        // to the event find no saved account.
        AccountManger.getInstance(context).clearUserInfo();
        EventBus.getDefault().post(FusionType.EBKey.EB_LOGOUT_SUCCESS);
        return true;
    }

    /**
     * Uses the same is_need_jump_login test as filterOperation. It only reports the result and
     * neither clears the account nor posts an event.
     */
    @Override
    public boolean logoutOfDate(BaseResponseBean responseBean, int code) {
        //默认是false
        boolean isFilter = false;
        if (responseBean != null) {
            if (code == 90000) {
                ErrorInfo baseBean = responseBean.parseObject(ErrorInfo.class);
                if (baseBean.is_need_jump_login == 1)
                    isFilter = true;
            }
        }
        return isFilter;
    }


}
