/*
 * Lists the coupons that fit the order described by the "params" and "addressId" extras. On start,
 * OrderPresenter requests the quote with this screen as its view. The quote comes back through
 * getProjectRunFee, which fills the adapter and toggles the empty text. Choosing a coupon or "no
 * coupon" both end the screen with RESULT_OK.
 */
package com.ixravel.winemall.ui.order;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixravel.winemall.R;
import com.ixravel.winemall.common.BaseTitleActivity;
import com.ixravel.winemall.model.requestmodel.CreateOrderRequest;
import com.ixravel.winemall.ui.order.adapter.SelectCouponAdapter;
import com.ixravel.winemall.ui.order.model.ProjectRunFee;
import com.ixravel.winemall.ui.order.model.orderCoupon;
import com.ixravel.winemall.ui.order.presenter.OrderPresenter;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * 选择优惠券: the coupons the order in OrderConfirmActivity can use, quoted for its goods
 * ("params") and address ("addressId"). The chosen coupon's id goes back as extra "id"; no
 * coupon sends back no id.
 */
public class SelectCouponActivity extends BaseTitleActivity implements OrderPresenter.ICreateOrderView {

    @BindView(R.id.rv_coupon)
    RecyclerView rvCoupon;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;

    private String params;
    private String addressId;
    private SelectCouponAdapter adapter;

    @Override
    protected void getIntentData(Intent intent) {
        // Both extras are passed unchanged to getJavafreight.
        params = intent.getStringExtra("params");
        addressId = intent.getStringExtra("addressId");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_select_coupon;
    }

    @Override
    protected String initActionBarTitle() {
        return "选择优惠券";
    }

    @Override
    protected void initViewsAndEvents() {
        adapter = new SelectCouponAdapter();
        // The tapped coupon's Integer id is sent back as a String extra, and the screen closes at
        // once.
        adapter.setOnItemClickListener((a, view, position) -> {
            Intent data = new Intent();
            data.putExtra("id", String.valueOf(adapter.getItem(position).id));
            setResult(RESULT_OK, data);
            finish();
        });
        rvCoupon.setLayoutManager(new LinearLayoutManager(mActivity));
        rvCoupon.setAdapter(adapter);
        // The answer arrives in getProjectRunFee through the ICreateOrderView callback.
        new OrderPresenter(mActivity, this, "java").getJavafreight(params, "0", null, addressId);
    }

    @OnClick(R.id.btn_no_coupon)
    void noCoupon() {
        // This is still RESULT_OK, so the caller tells "no coupon" apart from a choice only by the
        // missing "id" extra.
        setResult(RESULT_OK, new Intent());
        finish();
    }

    @Override
    public CreateOrderRequest getRequest() {
        return null;
    }

    @Override
    public ProjectRunFee getProjectRunFee(ProjectRunFee info) {
        // After the quote's coupons are added, the empty text shows only when the adapter holds no
        // coupons.
        adapter.addNewData(info.orderCouponList);
        tvEmpty.setVisibility(adapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
        return info;
    }
}
