/*
 * Turns a subclass's requestInfo map into a NoHttp POST and routes the answer back. Each post
 * variant picks a base address, a loading text, optional files and whether failures pass the
 * shared login filter, then calls send. The queue's callbacks show and hide one reused progress
 * dialog, parse the body with BaseResponseBean, and call requestSuccess or requestFailed on the
 * listener.
 */
package com.example.framwork.mvp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.example.framwork.baseapp.BaseAppConfig;
import com.example.framwork.noHttp.Bean.BaseResponseBean;
import com.example.framwork.noHttp.FilterExecuteLinstener;
import com.example.framwork.noHttp.OnInterfaceRespListener;
import com.yanzhenjie.nohttp.FileBinary;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends requestInfo through NoHttp and hands the parsed result to the listener. requestInfo
 * carries the endpoint path and the login flag (BaseAppConfig keys); it is read when a post
 * method is called. With a class, data is parsed into it: type 1 one object, 0 a list.
 * Answers that come after their activity is destroyed are dropped.
 */
public class BasePresenter {
    /**
     * Static, so one filter set at start applies to every presenter.
     */
    private static FilterExecuteLinstener filter;

    protected Context context;
    /**
     * Filled by the subclass before it calls a post method; send copies it, so the key removals
     * there leave it intact.
     */
    protected HashMap<String, Object> requestInfo;
    private final Class cls;
    /**
     * 1 parses data as one object of cls; any other value parses a list.
     */
    private final int type;
    private ProgressDialog loading;

    public BasePresenter(Context context) {
        this(context, null, 0);
    }

    public BasePresenter(Context context, Class cls, int type) {
        this.context = context;
        this.cls = cls;
        this.type = type;
    }

    public static void setFilterExecuteLinstener(FilterExecuteLinstener filterExecuteLinstener) {
        filter = filterExecuteLinstener;
    }

    public static FilterExecuteLinstener getFilterExecuteLinstener() {
        return filter;
    }

    protected void post(String loadText, OnInterfaceRespListener l) {
        send(BaseAppConfig.SERVICE_PATH, loadText, null, true, l);
    }

    protected void post(OnInterfaceRespListener l) {
        send(BaseAppConfig.SERVICE_PATH, null, null, true, l);
    }

    protected void postToJava(String loadText, OnInterfaceRespListener l) {
        send(BaseAppConfig.SERVICE_JAVA_PATH, loadText, null, true, l);
    }

    protected void postToJava(OnInterfaceRespListener l) {
        send(BaseAppConfig.SERVICE_JAVA_PATH, null, null, true, l);
    }

    protected void postNoLoadToJava(OnInterfaceRespListener l) {
        send(BaseAppConfig.SERVICE_JAVA_PATH, null, null, true, l);
    }

    /**
     * Login-free calls: no dialog and no login filter.
     */
    protected void post3NoLogin(OnInterfaceRespListener l) {
        send(BaseAppConfig.SERVICE_PATH, null, null, false, l);
    }

    protected void post4NoLogin(OnInterfaceRespListener l) {
        send(BaseAppConfig.SERVICE_PATH, null, null, false, l);
    }

    /**
     * Multipart: the request fields plus one file per entry (form key to local path; null
     * paths are skipped).
     */
    protected void postImage(String loadText, HashMap files, OnInterfaceRespListener l) {
        send(BaseAppConfig.SERVICE_PATH, loadText, files, true, l);
    }

    protected void postImageTojava(String loadText, HashMap files, OnInterfaceRespListener l) {
        send(BaseAppConfig.SERVICE_JAVA_PATH, loadText, files, true, l);
    }

    @SuppressWarnings("unchecked")
    private void send(String base, String loadText, Map<String, String> files, boolean filtered,
                      OnInterfaceRespListener l) {
        HashMap<String, Object> params = new HashMap<>(requestInfo);
        Object path = params.remove(BaseAppConfig.KEY_PATH);
        // Only a Boolean true counts; a missing key or the string "true" gives false.
        boolean needToken = Boolean.TRUE.equals(params.remove(BaseAppConfig.KEY_NEED_TOKEN));
        // The URL is base plus path: base "A/" and path "b" give "A/b".
        Request<String> request = NoHttp.createStringRequest(base + path, RequestMethod.POST);
        for (Map.Entry<String, Object> e : params.entrySet()) {
            // Null values are left out; the rest go as their String.valueOf text.
            if (e.getValue() != null) {
                request.add(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        if (files != null) {
            for (Map.Entry<String, String> e : files.entrySet()) {
                if (e.getValue() != null) {
                    request.add(e.getKey(), new FileBinary(new File(e.getValue())));
                }
            }
        }
        // The callbacks ignore what, so every request uses 0.
        NoHttp.getRequestQueueInstance().add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                // Shows the dialog only when loadText is not null, as showLoading checks.
                showLoading(loadText);
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                if (screenGone()) {
                    return;
                }
                BaseResponseBean bean;
                Object result;
                try {
                    bean = BaseResponseBean.parse(response.get());
                    // A failed answer gives null; cls BaseResponseBean gives the whole bean; no
                    // cls gives null; type 1 parses data as one cls object, and any other type as
                    // a list of cls.
                    result = !bean.isSuccess() ? null : cls == BaseResponseBean.class ? bean
                            : cls == null ? null : type == 1 ? bean.parseObject(cls) : bean.parseList(cls);
                } catch (RuntimeException e) {
                    // Code -2 marks a body that couldn't be parsed, as distinct from -1 for a
                    // network failure.
                    l.requestFailed(-2, null, e, "数据解析失败");
                    return;
                }
                if (bean.isSuccess()) {
                    l.requestSuccess(result);
                } else if (!filtered || filter == null || !filter.filterOperation(context, bean, needToken, bean.code)) {
                    l.requestFailed(bean.code, bean, null, bean.msg);
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                if (!screenGone()) {
                    l.requestFailed(-1, null, response.getException(), "网络连接失败，请稍后重试");
                }
            }

            @Override
            public void onFinish(int what) {
                // Runs after success or failure, so the dialog closes on both paths.
                dismissLoading();
            }
        });
    }

    private void showLoading(String text) {
        // No text means no dialog; a non-activity context can't host one, and a finishing activity
        // is skipped.
        if (text == null || !(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        // One dialog per presenter, created on first use and reused with a new message for each
        // request.
        if (loading == null) {
            loading = new ProgressDialog(context);
            loading.setCanceledOnTouchOutside(false);
        }
        loading.setMessage(text);
        loading.show();
    }

    /**
     * The loading dialog goes even when the answer closed its screen, unless the screen is gone.
     */
    private void dismissLoading() {
        if (loading != null && loading.isShowing() && !screenGone()) {
            loading.dismiss();
        }
    }

    /**
     * An answer for a destroyed screen is dropped: its views are gone.
     */
    private boolean screenGone() {
        return context instanceof Activity && ((Activity) context).isDestroyed();
    }
}
