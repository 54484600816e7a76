/*
 * Screen where a user applies for after-sale service on an order passed in the intent. It lists
 * the order's goods and shows their summed price. The user picks a refund reason from a list
 * loaded by OrderPresenter and attaches proof images. On submit it builds an AfterServiceRequest,
 * which AfterServicePresenter reads back through getRequest and getResoneImages.
 */
package com.ixravel.winemall.ui.order;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.framwork.CustomSelectTextView;
import com.example.framwork.bean.DialogListInfo;
import com.example.framwork.utils.DialogUtils;
import com.example.framwork.widget.CustomerRecyclerView;
import com.example.framwork.widget.selectgvimage.CustomSelectImageView;
import com.ixravel.winemall.R;
import com.ixravel.winemall.common.BaseTitleActivity;
import com.ixravel.winemall.model.requestmodel.AfterServiceRequest;
import com.ixravel.winemall.ui.order.adapter.OrderDetailAdapter;
import com.ixravel.winemall.ui.order.model.OrderGoodsInfo;
import com.ixravel.winemall.ui.order.model.OrderListInfo;
import com.ixravel.winemall.ui.order.model.ReasonListInfo;
import com.ixravel.winemall.ui.order.presenter.AfterServicePresenter;
import com.ixravel.winemall.ui.order.presenter.OrderPresenter;
import com.ixravel.winemall.util.OrderCountUtil;

import java.math.BigDecimal;
import java.util.List;

/**
 * 申请退货
 */
public class AfterSaleApplicationActivity extends BaseTitleActivity implements AfterServicePresenter.IApplyReturnView {

    @BindView(R.id.list_reason)
    CustomSelectTextView listReason;
    @BindView(R.id.iv_reason)
    CustomSelectImageView ivReason;
    @BindView(R.id.rv_product)
    CustomerRecyclerView rvProduct;
    @BindView(R.id.tv_price)
    CustomSelectTextView tvPrice;
    @BindView(R.id.btn_submit)
    AppCompatButton btnSubmit;

    private OrderDetailAdapter adapter;
    /**
     * Sends the after-sale application and reads its data from this activity through
     * IApplyReturnView.
     */
    private AfterServicePresenter returnP;
    /**
     * Used only to load the reason list into listReason when that row is tapped.
     */
    private OrderPresenter reasonP;
    private OrderListInfo orderInfo;
    /**
     * Built fresh on each submit that passes validation; null until then, and getRequest returns
     * it as is.
     */
    private AfterServiceRequest request;

    /**
     * The order travels as a Serializable extra under "order", which getIntentData reads back.
     */
    public static void forward(Context c, OrderListInfo orderInfo) {
        Intent intent = new Intent(c, AfterSaleApplicationActivity.class);
        intent.putExtra("order", orderInfo);
        c.startActivity(intent);
    }

    @Override
    protected void getIntentData(Intent intent) {
        returnP = new AfterServicePresenter(mActivity, this);
        reasonP = new OrderPresenter(mActivity, ReasonListInfo.class, 0);
        // countPrice and initRecyclerView both read orderInfo.goods_list, so it has to be set
        // before initViewsAndEvents runs.
        orderInfo = (OrderListInfo) intent.getSerializableExtra("order");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_after_sale_application;
    }

    @Override
    protected void initViewsAndEvents() {
        initRecyclerView();
        countPrice();
        listReason.setOnItemClickListener(new DialogUtils.OnItemClickListener() {
            @Override
            public void itemClickListener(DialogListInfo info, int pos) {
                // The chosen text stored as right content is what the submit check later reads as
                // the selected reason.
                listReason.setRightContent(info.getContent());
            }
        });
    }

    /**
     * Adds OrderCountUtil.priceMulNum of each item's quantity and sale price into a BigDecimal.
     * toPlainString keeps the total out of exponent notation before it is formatted into the HTML
     * price string.
     */
    private void countPrice() {
        BigDecimal total = new BigDecimal(0);
        for (OrderGoodsInfo goodsInfo : orderInfo.goods_list) {
            total = total.add(OrderCountUtil.priceMulNum(goodsInfo.goods_num, goodsInfo.format_sale_price));
        }
        tvPrice.setRightContent(Html.fromHtml(String.format(getString(R.string.str_html_small_price), total.toPlainString())));
    }

    private void initRecyclerView() {
        // Turning off nested scrolling makes the goods list scroll together with its parent
        // instead of on its own.
        rvProduct.setNestedScrollingEnabled(false);
        adapter = new OrderDetailAdapter();
        rvProduct.setLayoutManager(new LinearLayoutManager(mActivity));
        rvProduct.setAdapter(adapter);
        adapter.addNewData(orderInfo.goods_list);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Picker results go to ivReason so that picked proof images end up in its selected-image
        // list.
        ivReason.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected String initActionBarTitle() {
        return "申请售后";
    }

    @OnClick({R.id.btn_submit, R.id.list_reason})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.list_reason:
                reasonP.getReasonList(listReason);
                break;
            case R.id.btn_submit:
                // The reason is checked before the images, so when both are missing only the
                // reason error shows.
                if (TextUtils.isEmpty(listReason.getRightContent())) {
                    toastError("请选择退款原因");
                    return;
                }
                if (ivReason.getSelectsImageList().size() == 0) {
                    toastError("请上传凭证");
                    return;
                }
                request = new AfterServiceRequest();
                request.order_id = orderInfo.order_id;
                //申请订单商品存在的时候数量拼接 订单商品表记录ID1,数量|订单商品表记录ID2,数量
                StringBuilder sbProduct = new StringBuilder();
                // Example: goods 11 with quantity 2 and goods 12 with quantity 1 build
                // "11,2|12,1|", and the substring below drops the trailing "|" to give
                // "11,2|12,1".
                for (OrderGoodsInfo cartInfo : orderInfo.goods_list) {
                    sbProduct.append(cartInfo.order_goods_id);
                    sbProduct.append(",");
                    sbProduct.append(cartInfo.goods_num);
                    sbProduct.append("|");
                }
                request.order_goods_str = sbProduct.substring(0, sbProduct.length() - 1);
                //退款原因
                request.refund_reason = listReason.getRightContent();
                // applyReturn runs only after request is assigned, because the presenter obtains
                // it through getRequest.
                returnP.applyReturn();
        }
    }

    @Override
    public AfterServiceRequest getRequest() {
        return request;
    }

    @Override
    public List<String> getResoneImages() {
        return ivReason.getSelectsImageList();
    }
}
