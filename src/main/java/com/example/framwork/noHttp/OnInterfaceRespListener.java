package com.example.framwork.noHttp;

import android.text.TextUtils;

import com.example.framwork.BaseApplictaion;
import com.example.framwork.noHttp.Bean.BaseResponseBean;

import es.dmoral.toasty.Toasty;

/**
 * Result of one request, on the main thread.
 */
public abstract class OnInterfaceRespListener<T> {

    public abstract void requestSuccess(T t);

    /**
     * Base handling: shows the error text. errorBody is never null.
     */
    public void requestFailed(int errCode, BaseResponseBean responseBean, Exception error, String errorBody) {
        if (!TextUtils.isEmpty(errorBody) && BaseApplictaion.get() != null) {
            Toasty.error(BaseApplictaion.get(), errorBody).show();
        }
    }
}
