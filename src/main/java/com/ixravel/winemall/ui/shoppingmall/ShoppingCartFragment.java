/*
 * Shows the user's cart as a single unpaged list from "ShoppingCart/getShopCartList" and keeps the
 * checked rows, the total price label and orderLocInfo in step. Quantity changes, row checkbox
 * changes, the select-all checkbox, deletions and the clear-cart event all end in countTotal,
 * which rebuilds the selected list and the total. Deleting a row goes through a confirm dialog
 * that records curPos; delP then asks getProductId for the id and reports back through
 * delCartSuccess. Submitting forwards orderLocInfo to order confirmation only when at least one
 * row is selected.
 */
package com.ixravel.winemall.ui.shoppingmall;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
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
import com.ixravel.winemall.common.BaseRecyclerViewFragment;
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

public class ShoppingCartFragment extends BaseRecyclerViewFragment implements CartAdapter.CartNumChangeListener,
        View.OnClickListener, CartAdapter.CartCheckedChangedListener, CartPresenter.IDelCartView {

    @BindView(R.id.tv_num)
    TextView tv_num;

    private CartPresenter cartP;

    @BindView(R.id.cb_all)
    CheckBox cbAll;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.rv_content)
    protected RecyclerView rvContent;

    /**
     * Holds the current selection and total for checkout; replaced with an empty one on setup and
     * on every refresh.
     */
    private OrderLocInfo orderLocInfo;


    public static ShoppingCartFragment getInstance() {
        return new ShoppingCartFragment();
    }

    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
        initView();
        cbAll.setOnClickListener(this);
        tv_title.setText("购物车");
        // Two presenters are used: cartP sends quantity edits, while delP is bound to this
        // fragment as IDelCartView for deletions.
        cartP = new CartPresenter(mActivity);
        delP = new CartPresenter(mActivity, this);
    }

    @Override
    protected void initAdapter() {
        mAdapter = new CartAdapter(this, this);
        rvContent.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(mActivity));
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // The row is remembered before the dialog, so getProductId and delCartSuccess later
            // act on the same position.
            curPos = position;
            showTwoBtnDialog("是否确认删除？", "取消", "删除", new QuickActivity.IDialogListener() {
                @Override
                public void rightClick() {
                    delP.delCart();
                    dismissQuickDialog();
                }

                @Override
                public void leftClick() {dismissQuickDialog();
                }
            });
        });
    }

    /**
     * 初始化视图
     */
    private void initView() {
        // Resets to nothing selected: select-all unchecked and the price label showing 0.
        orderLocInfo = new OrderLocInfo();
        cbAll.setChecked(false);
        tvPrice.setText(Html.fromHtml(String.format(getString(R.string.str_html_total_price), "0")));
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    protected boolean isVisitJava() {
        return false;
    }

    protected String initActionBarTitle() {
        return "购物车";
    }

    @Override
    protected String setEmptyTxt() {
        return "您的购物车空空如也~";
    }

    @Override
    protected int setEmptyRes() {
        return R.drawable.ic_no_shop;
    }

    protected void getIntentData(Intent intent) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_cart_list;
    }

    @Override
    protected SuperRecyclerViewUtils.CallBack initCallBack() {
        return new SuperRecyclerViewUtils.CallBack() {
            @Override
            public HashMap initRequestInfo(int page) {
                return BaseRequestInfo.getInstance(mActivity).getRequestInfo("ShoppingCart/getShopCartList", true);
            }

            @Override
            public void onRefresh(int currPage) {
                // Each reload clears the selection, so a total from the old data is not kept.
                initView();
            }

            @Override
            public boolean isPaging() {
                // No paging: the whole cart arrives in one request.
                return false;
            }

            @Override
            public Class onConvertClass() {
                return CartListInfo.class;
            }
        };
    }


    @OnClick(R.id.btn_submit)
    public void onViewClicked() {
        // Null or empty selection blocks checkout with a toast.
        if (orderLocInfo.productInfos == null || orderLocInfo.productInfos.size() == 0) {
            toastError("请选择商品");
            return;
        }

        OrderConfirmActivity.forward(mActivity, orderLocInfo);
    }

    @Override
    public void numChangeListener(BaseViewHolder helper, CartListInfo item) {
        // The new quantity goes to the server while the total is recomputed locally; the count
        // label shows the number of rows, not the sum of quantities.
        cartP.editCartNum(item.goods_id, item.num);
        countTotal();
        tv_num.setText("共" + mAdapter.getData().size() + "件宝贝");
    }

    @Override
    public void onCartCheckedChanged() {
        int checkedNum = 0;
        for (CartListInfo cartInfo : (List<CartListInfo>) mAdapter.getData()) {
            if (cartInfo.isChecked)
                checkedNum++;
        }
        countTotal();

        // Select-all is checked only when every row is checked and the list is non-empty; for
        // example 3 of 3 checked sets it, 2 of 3 clears it.
        if (checkedNum == mAdapter.getItemCount() && mAdapter.getData().size() != 0)
            cbAll.setChecked(true);
        else
            cbAll.setChecked(false);
        tv_num.setText("共" + mAdapter.getData().size() + "件宝贝");
    }

    @Override
    public void changeNum() {
        tv_num.setText("共" + mAdapter.getData().size() + "件宝贝");
    }

    @Override
    public void onClick(View v) {
        // A CheckBox has already toggled when its click listener runs, so each row copies the new
        // state; on an empty cart the box is forced back off.
        if (mAdapter.getData().size() == 0)
            cbAll.setChecked(false);
        else {
            for (CartListInfo cartInfo : (List<CartListInfo>) mAdapter.getData()) {
                cartInfo.isChecked = cbAll.isChecked();
            }
            mAdapter.notifyDataSetChanged();
            countTotal();
        }
    }

    /**
     * 计算总价
     */
    private void countTotal() {
        List<CartListInfo> selectP = new ArrayList<>();
        BigDecimal total = new BigDecimal(0);
        // Sums num × format_price over checked rows, each product rounded to 2 places half-up; for
        // example 3 × "19.99" = 59.97 plus 1 × "5.005" = 5.01 gives 64.98. format_price must be a
        // plain decimal string, or the BigDecimal constructor throws NumberFormatException.
        for (CartListInfo cartInfo : (List<CartListInfo>) mAdapter.getData()) {
            if (cartInfo.isChecked) {
                selectP.add(cartInfo);
                total=total.add(multiply2(String.valueOf(cartInfo.num),cartInfo.format_price));
            }
        }
        // toPlainString keeps the total free of exponent notation, such as 1E+2 for 100.
        orderLocInfo.total = total.toPlainString();
        orderLocInfo.productInfos = selectP;
        tvPrice.setText(Html.fromHtml(String.format(getString(R.string.str_html_total_price), total.toPlainString())));
        // With nothing selected, select-all is cleared.
        if (selectP.size() == 0) cbAll.setChecked(false);
    }

    private BigDecimal multiply2(String v1, String v2) {
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);
        return b1.multiply(b2).setScale(2, BigDecimal.ROUND_HALF_UP);
    }

    /**
     * 收到清空事件时移除已选商品
     */
    @Override
    public void onEventMainThread(String eb) {
        super.onEventMainThread(eb);
        // Only EB_CLEAR_CART is handled here; other keys reach just the base class.
        switch (eb) {
            case FusionType.EBKey.EB_CLEAR_CART:
                clearCart();
                break;
        }
    }

    private void clearCart() {
        // Removing through the iterator lets checked rows be dropped while walking the adapter's
        // own list.
        Iterator<CartListInfo> iterator = mAdapter.getData().iterator();
        while (iterator.hasNext()) {
            CartListInfo cartInfo = iterator.next();
            if (cartInfo.isChecked)
                iterator.remove();
        }
        mAdapter.notifyDataSetChanged();
        if (mAdapter.getData().size() == 0)
            recyclerViewUtils.show();
        // Recomputes the total, select-all state and row count after the removal.
        onCartCheckedChanged();
    }

    //=========================  删除购物车代码  =========================
    private int curPos;

    CartPresenter delP;

    @Override
    public String getProductId() {
        // Reads the row recorded by the delete click.
        CartListInfo cartListInfo =(CartListInfo) mAdapter.getItem(curPos);
        return cartListInfo.goods_id;
    }

    @Override
    public void delCartSuccess() {
        // Drops the row locally and recomputes the total; when the last row goes, the list is
        // requested again.
        recyclerViewUtils.removeItem(curPos);
        countTotal();
        if (mAdapter.getData().size() == 0)
            recyclerViewUtils.call();
    }
}
