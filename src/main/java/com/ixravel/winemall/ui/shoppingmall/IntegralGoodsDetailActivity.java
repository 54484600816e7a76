/*
 * Shows the detail page of a goods item priced in 酒水币 and lets the user add it to the cart, order
 * it or share it. The GoodsInfo passed through forward is only used to request the full detail.
 * showGoodDetail then swaps in the fetched item, fills the share card, enables the action buttons
 * and mounts GoodsPointDetailFragment. The add-cart and pay buttons share one quantity dialog:
 * type 1 goes to CartPresenter, while type 2 asks for confirmation, then confirmPay fetches
 * freight and showGoodFreight turns the chosen quantity into a one-line OrderLocInfo for
 * OrderPointConfirmActivity. The share dialog renders its card to a bitmap and hands it to
 * shareImageToWX or shareImageToPYQ.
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

import com.example.framwork.base.QuickActivity;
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
import com.ixravel.winemall.ui.order.OrderPointConfirmActivity;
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

public class IntegralGoodsDetailActivity extends BaseTitleActivity
        implements GoodsPresenter.IGoodDetailView, View.OnClickListener {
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
    @BindView(R.id.btn_home)
    TextView btnHome;

    /**
     * The item travels as a Serializable extra under the key "info", the same key getIntentData
     * reads back.
     */
    public static void forward(Context context, GoodsInfo info) {
        Intent intent = new Intent(context, IntegralGoodsDetailActivity.class);
        intent.putExtra("info", info);
        context.startActivity(intent);
    }

    /**
     * Starts as the item from the intent and is replaced by the fetched detail in showGoodDetail;
     * the dialogs, the share card and the order all read it.
     */
    private GoodsInfo goodsInfo;
    private CartPresenter cartP;
    /**
     * Quantity widget inside cartDialog; it exists only after showCartDialog has run once, and the
     * pay path always passes through that dialog before showGoodFreight reads it.
     */
    private AddWidget dialogAdd;
    private Dialog cartDialog;
    private AppCompatButton dialogBtn;
    private GoodsPresenter detailP;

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

    @Override
    protected void getIntentData(Intent intent) {
        shareUtil = ShareUtil.getInstance(mActivity);
        goodsInfo = (GoodsInfo) intent.getSerializableExtra("info");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_goods_point_details;
    }

    @Override
    protected void initViewsAndEvents() {
        initShareView();
        // The buttons stay disabled until showGoodDetail runs, so no dialog or order is built from
        // the item passed in the intent alone.
        btnSetEnable(false);
        cartP = new CartPresenter(mActivity);
        // This presenter is typed to GoodsInfo with this activity as its view; the fetched item
        // comes back through showGoodDetail.
        detailP = new GoodsPresenter(mActivity, GoodsInfo.class, 1, this);
        detailP.getProductDetailJava(goodsInfo.goods_id);
    }

    /**
     * Inflates the share card once and keeps references to its views; the card stays empty until
     * setShareView fills it, and both share icons route to onClick.
     */
    private void initShareView() {
        if (shareGoodsDialog == null) {
            View shareView = LayoutInflater.from(mActivity).inflate(R.layout.layout_goods_share, null);
            shareLayout = ViewFindUtils.find(shareView, R.id.ll_goods_share);
            cover = ViewFindUtils.find(shareView, R.id.cover);
            tvTitle = ViewFindUtils.find(shareView, R.id.tv_title);
            tvCurPrice = ViewFindUtils.find(shareView, R.id.tv_cur_price);
            tvOldPrice = ViewFindUtils.find(shareView, R.id.tv_old_price);
            ivHeader = ViewFindUtils.find(shareView, R.id.iv_header);
            ivQrcode = ViewFindUtils.find(shareView, R.id.iv_qrcode);
            tvNickname = ViewFindUtils.find(shareView, R.id.tv_nickname);
            ViewFindUtils.find(shareView, R.id.iv_wx).setOnClickListener(this);
            ViewFindUtils.find(shareView, R.id.iv_pyq).setOnClickListener(this);
            shareGoodsDialog = DialogUtils.getInstance().getBottomDialog(mActivity, shareView);
        }
    }

    private void setShareView() {
        // Filled only when a user is logged in, because the avatar, QR code and nickname come from
        // userInfo; loginRefreshView calls this again after a login so the card gets filled then.
        if (isLogin(false)) {
            ImageLoaderUtils.display(mActivity, ivHeader, userInfo.avatar_url);
            ImageLoaderUtils.display(mActivity, cover, goodsInfo.cover_url);
            ImageLoaderUtils.display(mActivity, ivQrcode, userInfo.qrcode_url);
            tvNickname.setText(userInfo.nickname);
            tvTitle.setText(goodsInfo.title);
            tvCurPrice.setText(Html.fromHtml(String.format(getString(R.string.str_html_small_price), goodsInfo.format_sale_price)));
            tvOldPrice.setText(Html.fromHtml(String.format(getString(R.string.str_html_small_price), goodsInfo.format_price)));
            // setFlags replaces the paint's flags with anti-aliasing plus strike-through, so the
            // old price is drawn crossed out.
            tvOldPrice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }

    private GoodsPresenter freightP;
    private Freight freight;

    /**
     * type 1 adds to the cart; any other value (the pay button passes 2) goes to the order
     * confirmation.
     */
    private void showCartDialog(int type) {
        // The dialog is built once, so its image, title and price come from goodsInfo as it was on
        // that first call and are not refreshed on later calls.
        if (cartDialog == null) {
            cartDialog = DialogUtils.getInstance().getBottomDialog(mActivity, R.layout.dialog_add_cart);
            ImageView ivHeader = cartDialog.findViewById(R.id.iv_header);
            TextView tvTitle = cartDialog.findViewById(R.id.tv_title);
            TextView tvPrice = cartDialog.findViewById(R.id.tv_price);
            dialogAdd = cartDialog.findViewById(R.id.tv_num);
            dialogBtn = cartDialog.findViewById(R.id.btn_apply);
            ImageLoaderUtils.display(mActivity, ivHeader, goodsInfo.cover, R.drawable.ic_default);
            tvTitle.setText(goodsInfo.title);
            tvPrice.setText(Html.fromHtml(String.format(getString(R.string.str_html_small_price_red),
                    (goodsInfo.points_value + "酒水币"),
                    OrderCountUtil.branchToYuan(goodsInfo.price.intValue()) + "元")));
        }
        // The listener is set again on every call so the lambda captures the current type; setting
        // it only when the dialog is built would keep the first type for good.
        dialogBtn.setOnClickListener(v -> {
            if (type == 1) {
                DLog.d("cart", "加入购物车");
                cartP.addCart(goodsInfo.goods_id, dialogAdd.getNum());
            } else {
                // The pay path first shows a warning with cancel and confirm buttons; only the
                // right button goes on to confirmPay.
                showTwoBtnDialog("酒水币商品下单后，您之前购买的所有订单无法退货。", "取消", "确认",
                        new QuickActivity.IDialogListener() {
                            @Override
                            public void rightClick() {
                                confirmPay();
                            }

                            @Override
                            public void leftClick() {
                                dismissQuickDialog();
                            }
                        });
            }
            // Runs after either branch, closing the quantity dialog while the confirmation dialog
            // stays up on its own.
            dismissDialog();
        });
        cartDialog.show();
    }

    /**
     * Each call creates a fresh presenter typed to Freight with this activity as its view; the
     * Freight value is consumed in showGoodFreight, which opens the order screen.
     */
    final void confirmPay() {
        freightP = new GoodsPresenter(mActivity, Freight.class, 1, this);
        freightP.getFreightJava();
    }

    /**
     * Builds an order with a single line. num is the chosen quantity, and the total is
     * 0 plus num times format_price, written out with toPlainString so it has no exponent
     * notation.
     */
    private OrderLocInfo getOrderInfo(GoodsInfo info, int num, Freight freight) {
        OrderLocInfo orderInfo = new OrderLocInfo();
        // The single line carries points_value as text, the item's freight fee, unit and volume
        // names, and the freight fetched in confirmPay.
        CartListInfo cartInfo = new CartListInfo(info.goods_id,
                num, info.title, info.cover,
                info.points_value + "", info.format_freight_fee,
                info.unit_name, info.volume_name,
                freight);
        // The price is set apart from the constructor, as the text of OrderCountUtil.branchToYuan
        // applied to the integer value of price.
        cartInfo.setPrice(OrderCountUtil.branchToYuan(info.price.intValue()) + "");
        List<CartListInfo> selectP = new ArrayList<>();
        selectP.add(cartInfo);
        BigDecimal total = new BigDecimal(0);
        orderInfo.total = total.add(OrderCountUtil.priceMulNum(cartInfo.num,
                cartInfo.format_price)).toPlainString();
        orderInfo.productInfos = selectP;
        return orderInfo;
    }

    /**
     * Closes whichever of the cart and share dialogs is showing; either may still be null, hence
     * the null checks.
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
        // Dismissing before super.onDestroy keeps the dialogs from outliving the activity's
        // window.
        dismissDialog();
        super.onDestroy();
    }

    @Override
    protected String initActionBarTitle() {
        return "商品详情页";
    }

    @Override
    public void showGoodDetail(GoodsInfo value) {
        // goodsInfo is replaced before setShareView runs and the buttons are enabled, so the share
        // card, the dialogs and the order all use the fetched detail.
        goodsInfo = value;
        setShareView();
        btnSetEnable(true);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        GoodsPointDetailFragment instance = GoodsPointDetailFragment.getInstance(goodsInfo);
        // The fragment receives the fetched item and is added into the fb_wb container.
        transaction.add(R.id.fb_wb, instance).commit();
    }

    @Override
    public void showGoodFreight(Freight value) {
        this.freight = value;
        // getNum yields text here, so it is parsed to an int; the quantity is whatever was left in
        // the dialog when pay was confirmed.
        OrderPointConfirmActivity.forward(mActivity, getOrderInfo(goodsInfo, Integer.parseInt(dialogAdd.getNum()), freight));
    }

    @OnClick({R.id.btn_add_cart, R.id.btn_pay, R.id.btn_shape, R.id.btn_home})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_home:
                // Home leaves through AppManager's finishActivity instead of starting a new
                // screen.
                AppManager.getAppManager().finishActivity();
                break;
            case R.id.btn_add_cart:
                // Cart, pay and share each act only when isLogin(true) returns true.
                if (isLogin(true)) {
                    showCartDialog(1);
                }
                break;
            case R.id.btn_pay:
                if (isLogin(true)) {
                    showCartDialog(2);
                }
                break;
            case R.id.btn_shape:
                if (isLogin(true)) {
                    // The share dialog is shown only if it is not already visible, so a quick
                    // repeat tap does not show it twice.
                    if (shareGoodsDialog != null && !shareGoodsDialog.isShowing()) {
                        shareGoodsDialog.show();
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The share image is a bitmap of shareLayout drawn at tap time, so it carries whatever
        // setShareView last filled in.
        UMImage image = new UMImage(mActivity, BitmapTool.loadBitmapFromView(shareLayout));
        switch (v.getId()) {
            case R.id.iv_wx:
                shareUtil.shareImageToWX(image);
                dismissDialog();
                break;
            case R.id.iv_pyq:
                shareUtil.shareImageToPYQ(image);
                dismissDialog();
                break;
        }
    }

    @OnClick(R.id.h_iv_menu)
    public void onViewClicked() {
        // Customer service opens only for a logged-in user, passing userInfo with the service
        // title and the class name and label of the personal centre page.
        if (isLogin(true)) {
            UnicornUtil.onlineService(mActivity, userInfo,
                    "示例商城在线客服",
                    "com.ixravel.winemall.ui.Mine.MineFragment",
                    "个人中心");
        }
    }

    @Override
    public void loginRefreshView() {
        // After login userInfo is available, so the share card is filled now if setShareView
        // skipped it earlier.
        super.loginRefreshView();
        setShareView();
    }
}
