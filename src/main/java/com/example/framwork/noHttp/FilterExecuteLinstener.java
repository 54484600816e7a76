package com.example.framwork.noHttp;

import android.content.Context;

import com.example.framwork.noHttp.Bean.BaseResponseBean;

/**
 * Looks at failed responses before the caller does. The app installs one with
 * BasePresenter.setFilterExecuteLinstener.
 */
public interface FilterExecuteLinstener {
    /**
     * True when the response was handled here, so the caller's failure callback is skipped.
     */
    boolean filterOperation(Context context, BaseResponseBean responseBean, boolean needToken, int code);

    /**
     * True when the response says the login has expired.
     */
    boolean logoutOfDate(BaseResponseBean responseBean, int code);
}
