/*
 * Product detail page that takes the goods id from the intent's goods and requests the full detail
 * through GoodsPresenter. showGoodDetail swaps in the full record, fills the share card, enables
 * the action buttons and adds GoodsDetailFragment into fb_wb. Add-to-cart and buy-now share one
 * bottom dialog with a quantity widget. The type passed to showCartDialog decides whether its
 * button calls CartPresenter.addCart or opens OrderConfirmActivity with a one-item OrderLocInfo.
 * Sharing renders the share layout into a bitmap and sends it through shareImageToWX or
 * shareImageToPYQ. Actions that need an account first pass isLogin(true).
 */
package com.ixravel.winemall.ui.shoppingmall;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.AppCompatButton;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.framwork.baseapp.AppManager;
import com.example.framwork.glide.ImageLoaderUtils;
import com.example.framwork.utils.BitmapTool;
import com.example.framwork.utils.DLog;
import com.example.framwork.utils.DialogUtils;
import com.example.framwork.utils.ViewFindUtils;
import com.ixravel.winemall.R;
import com.ixravel.winemall.common.BaseTitleActivity;
import com.ixravel.winemall.ui.home.model.Freight;
import com.ixravel.winemall.ui.home.model.GoodsInfo;
import com.ixravel.winemall.ui.order.OrderConfirmActivity;
import com.ixravel.winemall.ui.shoppingmall.model.CartListInfo;
import com.ixravel.winemall.ui.shoppingmall.model.OrderLocInfo;
import com.ixravel.winemall.ui.shoppingmall.presenter.CartPresenter;
import com.ixravel.winemall.ui.shoppingmall.presenter.GoodsPresenter;
import com.ixravel.winemall.util.OrderCountUtil;
import com.ixravel.winemall.util.ShareUtil;
import com.ixravel.winemall.util.UnicornUtil;
import com.ixravel.winemall.widget.AddWidget;
import com.umeng.socialize.media.UMImage;

import de.hdodenhof.circleimageview.CircleImageView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class GoodsDetailActivity extends BaseTitleActivity implements GoodsPresenter.IGoodDetailView, View.OnClickListener {

    /**
     * Holds the intent's goods until the detail reply replaces it; initViewsAndEvents reads only
     * goods_id from that first copy.
     */
    private GoodsInfo goodsInfo;
    private GoodsPresenter detailP;
    private CartPresenter cartP;
    /**
     * Built on first use and then kept, so its header, title and price show goodsInfo as it was at
     * that moment.
     */
    private Dialog cartDialog;
    private AddWidget dialogAdd;
    private AppCompatButton dialogBtn;


    @BindView(R.id.btn_home)
    TextView btnHome;
    @BindView(R.id.btn_add_cart)
    TextView btnAddCart;
    @BindView(R.id.btn_pay)
    TextView btnPay;
    @BindView(R.id.btn_shape)
    TextView btnShape;
    @BindView(R.id.fb_wb)
    FrameLayout fbWb;
    @BindView(R.id.root)
    LinearLayout root;


    /**
     * Views of the share card, found once in initShareView and filled by setShareView.
     */
    private ShareUtil shareUtil;
    private Dialog shareGoodsDialog;
    private LinearLayout shareLayout;
    private ImageView cover;
    private TextView tvTitle;
    private TextView tvCurPrice;
    private TextView tvOldPrice;
    private CircleImageView ivHeader;
    private ImageView ivQrcode;
    private TextView tvNickname;


    public static void forward(Context context, GoodsInfo info) {
        Intent intent = new Intent(context, GoodsDetailActivity.class);
        intent.putExtra("info", info);
        context.startActivity(intent);
    }


    @Override
    protected void getIntentData(Intent intent) {
        shareUtil = ShareUtil.getInstance(mActivity);
        goodsInfo = (GoodsInfo) intent.getSerializableExtra("info");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_goods_details;
    }

    @Override
    protected void initViewsAndEvents() {
        //分享
        initShareView();
        // Cart, buy and share stay disabled until showGoodDetail has the full record.
        btnSetEnable(false);
        cartP = new CartPresenter(mActivity);
        detailP = new GoodsPresenter(mActivity, GoodsInfo.class, 1, this);
        // The result comes back through showGoodDetail, which this class implements for the
        // presenter.
        detailP.getProductDetail(goodsInfo.goods_id);
    }

    private void initShareView() {
        // The guard keeps the share card inflated only once for each activity.
        if (shareGoodsDialog == null) {
            View shareView = LayoutInflater.from(mActivity).inflate(R.layout.layout_goods_share, null);
            shareLayout = (LinearLayout) ViewFindUtils.find(shareView, R.id.ll_goods_share);
            cover = (ImageView) ViewFindUtils.find(shareView, R.id.cover);
            tvTitle = (TextView) ViewFindUtils.find(shareView, R.id.tv_title);
            tvCurPrice = (TextView) ViewFindUtils.find(shareView, R.id.tv_cur_price);
            tvOldPrice = (TextView) ViewFindUtils.find(shareView, R.id.tv_old_price);
            ivHeader = (CircleImageView) ViewFindUtils.find(shareView, R.id.iv_header);
            ivQrcode = (ImageView) ViewFindUtils.find(shareView, R.id.iv_qrcode);
            tvNickname = (TextView) ViewFindUtils.find(shareView, R.id.tv_nickname);

            ViewFindUtils.find(shareView, R.id.iv_wx).setOnClickListener(this);
            ViewFindUtils.find(shareView, R.id.iv_pyq).setOnClickListener(this);
            shareGoodsDialog = DialogUtils.getInstance().getBottomDialog(mActivity, shareView);
        }
    }

    private void setShareView() {
        // Passed false here, unlike the button handlers; without a login the card stays empty, and
        // loginRefreshView calls this method again.
        if (isLogin(false)) {
            ImageLoaderUtils.display(mActivity, ivHeader, userInfo.avatar_url);
            ImageLoaderUtils.display(mActivity, cover, goodsInfo.cover_url);
            ImageLoaderUtils.display(mActivity, ivQrcode, userInfo.qrcode_url);
            tvNickname.setText(userInfo.nickname);
            tvTitle.setText(goodsInfo.title);
            tvCurPrice.setText(Html.fromHtml(String.format(getString(R.string.str_html_small_price), goodsInfo.format_sale_price)));
            tvOldPrice.setText(Html.fromHtml(String.format(getString(R.string.str_html_small_price), goodsInfo.format_price)));
            // Setting the flags this way replaces any existing paint flags with strike-through
            // plus anti-aliasing, marking the old price.
            tvOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }
    }

    private void showCartDialog(int type) {
        if (cartDialog == null) {
            cartDialog = DialogUtils.getInstance().getBottomDialog(mActivity, R.layout.dialog_add_cart);
            ImageView ivHeader = (ImageView) cartDialog.findViewById(R.id.iv_header);
            TextView tvTitle = (TextView) cartDialog.findViewById(R.id.tv_title);
            TextView tvPrice = (TextView) cartDialog.findViewById(R.id.tv_price);
            dialogAdd = (AddWidget) cartDialog.findViewById(R.id.tv_num);
            dialogBtn = (AppCompatButton) cartDialog.findViewById(R.id.btn_apply);
            ImageLoaderUtils.display(mActivity, ivHeader, goodsInfo.cover_url, R.drawable.ic_default);
            tvTitle.setText(goodsInfo.title);
            tvPrice.setText(Html.fromHtml(String.format(getString(R.string.str_goods_price),
                    goodsInfo.format_sale_price, goodsInfo.unit_name)));
        }
        // The listener is set on every call, not only at creation, so the button follows the
        // latest type: 1 adds to the cart, and any other value goes straight to order
        // confirmation.
        dialogBtn.setOnClickListener(v -> {
            if (type == 1) {
                DLog.d("cart", "加入购物车");
                cartP.addCart(goodsInfo.goods_id, dialogAdd.getNum());
            } else {
                // The quantity string is parsed here; parseInt throws on text that is not a whole
                // number.
                OrderConfirmActivity.forward(mActivity, getOrderInfo(goodsInfo, Integer.parseInt(dialogAdd.getNum())));
            }
            dismissDialog();
        });
        cartDialog.show();
    }


    /**
     * Wraps one product at the chosen quantity as the order's only line, with the total from
     * OrderCountUtil.priceMulNum on that line's num and format_price. Buy-now therefore reaches
     * the same confirmation screen as a cart checkout.
     */
    private OrderLocInfo getOrderInfo(GoodsInfo goodsInfo, int num) {
        OrderLocInfo orderLocInfo = new OrderLocInfo();
        CartListInfo cartInfo = new CartListInfo(goodsInfo.goods_id,num,goodsInfo.title,goodsInfo.cover_url,
                goodsInfo.format_sale_price,goodsInfo.format_freight_fee,goodsInfo.unit_name,goodsInfo.volume_name, null);
        List<CartListInfo> selectP = new ArrayList<>();
        selectP.add(cartInfo);
        BigDecimal total = new BigDecimal(0);
        orderLocInfo.total = total.add(OrderCountUtil.priceMulNum(cartInfo.num, cartInfo.format_price)).toPlainString();
        orderLocInfo.productInfos = selectP;
        return orderLocInfo;
    }


    /**
     * Closes whichever of the two dialogs is showing; the null checks let it run before either
     * dialog has been built.
     */
    private void dismissDialog() {
        if (cartDialog != null && cartDialog.isShowing()) {
            cartDialog.dismiss();
        }
        if (shareGoodsDialog != null && shareGoodsDialog.isShowing()) {
            shareGoodsDialog.dismiss();
        }
    }


    private void btnSetEnable(boolean isEnable) {
        btnAddCart.setEnabled(isEnable);
        btnPay.setEnabled(isEnable);
        btnShape.setEnabled(isEnable);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Dialogs are dismissed before the window goes away, so none is left attached to a
        // finishing activity.
        dismissDialog();
        super.onDestroy();
    }

    @Override
    protected String initActionBarTitle() {
        return "商品详情页";
    }

    @Override
    public void showGoodFreight(Freight freight) {

    }

    @Override
    public void showGoodDetail(GoodsInfo info) {
        // The detail reply replaces the intent copy, so later dialogs and the share card use the
        // full record.
        goodsInfo = info;
        //初始化分享view
        setShareView();
        btnSetEnable(true);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        GoodsDetailFragment instance = GoodsDetailFragment.getInstance(goodsInfo);
        // commit only schedules the transaction; the fragment is attached afterwards on the main
        // thread, not right away.
        transaction.add(R.id.fb_wb, instance)
                .commit();
    }

    @OnClick({R.id.btn_home, R.id.btn_add_cart, R.id.btn_pay, R.id.btn_shape})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_home:
                // Home finishes through AppManager instead of starting another screen.
                AppManager.getAppManager().finishActivity();

                break;
            case R.id.btn_add_cart:
                //添加购物车
                if (isLogin(true)) {
                    showCartDialog(1);
                }
                break;
            case R.id.btn_pay:
                //立即购买
                if (isLogin(true)) {
                    showCartDialog(2);
                }
                break;
            case R.id.btn_shape:
                //分享
                if (isLogin(true)) {
                    // Shows the share dialog only if initShareView built it and it is not already
                    // open.
                    if (shareGoodsDialog != null && !shareGoodsDialog.isShowing()) {
                        shareGoodsDialog.show();
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {

        // The image is drawn from the current share card, so it shows whatever setShareView last
        // filled in; it is built before the code checks which icon was tapped.
        UMImage umImage = new UMImage(mActivity, BitmapTool.loadBitmapFromView(shareLayout));
        switch (v.getId()) {
            case R.id.iv_wx:
                shareUtil.shareImageToWX(umImage);
                dismissDialog();
                break;
            case R.id.iv_pyq:
                shareUtil.shareImageToPYQ(umImage);
                dismissDialog();
                break;
        }
    }

    @Override
    public void loginRefreshView() {
        // After login the share card can be filled, which setShareView skipped while logged out.
        super.loginRefreshView();
        setShareView();
    }

    @OnClick(R.id.btn_service)
    public void onViewClicked() {
        if (isLogin(true)) {
            // Customer service needs the logged-in userInfo; the remaining strings go to
            // UnicornUtil.onlineService as they are.
            UnicornUtil.onlineService(mActivity,userInfo,"示例商城在线客服", "com.ixravel.winemall.ui.Mine.MineFragment","个人中心");
        }
    }
}
