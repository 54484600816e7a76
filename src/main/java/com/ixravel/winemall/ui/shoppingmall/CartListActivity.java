/*
 * Shopping-cart screen whose whole cart loads in one unpaged request through the base recycler
 * activity. CartAdapter reports quantity and check changes back here. countTotal turns the checked
 * rows into the shown total and into the OrderLocInfo that checkout sends to OrderConfirmActivity.
 * A delete is confirmed in a dialog and its row kept in curPos; delP then asks getProductId for
 * the goods id, and delCartSuccess drops that row. An EB_CLEAR_CART bus event removes the checked
 * rows locally.
 */
package com.ixravel.winemall.ui.shoppingmall;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.framwork.base.QuickActivity;
import com.example.framwork.utils.SuperRecyclerViewUtils;
import com.example.framwork.widget.SwipeItemLayout;
import com.ixravel.winemall.R;
import com.ixravel.winemall.common.BaseRecyclerViewActivity;
import com.ixravel.winemall.common.BaseRequestInfo;
import com.ixravel.winemall.common.FusionType;
import com.ixravel.winemall.ui.order.OrderConfirmActivity;
import com.ixravel.winemall.ui.shoppingmall.adapter.CartAdapter;
import com.ixravel.winemall.ui.shoppingmall.model.CartListInfo;
import com.ixravel.winemall.ui.shoppingmall.model.OrderLocInfo;
import com.ixravel.winemall.ui.shoppingmall.presenter.CartPresenter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Description: 购物车列表
 */
public class CartListActivity extends BaseRecyclerViewActivity implements CartAdapter.CartNumChangeListener, View.OnClickListener, CartAdapter.CartCheckedChangedListener, CartPresenter.IDelCartView {

    //购物车
    CartPresenter delP;
    @BindView(R.id.cb_all)
    CheckBox cbAll;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    /**
     * Used for quantity edits, which need no view callback; delP is built with this activity as
     * its delete view.
     */
    private CartPresenter cartP;
    /**
     * The current selection and its total; each countTotal call replaces both, and checkout passes
     * the object on as it is.
     */
    private OrderLocInfo orderLocInfo;
    /**
     * Row position of the pending delete, set when a row's child is clicked and read later by
     * getProductId and delCartSuccess.
     */
    private int curPos;

    public static void forward(Context context) {
        Intent intent = new Intent(context, CartListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
        initView();
        cbAll.setOnClickListener(this);
    }

    @Override
    protected void initAdapter() {
        mAdapter = new CartAdapter(this, this);
        rvContent.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(mActivity));
        // A child click on a row opens the delete confirmation; the position is saved first
        // because the presenter callbacks that follow only see curPos.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            curPos = position;
            showTwoBtnDialog("是否确认删除？", "取消", "删除", new QuickActivity.IDialogListener() {
                @Override
                public void rightClick() {
                    delP.delCart();
                    dismissQuickDialog();
                }

                @Override
                public void leftClick() {
                    dismissQuickDialog();
                }
            });
        });

    }

    /**
     * Resets the selection and shows a zero total; runs at start and on every refresh, because a
     * reload replaces the rows the old selection referred to.
     */
    private void initView() {
        orderLocInfo = new OrderLocInfo();
        cbAll.setChecked(false);
        tvPrice.setText(Html.fromHtml(String.format(getString(R.string.str_html_total_price), "0")));
    }

    @Override
    protected SuperRecyclerViewUtils.CallBack initCallBack() {
        return new SuperRecyclerViewUtils.CallBack() {
            @Override
            public HashMap initRequestInfo(int page) {
                return BaseRequestInfo.getInstance(mActivity).getRequestInfo("ShoppingCart/getShopCartList", true);
            }

            @Override
            public void onRefresh(int page) {
                initView();
            }

            @Override
            public boolean isPaging() {
                // The whole cart comes in one request, so initRequestInfo ignores the page
                // argument.
                return false;
            }

            @Override
            public Class onConvertClass() {
                return CartListInfo.class;
            }
        };
    }

    @Override
    protected boolean isVisitJava() {
        return false;
    }

    @Override
    protected String setEmptyTxt() {
        return "您的购物车空空如也~";
    }

    @Override
    protected int setEmptyRes() {
        return R.drawable.ic_no_shop;
    }

    @Override
    protected String initActionBarTitle() {
        return "购物车";
    }

    @Override
    protected void getIntentData(Intent intent) {
        cartP = new CartPresenter(mActivity);
        delP = new CartPresenter(mActivity, this);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_cart_list;
    }

    @OnClick(R.id.btn_submit)
    public void onViewClicked() {
        // Checkout needs at least one checked row; the guard covers both a null list and an empty
        // one.
        if (orderLocInfo.productInfos == null || orderLocInfo.productInfos.size() == 0) {
            toastError("请选择商品");
            return;
        }
        OrderConfirmActivity.forward(mActivity, orderLocInfo);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    }

    @Override
    public void numChangeListener(BaseViewHolder helper, CartListInfo item) {
        // countTotal runs right after the edit call, using the quantity already held in item.
        cartP.editCartNum(item.goods_id, item.num);
        countTotal();
    }

    @Override
    public void onCartCheckedChanged() {
        int checkedNum = 0;
        for (CartListInfo cartInfo : (List<CartListInfo>) mAdapter.getData()) {
            if (cartInfo.isChecked) {
                checkedNum++;
            }
        }
        countTotal();
        // Select-all is ticked only when every row is checked and the list is not empty, so an
        // empty cart never shows it ticked.
        if (checkedNum == mAdapter.getItemCount() && mAdapter.getData().size() != 0) {
            cbAll.setChecked(true);
        } else {
            cbAll.setChecked(false);
        }
    }

    @Override
    public void changeNum() {

    }

    @Override
    public void onClick(View v) {
        // On an empty cart the box is forced back off, since there is nothing to select.
        if (mAdapter.getData().size() == 0) {
            cbAll.setChecked(false);
            return;
        }
        // The click has already toggled cbAll, so its new state is copied into every row.
        for (CartListInfo cartInfo : (List<CartListInfo>) mAdapter.getData()) {
            cartInfo.isChecked = cbAll.isChecked();
        }
        mAdapter.notifyDataSetChanged();
        countTotal();
    }

    /**
     * Rebuilds the selection from the checked rows and adds num times format_price for each, each
     * product rounded to two places before adding. For rows (2, "19.90") and (3, "12.345"), 39.80
     * plus 37.04 gives 76.84, which becomes orderLocInfo.total and the shown price.
     */
    private void countTotal() {
        List<CartListInfo> selectP = new ArrayList<>();
        BigDecimal total = new BigDecimal(0);
        for (CartListInfo cartInfo : (List<CartListInfo>) mAdapter.getData()) {
            if (cartInfo.isChecked) {
                selectP.add(cartInfo);
                total = total.add(multiply2(String.valueOf(cartInfo.num), cartInfo.format_price));
            }
        }
        orderLocInfo.total = total.toPlainString();
        orderLocInfo.productInfos = selectP;
        tvPrice.setText(Html.fromHtml(String.format(getString(R.string.str_html_total_price), total.toPlainString())));
        if (selectP.size() == 0) {
            cbAll.setChecked(false);
        }
    }

    // Product of two decimal strings, rounded half-up to two places
    private BigDecimal multiply2(String v1, String v2) {
        // Both strings must be plain decimal numbers, or new BigDecimal throws
        // NumberFormatException.
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);
        return b1.multiply(b2).setScale(2, BigDecimal.ROUND_HALF_UP);
    }

    @Override
    public void onEventMainThread(String eb) {
        super.onEventMainThread(eb);
        if (eb.equals(FusionType.EBKey.EB_CLEAR_CART)) {
            clearCart();
        }
    }

    private void clearCart() {
        // Removing through the iterator avoids a ConcurrentModificationException from changing the
        // list during the loop.
        for (Iterator<CartListInfo> iterator = mAdapter.getData().iterator(); iterator.hasNext(); ) {
            CartListInfo cartInfo = iterator.next();
            if (cartInfo.isChecked) {
                iterator.remove();
            }
        }
        mAdapter.notifyDataSetChanged();
        // An emptied list is handed to recyclerViewUtils.show(); the select-all box and the total
        // are then recomputed from the rows that remain.
        if (mAdapter.getData().size() == 0) {
            recyclerViewUtils.show();
        }
        onCartCheckedChanged();
    }

    @Override
    public String getProductId() {
        // Looks up the row saved in curPos; that position must still point at the same row when
        // delP asks.
        CartListInfo cartListInfo = (CartListInfo) mAdapter.getItem(curPos);
        return cartListInfo.goods_id;
    }

    @Override
    public void delCartSuccess() {
        // Drops the deleted row and recomputes the total; if nothing is left, it calls
        // recyclerViewUtils.call().
        recyclerViewUtils.removeItem(curPos);
        countTotal();
        if (mAdapter.getData().size() == 0) {
            recyclerViewUtils.call();
        }
    }
}
