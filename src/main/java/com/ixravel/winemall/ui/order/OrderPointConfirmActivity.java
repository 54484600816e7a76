/*
 * Points checkout: the intent supplies an OrderLocInfo with its products, the default address is
 * requested on start, and the products are listed through OrderPointConfirmAdapter. Quantity
 * changes come back through goodsNumChangeListener, which redraws the total label and recomputes
 * orderLocInfo.total. An address picked in AddressListActivity comes back as an AddressInfo event.
 * Submitting checks address and products, builds a CreateOrderRequest and calls
 * createP.createJavaOrder, which obtains it through getRequest.
 */
package com.ixravel.winemall.ui.order;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseViewHolder;
import com.example.framwork.widget.CustomLimitedEditText;
import com.example.framwork.widget.CustomerRecyclerView;
import com.ixravel.winemall.R;
import com.ixravel.winemall.common.BaseTitleActivity;
import com.ixravel.winemall.common.FusionType;
import com.ixravel.winemall.model.requestmodel.CreateOrderRequest;
import com.ixravel.winemall.ui.Mine.AddressListActivity;
import com.ixravel.winemall.ui.Mine.model.AddressInfo;
import com.ixravel.winemall.ui.Mine.presenter.AddressPresenter;
import com.ixravel.winemall.ui.order.adapter.OrderPointConfirmAdapter;
import com.ixravel.winemall.ui.order.model.ProjectRunFee;
import com.ixravel.winemall.ui.order.presenter.OrderPresenter;
import com.ixravel.winemall.ui.shoppingmall.model.CartListInfo;
import com.ixravel.winemall.ui.shoppingmall.model.OrderLocInfo;
import com.ixravel.winemall.util.OrderCountUtil;
import com.ixravel.winemall.util.UnicornUtil;

import org.greenrobot.eventbus.Subscribe;

import java.math.BigDecimal;

/**
 * 积分结算
 */
public class OrderPointConfirmActivity extends BaseTitleActivity implements AddressPresenter.IAddressDefView,
        OrderPointConfirmAdapter.GoodsNumChangeListener, OrderPresenter.ICreateOrderView {
    @BindView(R.id.rv_product)
    CustomerRecyclerView rvProduct;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_name)
    TextView tvAddressName;
    @BindView(R.id.tv_mobile)
    TextView tvAddressMobile;
    @BindView(R.id.tv_receiving_address)
    TextView tvReceivingAddress;
    @BindView(R.id.et_remarks)
    CustomLimitedEditText etRemarks;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    private OrderPointConfirmAdapter adapter;
    /**
     * Carries the product list and the running total; the submitted pay amount is derived from its
     * total field.
     */
    private OrderLocInfo orderLocInfo;
    /**
     * Set only by setAddressView for a non-null address with a non-zero id; submit refuses while
     * it is null.
     */
    private AddressInfo addressInfo;
    /**
     * Built anew on each submit; getRequest returns null until the first one.
     */
    private CreateOrderRequest requestInfo;
    private OrderPresenter createP;
    private AddressPresenter addressP;

    public static void forward(Context context, OrderLocInfo orderLocInfo) {
        Intent intent = new Intent(context, OrderPointConfirmActivity.class);
        intent.putExtra("order", orderLocInfo);
        context.startActivity(intent);
    }

    @Override
    protected void getIntentData(Intent intent) {
        createP = new OrderPresenter(mActivity, this);
        orderLocInfo = (OrderLocInfo) intent.getSerializableExtra("order");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_point_order_confirm;
    }

    @Override
    protected void initViewsAndEvents() {
        addressP = new AddressPresenter(mActivity, AddressInfo.class, 1, this);
        // The answer arrives through showDefAddress, which hands it to setAddressView.
        addressP.getAddressDef();
        initRecyclerView();
    }

    @Override
    protected String initActionBarTitle() {
        return "填写订单";
    }

    /**
     * 计算商品总金额
     *
     * @param totalPrice
     */
    private void countTotal(String totalPrice) {
        // Only formats the given string into the price label; no arithmetic happens here.
        tvPrice.setText(Html.fromHtml(String.format(getString(R.string.str_html_total_price), totalPrice)));
    }

    private void initRecyclerView() {
        // Nested scrolling is off so the list scrolls with its parent view rather than on its own.
        rvProduct.setNestedScrollingEnabled(false);
        adapter = new OrderPointConfirmAdapter(this);
        rvProduct.setLayoutManager(new LinearLayoutManager(mActivity));
        rvProduct.setAdapter(adapter);
        adapter.addNewData(orderLocInfo.productInfos);
    }

    /**
     * 更改商品数量
     *
     * @param helper
     * @param article
     * @param price
     */
    @Override
    public void goodsNumChangeListener(BaseViewHolder helper, CartListInfo article, String price) {
        // The adapter computes the fee and this only displays it. The submitted amount comes
        // from orderLocInfo.total, kept here in step with the quantities.
        countTotal(price);
        // Starts at zero and adds priceMulNum(num, format_price) for each product, so the total
        // covers every line, not only the one that changed.
        BigDecimal total = new BigDecimal(0);
        for (CartListInfo info : orderLocInfo.productInfos) {
            total = total.add(OrderCountUtil.priceMulNum(info.num, info.format_price));
        }
        // toPlainString keeps exponent notation out of the text, e.g. 1E+3 is written 1000, before
        // YuanTobranch reads it on submit.
        orderLocInfo.total = total.toPlainString();
    }

    @OnClick({R.id.btn_submit, R.id.tv_receiving_address})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_receiving_address://添加收货地址
                AddressListActivity.forward(mActivity, FusionType.ComeWhere.CW_SELECT_ADDRESS);
                break;
            case R.id.btn_submit:
                // The address is checked first, then the product list.
                if (addressInfo == null) {
                    toastError("选择收货地址");
                    return;
                }
                if (orderLocInfo == null || orderLocInfo.productInfos == null || orderLocInfo.productInfos.size() == 0) {
                    toastError("未选择商品");
                    return;
                }
                requestInfo = new CreateOrderRequest();
                requestInfo.addressId = addressInfo == null ? null : addressInfo.address_id;
                requestInfo.remarks = etRemarks.getEtContent();
                //string,支付金额(分)
                requestInfo.pay_amount = OrderCountUtil.YuanTobranch(orderLocInfo.total);
                requestInfo.isUsePoint = "1";
                StringBuilder sbProduct = new StringBuilder();
                for (CartListInfo articleInfo : orderLocInfo.productInfos) {
                    sbProduct.append(articleInfo.goods_id).append(",").append(articleInfo.num).append("|");
                }
                // Strips the trailing "|": goods 5 with num 2 and goods 7 with num 1 build
                // "5,2|7,1|", sent as "5,2|7,1". The empty-list check above keeps substring from
                // getting an end index of -1.
                requestInfo.params = sbProduct.substring(0, sbProduct.length() - 1);//string以"|"分隔,goods_id,num
                createP.createJavaOrder();
                break;

        }
    }

    /**
     * 获取到默认地址回调
     *
     * @param addressInfo
     */
    @Override
    public void showDefAddress(AddressInfo addressInfo) {
        setAddressView(addressInfo);
    }

    /**
     * 地址选择后通过eb回传
     *
     * @param eb
     */
    @Subscribe
    public void onEventMainThread(AddressInfo eb) {
        // Any AddressInfo posted on the bus lands here; one with address_id 0 only switches the
        // view to the empty-address tip.
        setAddressView(eb);
    }

    private void setAddressView(AddressInfo addressInfo) {
        // An address_id of 0 counts as no address. The else branch hides the details but does not
        // clear this.addressInfo, so an address picked earlier is still the one submit uses.
        if (null != addressInfo && addressInfo.address_id != 0) {
            tvReceivingAddress.setText(getString(R.string.str_receiving_contacts_Tips));
            this.addressInfo = addressInfo;
            tvAddress.setText(Html.fromHtml(String.format(getString(R.string.str_html_order_address), addressInfo.address)));
            tvAddressName.setText(Html.fromHtml(String.format(getString(R.string.str_html_order_contacts), addressInfo.name)));
            tvAddressMobile.setText(Html.fromHtml(String.format(getString(R.string.str_html_order_mobile), addressInfo.mobile)));
            tvAddress.setVisibility(View.VISIBLE);
            tvAddressName.setVisibility(View.VISIBLE);
            tvAddressMobile.setVisibility(View.VISIBLE);

        } else {
            tvAddress.setVisibility(View.GONE);
            tvAddressName.setVisibility(View.GONE);
            tvAddressMobile.setVisibility(View.GONE);
            tvReceivingAddress.setText(getString(R.string.str_address_empty_Tips));
        }
    }

    @Override
    public CreateOrderRequest getRequest() {
        return requestInfo;
    }


    /**
     * 此接口没用到 所以返回null
     *
     * @param projectRunFee
     * @return
     */
    @Override
    public ProjectRunFee getProjectRunFee(ProjectRunFee projectRunFee) {
        return null;
    }

    @OnClick(R.id.rl_online_service)
    public void onViewClicked() {
        // Online service opens only when isLogin(true) returns true.
        if (isLogin(true))
            UnicornUtil.onlineService(mActivity, userInfo, "示例商城在线客服",
                    "com.ixravel.winemall.ui.Mine.MineFragment", "个人中心");

    }
}
