/*
 * Shows the logged-in user's profile tab: avatar, nickname, VIP state, day/month/total income and
 * four order counters, or a logged-out placeholder. Three presenters feed it: `presenter` calls
 * back `showMineInfo` with fresh user data, `minePresenter` calls back `showOrderCount`, and
 * `joinP` only shows and dismisses the VIP and join dialogs. The inherited `userInfo` is the
 * shared state: `updateUser` merges server data into it and saves it through `AccountManger`, and
 * `setDataToView` and `joinSuccess` then read or change it. EventBus tags for a finished join or a
 * user refresh re-enter the same paths.
 */
package com.ixravel.winemall.ui.Mine;

import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.framwork.base.QuickActivity;
import com.example.framwork.baseapp.BaseAppConfig;
import com.example.framwork.glide.ImageLoaderUtils;
import com.ixravel.winemall.AppApplication;
import com.ixravel.winemall.R;
import com.ixravel.winemall.common.AccountManger;
import com.ixravel.winemall.common.BaseFragment;
import com.ixravel.winemall.common.FusionType;
import com.ixravel.winemall.common.Goto;
import com.ixravel.winemall.model.OrderCount;
import com.ixravel.winemall.model.UserInfo;
import com.ixravel.winemall.ui.Mine.model.MineWalletInfo;
import com.ixravel.winemall.ui.Mine.presenter.MinePresenter;
import com.ixravel.winemall.ui.Mine.presenter.UserPresenter;
import com.ixravel.winemall.ui.order.AfterSaleServiceActivity;
import com.ixravel.winemall.ui.order.OrderActivity;
import com.ixravel.winemall.ui.order.OrderInvoiceActivity;
import com.ixravel.winemall.ui.shoppingmall.MallSearchActivity;
import com.ixravel.winemall.util.UnicornUtil;

import de.hdodenhof.circleimageview.CircleImageView;

public class MineFragment extends BaseFragment implements UserPresenter.IMineFragmentView, MinePresenter.IMineFragmentView {

    @BindView(R.id.iv_header)
    CircleImageView ivHeader;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_vip_tips)
    TextView tvVipTips;
    @BindView(R.id.btn_join)
    AppCompatButton btnJoin;
    @BindView(R.id.tv_day_income)
    TextView tvDayIncome;
    @BindView(R.id.tv_month_income)
    TextView tvMonthIncome;
    @BindView(R.id.tv_total_income)
    TextView tvTotalIncome;
    /**
     * `joinP` is built without a view callback and is used only for dialogs. `presenter` and
     * `minePresenter` get this fragment as their view, so their results come back through
     * `showMineInfo` and `showOrderCount`.
     */
    private UserPresenter joinP;
    private UserPresenter presenter;
    private MinePresenter minePresenter;

    /**
     * These four counters are filled only by `showOrderCount`, and they are reset to "0" in
     * `onResume` when no one is logged in.
     */
    @BindView(R.id.tv_dzf)
    TextView tv_dzf ;
    @BindView(R.id.tv_dsh)
    TextView tv_dsh ;
    @BindView(R.id.tv_ywc)
    TextView tv_ywc ;
    @BindView(R.id.tv_shfw)
    TextView tv_shfw ;



    public static MineFragment getInstance() {
        MineFragment sf = new MineFragment();
        return sf;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_mine;
    }

    /**
     * Order counts are refetched on every resume so they stay current after returning from order
     * screens. `minePresenter` is created in `initViewsAndEvents`, so that method must have run
     * before this one reaches it.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(isLogin(false)){
            minePresenter.getOrderCount();
        }else{
            tv_dzf.setText("0");
            tv_dsh.setText("0");
            tv_ywc.setText("0");
            tv_shfw.setText("0");
        }

    }

    /**
     * The presenters must exist before any click, resume or event handler uses them. A logged-in
     * user triggers a profile fetch, whose result arrives in `showMineInfo`; otherwise the
     * placeholder view is drawn.
     */
    @Override
    protected void initViewsAndEvents() {
        joinP = new UserPresenter(mActivity);
        presenter = new UserPresenter(mActivity, this);
        minePresenter = new MinePresenter(mActivity, this);
        if (isLogin(false))
            presenter.getPersonalInfo();
        else
            setLogoutView();
    }

    @Override
    public void logoutRefreshView() {
        setLogoutView();
    }

    /**
     * The join button text is reset here because `setLogoutView` replaces it with a login prompt.
     */
    @Override
    public void loginRefreshView() {
        btnJoin.setText(getString(R.string.str_join_now));
        presenter.getPersonalInfo();
    }

    /**
     * Puts every profile view back to its logged-out state: the default avatar, a "please log in
     * first" prompt, the not-joined tip, a visible button reading "please log in" and zero
     * incomes. The button stays visible so that a tap on it reaches the login check in
     * `onViewClicked`.
     */
    private void setLogoutView() {
        ivHeader.setImageResource(R.drawable.ic_avatar);
        tvName.setText("请先登录");
        tvVipTips.setText(getString(R.string.str_un_join));
        btnJoin.setVisibility(View.VISIBLE);
        btnJoin.setText("请登录");
        tvDayIncome.setText("0.00");
        tvMonthIncome.setText("0.00");
        tvTotalIncome.setText("0.00");
    }

    /**
     * Reads only from the inherited `userInfo`, so `updateUser` must run first, as `showMineInfo`
     * does.
     */
    private void setDataToView() {
        ImageLoaderUtils.display(mActivity, ivHeader, userInfo.avatar_url, R.drawable.ic_avatar);
        tvName.setText(userInfo.nickname);
        MineWalletInfo walletInfo = userInfo.wallet;
        // If the response carries no wallet, the income views keep whatever text they showed
        // before.
        if (walletInfo != null) {
            tvDayIncome.setText(walletInfo.today_amount);
            tvMonthIncome.setText(walletInfo.month_amount);
            tvTotalIncome.setText(walletInfo.total_amount);
        }
        if (userInfo.isVip()) {
            tvVipTips.setText(getString(R.string.str_joined));
            btnJoin.setVisibility(View.INVISIBLE);
        } else {
            tvVipTips.setText(getString(R.string.str_un_join));
            btnJoin.setVisibility(View.VISIBLE);
            // Every non-VIP profile refresh pops the no-VIP dialog again. That includes refreshes
            // on login and on the refresh-user event.
            joinP.showNoVipDialog();
        }
    }

    // Header and name only trigger the login check when the user is logged out
    @OnClick({R.id.iv_header, R.id.tv_name, R.id.btn_edit, R.id.btn_online, R.id.btn_mine_wallet,
            R.id.btn_other_invitation, R.id.btn_mine_team, R.id.btn_customer_service, R.id.btn_mine_attract_investment,
            R.id.btn_invitation,
            R.id.tv_all_order, R.id.btn_un_pay, R.id.btn_un_take, R.id.btn_finish, R.id.btn_after_service, R.id.btn_oher_coupon,
            R.id.btn_other_HotGoods, R.id.btn_problem, R.id.btn_invoice,
            R.id.btn_setting, R.id.btn_oher_income, R.id.btn_join})
    public void onViewClicked(View view) {
        // Every button passes through this login check first. The header and name have no case
        // below, so the check is all that happens for them.
        if (!isLogin(true))
            return;
        switch (view.getId()) {
            case R.id.btn_edit:
                EditProfileActivity.forward(mActivity);
                break;
            case R.id.btn_mine_wallet:
                MineWalletListActivity.forward(mActivity);
                break;
            // This case has no break, so the other-invitation entry runs the same code as
            // `btn_invitation`.
            case R.id.btn_other_invitation:

            case R.id.btn_invitation:
                if (isLogin(true))
                    InviteFriendsJoinActivity.forward(mActivity);
                break;
            case R.id.btn_mine_team:
                MineTeamListActivity.forward(mActivity);
                break;
            case R.id.btn_mine_attract_investment:
                BusineJoinActivity.forward(mActivity);
                break;
            // `OrderActivity` gets a tab index: 0 for all orders, and 1, 2 and 3 for the unpaid,
            // un-taken and finished buttons.
            case R.id.tv_all_order:
                OrderActivity.forward(mActivity, 0);
                break;
            case R.id.btn_un_pay:
                OrderActivity.forward(mActivity, 1);
                break;
            case R.id.btn_un_take:
                OrderActivity.forward(mActivity, 2);
                break;
            case R.id.btn_finish:
                OrderActivity.forward(mActivity, 3);
                break;
            case R.id.btn_other_HotGoods:
                MallSearchActivity.forward(mActivity, "2");
                break;
            case R.id.btn_oher_income:
                MineWalletListActivity.forward(mActivity);
                break;
            case R.id.btn_oher_coupon:
               if(isLogin(true)){
                   AppApplication application = (AppApplication) getActivity().getApplicationContext();
                   String token = null;
                   // The token is read only when the application holds user info with a non-empty
                   // user id. It is appended to the coupon page URL together with state=0.
                   if (application.getUserInfo() != null && !TextUtils.isEmpty(application.getUserInfo().getUser_id())) {
                    token =  application.getUserInfo().token;
                   }
                   Goto.toWebView(mActivity, "优惠券", BaseAppConfig.SERVICE_VUE_PATH+"#/Mycoupon?token="+token+"&state=0", R.color.white, R.drawable.ic_black_back, true);
               }

                break;
            case R.id.btn_problem:
                ProblemListActivity.forward(mActivity);
                break;
            case R.id.btn_after_service:
                AfterSaleServiceActivity.forward(mActivity);
                break;
            case R.id.btn_invoice:
                OrderInvoiceActivity.forward(mActivity);
                break;
            case R.id.btn_setting:
                SettingActivity.forward(mActivity);
                break;
            case R.id.btn_join:
                joinP.showJoinDialog();
                break;
            // The phone number comes from the inherited `commonInfo`. The right button dials it
            // and the left button just closes the dialog.
            case R.id.btn_online:
                showTwoBtnDialog("客服电话", commonInfo.service_tel
                        , "取消", "拨打电话", new QuickActivity.IDialogListener() {
                            @Override
                            public void rightClick() {
                                Goto.toDialMobile(mActivity, commonInfo.service_tel);
                            }

                            @Override
                            public void leftClick() {
                                dismissQuickDialog();
                            }
                        });
                break;
            // Opens the online service chat with the current `userInfo`, passing this fragment's
            // class name and a "personal center" label as the source page.
            case R.id.btn_customer_service:
                if (isLogin(true))
                    UnicornUtil.onlineService(mActivity, userInfo, "示例商城在线客服"
                            , "com.ixravel.winemall.ui.Mine.MineFragment", "个人中心");
                break;
        }
    }

    /**
     * The merge must come before rendering, because `setDataToView` reads only the merged
     * `userInfo`.
     */
    @Override
    public void showMineInfo(UserInfo userInfo) {
        updateUser(userInfo);
        setDataToView();
    }

    /**
     * A join success updates the VIP state locally without a server call. A refresh-user event
     * refetches the profile, which comes back through `showMineInfo`.
     */
    @Override
    public void onEventMainThread(String eventTag) {
        super.onEventMainThread(eventTag);
        if (eventTag.equals(FusionType.EBKey.EB_JOIN_SUCCESS))
            joinSuccess();
        if (eventTag.equals(FusionType.EBKey.EB_REFRESH_USER))
            presenter.getPersonalInfo();
    }

    /**
     * Closes both dialogs, marks the cached user as VIP (is_vip = 1) and saves that without
     * refetching. The income figures are left unchanged.
     */
    private void joinSuccess() {
        joinP.dismissVipDialog();
        joinP.dismissJoinDialog();
        btnJoin.setVisibility(View.INVISIBLE);
        tvVipTips.setText(getString(R.string.str_joined));
        userInfo.is_vip = 1;
        AccountManger.getInstance(mActivity).updateUserInfo(userInfo);
    }

    /**
     * Copies only six display fields onto the existing `userInfo` instead of replacing the object.
     * Fields the profile call doesn't return, such as `token`, keep their stored values, and the
     * merged object is then saved.
     */
    private void updateUser(UserInfo newUserInfo) {
        userInfo.avatar_url = newUserInfo.avatar_url;
        userInfo.nickname = newUserInfo.nickname;
        userInfo.mobile = newUserInfo.mobile;
        userInfo.qrcode_url = newUserInfo.qrcode_url;
        userInfo.is_vip = newUserInfo.is_vip;
        userInfo.wallet = newUserInfo.wallet;
        AccountManger.getInstance(mActivity).setUserInfo(userInfo);
    }

    /**
     * The presenter's dialogs are dismissed before the fragment is torn down.
     */
    @Override
    public void onDestroy() {
        joinP.dismissVipDialog();
        joinP.dismissJoinDialog();
        super.onDestroy();
    }

    /**
     * The counts are shown exactly as the server sends them, with no formatting.
     */
    @Override
    public void showOrderCount(OrderCount orderCount) {
        tv_dzf.setText(orderCount.to_pay );
        tv_dsh.setText(orderCount.to_post );
        tv_ywc.setText(orderCount.done );
        tv_shfw.setText(orderCount.refund );
    }
}
