/*
 * Confirms an order before it is submitted. The goods come in through forward as an OrderLocInfo.
 * Whenever the goods count, the delivery address or the coupon changes, the goods are encoded as
 * params ("goodsId,num" pairs joined by "|") and freightP requests a fresh quote. getProjectRunFee
 * shows that quote as goods total, freight and amount to pay. Submitting builds a
 * CreateOrderRequest, which getRequest returns. addressInfo and couponId are shared by the quote
 * and the order, and addressInfo is set only by setAddressView with a non-zero address_id.
 */
package com.ixravel.winemall.ui.order;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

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
import com.ixravel.winemall.ui.order.adapter.OrderConfirmAdapter;
import com.ixravel.winemall.ui.order.model.ProjectRunFee;
import com.ixravel.winemall.ui.order.model.orderCoupon;
import com.ixravel.winemall.ui.order.presenter.OrderPresenter;
import com.ixravel.winemall.ui.shoppingmall.model.CartListInfo;
import com.ixravel.winemall.ui.shoppingmall.model.OrderLocInfo;
import com.ixravel.winemall.util.OrderCountUtil;
import com.ixravel.winemall.util.UnicornUtil;

import es.dmoral.toasty.Toasty;

import java.math.BigDecimal;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * describe: 订单确认
 */

public class OrderConfirmActivity extends BaseTitleActivity
        implements AddressPresenter.IAddressDefView, OrderConfirmAdapter.GoodsNumChangeListener,
        OrderPresenter.ICreateOrderView
{

    @BindView(R.id.tv_receiving_address)
    TextView tvReceivingAddress;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_name)
    TextView tvAddressName;
    @BindView(R.id.tv_mobile)
    TextView tvAddressMobile;
    @BindView(R.id.et_remarks)
    CustomLimitedEditText etRemarks;
    @BindView(R.id.rv_product)
    CustomerRecyclerView rvProduct;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.coupon_right)
    TextView coupon_right;

    @BindView(R.id.fee_product)
    TextView fee_product;

    @BindView(R.id.fee_run)
    TextView fee_run;

    /**
     * The encoded goods list last sent for a quote, also passed to the coupon screen. For example,
     * goods 12 with 2 pieces and goods 7 with 1 piece give "12,2|7,1".
     */
    String params = "";

    private OrderConfirmAdapter adapter;
    private OrderLocInfo orderLocInfo;
    private List<CartListInfo> infos;
    private AddressInfo addressInfo;


    private AddressPresenter addressP;
    private OrderPresenter createP;
    private OrderPresenter freightP;
    /**
     * Built only on submit and returned by getRequest. It is null before the first submit.
     */
    private CreateOrderRequest requestInfo;

    /**
     * Coupon id from the coupon picker. It is null until one is chosen, and is then sent with
     * every later quote and with the order.
     */
    private String couponId;

//确认订单
    public static void forward(Context context, OrderLocInfo orderLocInfo){
        Intent intent = new Intent(context, OrderConfirmActivity.class);
        intent.putExtra("order", orderLocInfo);
        context.startActivity(intent);
    }

    @Override
    protected void getIntentData(Intent intent) {
        createP = new OrderPresenter(mActivity, this);
        // freightP only fetches freight and price quotes. createP only submits the order.
        freightP = new OrderPresenter(mActivity, this,null);
        // orderLocInfo must be present, because initViewsAndEvents reads its productInfos without
        // a null check.
        orderLocInfo = (OrderLocInfo) intent.getSerializableExtra("order");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_order_confirm;
    }

    @Override
    protected String initActionBarTitle() {
        return "填写订单";
    }

    @Override
    protected void initViewsAndEvents() {
        addressP = new AddressPresenter(mActivity, AddressInfo.class, 1 ,this);
        // Requests the default address. The result arrives in showDefAddress, which asks for a new
        // quote once a valid address is known.
        addressP.getAddressDef();

        initRecyclerView();
        infos  = orderLocInfo.productInfos;
        params = "";
        for (int i = 0; i < infos.size(); i++) {
            CartListInfo cartInfo = infos.get(i);
            // Each entry adds "goodsId,num|". The trailing "|" is cut off below, and an empty list
            // leaves params empty.
            params += cartInfo.goods_id + "," + cartInfo.num + "|";
        }
        if (params.length() > 0) {
            params = params.substring(0, params.length() - 1);
        }
        String address_id = null;
        if(addressInfo == null || addressInfo.address_id == 0){
            address_id = null;
        }else {
            address_id = "" + addressInfo.address_id;
        }
        // Quotes with whatever address is known at this point and with points off ("0"). If no
        // address has been set yet, the id is null.
        freightP.getJavafreight(params, "0",couponId,address_id);

    }

    private void countTotal(CartListInfo item) {
        params= "";
        for (int i = 0; i < infos.size(); i++) {
            CartListInfo cartInfo = infos.get(i);
            // The changed item replaces the stored entry with the same goods_id and supplies its
            // new num; other entries keep theirs. With goods 12 changed from 2 to 3 and goods 7 at
            // 1, params becomes "12,3|7,1".
            if (cartInfo.goods_id == item.goods_id) {
                params += item.goods_id + "," + item.num + "|";
            } else {
                params += cartInfo.goods_id + "," + cartInfo.num + "|";
            }
        }
        if (params.length() > 0) {
            params = params.substring(0, params.length() - 1);
        }
        String address_id = null;
        if(addressInfo == null || addressInfo.address_id == 0){
             address_id = null;
        }else {
            address_id = "" + addressInfo.address_id;
        }
        freightP.getJavafreight(params, "0",couponId,address_id);
    }

    private void initRecyclerView(){
        rvProduct.setNestedScrollingEnabled(false);
        adapter = new OrderConfirmAdapter(this);
        rvProduct.setLayoutManager(new LinearLayoutManager(mActivity));
        rvProduct.setAdapter(adapter);
        // Fills the adapter from orderLocInfo.productInfos, the same list that is later read into
        // infos.
        adapter.addNewData(orderLocInfo.productInfos);
    }

    @OnClick({R.id.tv_receiving_address, R.id.btn_submit})
    public void onViewClicked(View view) {
        switch (view.getId()){
            case R.id.tv_receiving_address://选择收货地址

                AddressListActivity.forward(mActivity, FusionType.ComeWhere.CW_SELECT_ADDRESS);
                break;
            case R.id.btn_submit://提交订单
                // An address must be chosen before submitting, and at least one goods entry must
                // be present. The second check also keeps the substring below from running on an
                // empty builder.
                if (addressInfo == null) {
                    toastError("选择收货地址");
                    return;
                }
                if (orderLocInfo == null || orderLocInfo.productInfos == null
                        || orderLocInfo.productInfos.size() == 0)
                {
                    toastError("未选择商品");
                    return;
                }
                requestInfo = new CreateOrderRequest();
                requestInfo.addressId = addressInfo==null?null:addressInfo.address_id;
                requestInfo.remarks = etRemarks.getEtContent();
                requestInfo.couponId = couponId;
                // Points are sent as "0" here, the same value passed with every quote.
                requestInfo.isUsePoint = "0";
                StringBuilder sbProduct = new StringBuilder();
                for (CartListInfo cartInfo : orderLocInfo.productInfos) {
                    sbProduct.append(cartInfo.goods_id).append(",");
                    sbProduct.append(cartInfo.num).append("|");
                }
                // Drops the trailing "|", giving the same "goodsId,num" format as params.
                requestInfo.params = sbProduct.substring(0, sbProduct.length() - 1);
                // requestInfo is complete before this call, because getRequest returns it.
                createP.createJavaOrder();
                break;
        }
    }


    @Override
    public void showDefAddress(AddressInfo info) {
        setAddressView(info);
    }

    @Subscribe
    public void onEventMainThread(AddressInfo eb) {
        setAddressView(eb);
    }

    private void setAddressView(AddressInfo info) {
        // An empty or zero-id address hides the three address lines and shows the prompt text.
        // addressInfo keeps its previous value, and no quote is requested.
        if (info == null || info.address_id == 0) {
            tvAddress.setVisibility(View.GONE);
            tvAddressName.setVisibility(View.GONE);
            tvAddressMobile.setVisibility(View.GONE);
            tvReceivingAddress.setText(getString(R.string.str_address_empty_Tips));
            return;
        }
        tvReceivingAddress.setText(getString(R.string.str_receiving_contacts_Tips));
        this.addressInfo = info;
        tvAddress.setText(Html.fromHtml(String.format(getString(R.string.str_html_order_address), info.address)));
        tvAddressName.setText(Html.fromHtml(String.format(getString(R.string.str_html_order_contacts), info.name)));
        tvAddressMobile.setText(Html.fromHtml(String.format(getString(R.string.str_html_order_mobile), info.mobile)));
        tvAddress.setVisibility(View.VISIBLE);
        tvAddressName.setVisibility(View.VISIBLE);
        tvAddressMobile.setVisibility(View.VISIBLE);
        String address_id = null;
        if(addressInfo == null || addressInfo.address_id == 0){
            address_id = null;
        }else {
            address_id = "" + addressInfo.address_id;
        }

        // Re-quotes with the new address and the current params and couponId.
        freightP.getJavafreight(params, "0",couponId,address_id);
    }

    /**
     *商品列表变化，monitor 于 OrderConfirmAdapter
     */
    @Override
    public void goodsNumChangeListener(BaseViewHolder helper, CartListInfo item) {
        countTotal(item);
    }

    @Override
    public CreateOrderRequest getRequest() {
        return requestInfo;
    }

    ProjectRunFee projectRunFee;

    @Override
    public ProjectRunFee getProjectRunFee(ProjectRunFee info)
    {
        projectRunFee = info;
        //订单金额
        double fee_product_double = new BigDecimal(info.order_amount.intValue()).divide(new BigDecimal(100)).doubleValue();
        fee_product.setText(fee_product_double+"");

        //运费
        double fee_run_double =new BigDecimal(info.freight_fee.intValue()).divide(new BigDecimal(100)).doubleValue();
        fee_run.setText(fee_run_double+"");
        //实付金额
        double tvPrice_double =new BigDecimal(info.pay_amount.intValue()).divide(new BigDecimal(100)).doubleValue();
        tvPrice.setText(Html.fromHtml(String.format(getString(R.string.str_html_total_price), tvPrice_double+"")));

        List<orderCoupon>  orderCouponList = info.orderCouponList;
        // Only the first coupon in the list is shown. With no coupons, the text keeps its previous
        // value.
        if(orderCouponList !=null && !orderCouponList.isEmpty()){
            orderCoupon  coupon = orderCouponList.get(0);
            coupon_right.setText(Html.fromHtml(String.format(getString(R.string.str_html_coupon_price), OrderCountUtil.branchToYuan(coupon.discount.intValue())+"")));
        }
        // Always returns null; the quote is kept in projectRunFee instead.
        return null;
    }

    @OnClick(R.id.coupon_right)
    void coupon_right_click(){
        Intent intent = new Intent(OrderConfirmActivity.this,SelectCouponActivity.class);
        String address_id = null;
        if(addressInfo == null || addressInfo.address_id == 0){
            address_id = null;
        }else {
            address_id = "" + addressInfo.address_id;
        }
        // Picking a coupon needs a saved address, because the picker receives the address id along
        // with params.
        if(address_id == null){//没有地址
            Toasty.warning(OrderConfirmActivity.this,"请先添加收货人信息",Toast.LENGTH_SHORT).show();
            return;
        }

        intent.putExtra("params",params);
        intent.putExtra("addressId",address_id);
        // Request code 12 is matched in onActivityResult.
        startActivityForResult(intent,12);

    }


    @OnClick(R.id.tv_order_wine_service)
    public void onViewClicked() {
        if (isLogin(true))
            UnicornUtil.onlineService(
                    mActivity, userInfo,
                    "老公牛酒世界在线客服",
                    "com.ixravel.winemall.ui.Mine.MineFragment",
                    "个人中心"
            );
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 12){
            // If the picker closes without result data, couponId and the quote stay unchanged.
            if(data == null){
                return;
            }
            couponId = data.getStringExtra("id");
            // Rebuilds params from the current num of each entry in infos, then re-quotes with the
            // chosen coupon.
            params = "";
            for (int i = 0; i < infos.size(); i++) {
                CartListInfo cartInfo = infos.get(i);
                params += cartInfo.goods_id + "," + cartInfo.num + "|";
            }
            if (params.length() > 0) {
                params = params.substring(0, params.length() - 1);
            }
            String address_id = null;
            if(addressInfo == null || addressInfo.address_id == 0){
                address_id = null;
            }else {
                address_id = "" + addressInfo.address_id;
            }
            freightP.getJavafreight(params, "0",couponId,address_id);
        }
    }
}
