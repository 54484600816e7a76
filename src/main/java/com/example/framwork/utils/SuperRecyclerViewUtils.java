/*
 * Ties a RecyclerView, its SmartRefreshLayout and a LoadDataLayout into one paged list. A screen
 * supplies a CallBack that builds each request map and converts responses; the private
 * ListPresenter posts the map, and the listener in load replaces or appends adapter rows, records
 * the page, and switches the state page. Pull-to-refresh, load-more, the error page's retry and
 * call() all funnel into load, and every path out of load ends in finish so the refresh indicators
 * stop and onFinish runs.
 */
package com.example.framwork.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.example.framwork.adapter.CommonQuickAdapter;
import com.example.framwork.base.BaseListBean;
import com.example.framwork.baseapp.BaseAppConfig;
import com.example.framwork.mvp.BasePresenter;
import com.example.framwork.noHttp.Bean.BaseResponseBean;
import com.example.framwork.noHttp.FilterExecuteLinstener;
import com.example.framwork.noHttp.OnInterfaceRespListener;
import com.example.framwork.ricyclerview.DividerItemWideDecoration;
import com.example.framwork.widget.LoadDataLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.HashMap;
import java.util.List;

/**
 * Drives a paged list: loads page 1 on call(), the next page on load-more, replaces or appends
 * the adapter's rows, and shows the loading, empty, error or login page. Pages start at 1; an
 * empty page ends the list.
 */
public class SuperRecyclerViewUtils {
    private final Activity activity;
    private final RecyclerView recyclerView;
    private final SmartRefreshLayout refreshLayout;
    private final LoadDataLayout loadDataLayout;
    private final CommonQuickAdapter adapter;
    private final CallBack callBack;
    /**
     * Chooses both how the request is sent (postNoLoadToJava or post) and how rows are parsed in
     * rows.
     */
    private final boolean isVisitJava;
    private final ListPresenter presenter;
    /**
     * The last page that loaded successfully; load-more asks for page + 1.
     */
    private int page = 1;
    /**
     * When false, show keeps SUCCESS even with no rows, so headers stay visible.
     */
    private boolean showEmpty = true;
    /**
     * Called from the login button of the NO_LOGIN page; with none set the button does nothing.
     */
    private IResterLoginCallBack loginCallBack;

    public SuperRecyclerViewUtils(Activity activity, RecyclerView recyclerView, SmartRefreshLayout refreshLayout,
                                  LoadDataLayout loadDataLayout, CommonQuickAdapter adapter, CallBack callBack,
                                  boolean isVisitJava) {
        this.activity = activity;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.loadDataLayout = loadDataLayout;
        this.adapter = adapter;
        this.callBack = callBack;
        this.isVisitJava = isVisitJava;
        presenter = new ListPresenter(activity);
        // The adapter is attached here, so the caller still sets a layout manager through one of
        // the setRecyclerViewFor methods.
        recyclerView.setAdapter(adapter);
        // isPaging is read once here for load-more, and again on each successful response.
        refreshLayout.setEnableLoadMore(callBack.isPaging());
        refreshLayout.setOnRefreshListener(layout -> {
            callBack.onRefresh(1);
            load(1);
        });
        // page only advances on success, so after a failed load-more the next pull asks for the
        // same page again.
        refreshLayout.setOnLoadMoreListener(layout -> load(page + 1));
        // Retry from the error page goes through call(), which shows LOADING again because the
        // list is still empty.
        loadDataLayout.setOnReloadListener(v -> call());
        loadDataLayout.setOnLoginListener(v -> {
            if (loginCallBack != null) {
                loginCallBack.goToLogin();
            }
        });
    }

    /**
     * Loads the list again from page 1.
     */
    public void call() {
        // The LOADING page appears only over an empty list, so reloading with rows already shown
        // keeps them visible.
        if (adapter.getData().isEmpty()) {
            loadDataLayout.setStatus(LoadDataLayout.LOADING);
        }
        load(1);
    }

    private void load(int p) {
        HashMap info = callBack.initRequestInfo(p);
        // A null request sends nothing but still ends the indicators, which lets a CallBack veto a
        // load.
        if (info == null) {
            finish();
            return;
        }
        // Only a Boolean true under KEY_NEED_TOKEN triggers the check; with an empty token the
        // login page is shown without any request.
        if (Boolean.TRUE.equals(info.get(BaseAppConfig.KEY_NEED_TOKEN))
                && TextUtils.isEmpty((CharSequence) info.get(BaseAppConfig.KEY_TOKEN))) {
            showLogin();
            finish();
            return;
        }
        presenter.load(info, isVisitJava, new OnInterfaceRespListener<BaseResponseBean>() {
            @Override
            public void requestSuccess(BaseResponseBean bean) {
                callBack.onReturnData(bean);
                List rows = rows(bean);
                // Page 1 always replaces the rows, even with null, so a refresh that returns
                // nothing clears the list.
                if (p == 1) {
                    adapter.setNewData(rows);
                } else if (rows != null) {
                    adapter.addData(rows);
                }
                page = p;
                // Load-more is closed when the list does not page or the page came back null or
                // empty; for example, after page 3 returns zero rows, page stays 3 and no further
                // page is requested.
                refreshLayout.setNoMoreData(!callBack.isPaging() || rows == null || rows.isEmpty());
                show();
                finish();
            }

            @Override
            public void requestFailed(int errCode, BaseResponseBean responseBean, Exception error, String errorBody) {
                FilterExecuteLinstener filter = BasePresenter.getFilterExecuteLinstener();
                // A response that the global filter treats as an expired login clears the rows and
                // shows the login page, whatever the list held.
                if (filter != null && filter.logoutOfDate(responseBean, errCode)) {
                    showLogin();
                } else if (adapter.getData().isEmpty()) {
                    // With no rows to fall back on, the error page is shown and its tap retries
                    // through call().
                    loadDataLayout.setStatus(LoadDataLayout.ERROR);
                } else {
                    // Rows are already shown, so they stay and the listener's inherited handling
                    // deals with the failure.
                    super.requestFailed(errCode, responseBean, error, errorBody);
                }
                finish();
            }
        });
    }

    /**
     * onConvertData wins when it returns non-null; otherwise the rows come from the class given by
     * onConvertClass, and a null class gives null rows.
     */
    private List rows(BaseResponseBean bean) {
        BaseListBean converted = callBack.onConvertData(bean);
        if (converted != null) {
            return converted.getList();
        }
        Class cls = callBack.onConvertClass();
        if (cls == null) {
            return null;
        }
        if (!callBack.isPaging() && !isVisitJava) {
            // A non-paging list not sent through the Java path parses the response as a plain list
            // of the row class.
            return bean.parseList(cls);
        }
        // Otherwise the class must be a BaseListBean subtype, parsed from the body on the Java
        // path or as an object otherwise, and its list gives the rows.
        BaseListBean listBean = (BaseListBean) (isVisitJava ? bean.parseBody(cls) : bean.parseObject(cls));
        return listBean == null ? null : listBean.getList();
    }

    private void showLogin() {
        // The rows are cleared so no stale data stays behind the login page.
        adapter.setNewData(null);
        loadDataLayout.setStatus(LoadDataLayout.NO_LOGIN);
    }

    /**
     * Both finish calls are made because the same method ends a refresh and a load-more.
     */
    private void finish() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        callBack.onFinish();
    }

    /**
     * Shows the rows, or the empty page when there are none.
     */
    public void show() {
        loadDataLayout.setStatus(adapter.getData().isEmpty() && showEmpty ? LoadDataLayout.EMPTY : LoadDataLayout.SUCCESS);
    }

    /**
     * Removes a row after the server confirmed its deletion.
     */
    public void removeItem(int position) {
        // The state page changes only when this removal empties the list.
        adapter.remove(position);
        if (adapter.getData().isEmpty()) {
            show();
        }
    }

    /**
     * false keeps the list (and its header) shown even when there are no rows.
     */
    public void setShowEmpty(boolean showEmpty) {
        this.showEmpty = showEmpty;
    }

    public void setEmptyRes(String text, int drawableRes) {
        loadDataLayout.setEmptyText(text);
        loadDataLayout.setEmptyImage(drawableRes);
    }

    public void setLoginRes(int colorRes, int drawableRes) {
        loadDataLayout.setLoginButton(colorRes, drawableRes);
    }

    public void setLoginCall(IResterLoginCallBack callBack) {
        loginCallBack = callBack;
    }

    /**
     * A vertical list; with a colour and a height, rows are divided by lines of that height.
     */
    public void setRecyclerViewForList(Context context, int dividerColorRes, int dividerHeight) {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // A divider is added only when both a colour resource and a positive height are given.
        if (dividerColorRes != 0 && dividerHeight > 0) {
            recyclerView.addItemDecoration(new DividerItemWideDecoration(context, LinearLayoutManager.VERTICAL,
                    dividerHeight, dividerColorRes));
        }
    }

    /**
     * A grid of span columns with spacing px between cells (and at the edges with includeEdge);
     * with headerFullSpan, header rows take the whole width.
     */
    public void setRecyclerViewForGrid(Context context, int span, int spacing, boolean includeEdge, boolean headerFullSpan) {
        // Each call adds another item decoration, so calling it twice on one RecyclerView doubles
        // the spacing.
        setRecyclerViewForGridNoLine(context, span, spacing, includeEdge, headerFullSpan);
    }

    public void setRecyclerViewForGridNoLine(Context context, int span, int spacing, boolean includeEdge, boolean headerFullSpan) {
        GridLayoutManager manager = new GridLayoutManager(context, span);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Positions below the header count take the whole width; every other item takes
                // one span.
                return position < adapter.getHeaderLayoutCount() ? span : 1;
            }
        });
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Positions are counted after the headers, so headers get no offsets and the first
                // row item is column 0.
                int position = parent.getChildAdapterPosition(view) - adapter.getHeaderLayoutCount();
                if (position < 0) {
                    return;
                }
                int column = position % span;
                if (includeEdge) {
                    // With span 3 and spacing 30, columns 0, 1 and 2 get left/right 30/10, 20/20
                    // and 10/30, so the gaps between and beside cells are all 30.
                    outRect.left = spacing - column * spacing / span;
                    outRect.right = (column + 1) * spacing / span;
                    outRect.bottom = spacing;
                    // Only the first row gets a top gap; every row gets a bottom gap.
                    if (position < span) {
                        outRect.top = spacing;
                    }
                } else {
                    // With span 3 and spacing 30, columns 0, 1 and 2 get left/right 0/20, 10/10
                    // and 20/0, so only inner gaps are 30 and the outer edges are flush.
                    outRect.left = column * spacing / span;
                    outRect.right = spacing - (column + 1) * spacing / span;
                    // Every row but the first gets a top gap, so there is no space above the first
                    // or below the last row.
                    if (position >= span) {
                        outRect.top = spacing;
                    }
                }
            }
        });
    }

    public interface IResterLoginCallBack {
        void goToLogin();
    }

    /**
     * What a list screen supplies: the request per page, whether it pages, and how a response
     * becomes rows (a BaseListBean class when paging, the row class otherwise, or onConvertData).
     */
    public abstract static class CallBack {
        /**
         * The request for a page (from 1); null sends nothing.
         */
        public abstract HashMap initRequestInfo(int page);

        /**
         * Controls whether load-more is enabled and whether rows parse through a BaseListBean.
         */
        public abstract boolean isPaging();

        /**
         * The row class for a non-paging list, or a BaseListBean subtype when paging or on the
         * Java path; null means no rows unless onConvertData supplies them.
         */
        public abstract Class onConvertClass();

        /**
         * Consulted first; a non-null result supplies the rows.
         */
        public BaseListBean onConvertData(BaseResponseBean responseBean) {
            return null;
        }

        /**
         * Receives each successful response as it came.
         */
        public void onReturnData(Object data) {
        }

        /**
         * Called on pull-to-refresh, before the reload.
         */
        public void onRefresh(int page) {
        }

        /**
         * Called after every load.
         */
        public void onFinish() {
        }
    }

    /**
     * One presenter per list; its requestInfo is overwritten by every load, so only the latest
     * request map is held.
     */
    private static class ListPresenter extends BasePresenter {
        ListPresenter(Context context) {
            super(context, BaseResponseBean.class, 1);
        }

        @SuppressWarnings("unchecked")
        void load(HashMap info, boolean java, OnInterfaceRespListener<BaseResponseBean> listener) {
            // requestInfo is set before posting because both post methods send that field.
            requestInfo = info;
            if (java) {
                postNoLoadToJava(listener);
            } else {
                post(listener);
            }
        }
    }
}
