/*
 * Shows a partner's cash balance, team size, today's income and team total, and routes its buttons
 * to the policy page, withdrawal, team list, invitations and reward list. The figures start as
 * zero placeholders. For a logged-in VIP user, JoinPresnter.getPartnerInfo is called, and its
 * result comes back through showMineJoinInfo into setDataToView. Login, logout and the
 * join-success bus event update the button text and, where they apply, the figures. Users who are
 * not VIP get UserPresenter's join dialog instead of the VIP pages.
 */
package com.ixravel.winemall.ui.joinin;

import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.framwork.utils.CalculationUtils;
import com.ixravel.winemall.R;
import com.ixravel.winemall.common.AccountManger;
import com.ixravel.winemall.common.BaseFragment;
import com.ixravel.winemall.common.FusionType;
import com.ixravel.winemall.ui.Mine.InviteFriendsJoinActivity;
import com.ixravel.winemall.ui.Mine.MineTeamListActivity;
import com.ixravel.winemall.ui.Mine.presenter.UserPresenter;
import com.ixravel.winemall.ui.RewardHtmlActivity;
import com.ixravel.winemall.ui.joinin.model.MineJoinInfo;
import com.ixravel.winemall.ui.joinin.presenter.JoinPresnter;

public class JoinInFragment extends BaseFragment implements JoinPresnter.IMineJoinInfoView {

    @BindView(R.id.tv_cash)
    TextView tvCash;
    @BindView(R.id.tv_team_number)
    TextView tvTeamNumber;
    @BindView(R.id.tv_today_money)
    TextView tvTodayMoney;
    @BindView(R.id.btn_policy)
    AppCompatButton btnPolicy;
    @BindView(R.id.tv_total)
    TextView tvTotal;
    /**
     * Owns the join and VIP dialogs. It is created in initViewsAndEvents, so onDestroy,
     * joinSuccess and the click handler all rely on that having run first.
     */
    private UserPresenter joinP;
    /**
     * Fetches the partner figures and hands them back to this fragment through its
     * IMineJoinInfoView callback.
     */
    private JoinPresnter infoP;

    public JoinInFragment() {
        // Required empty public constructor
    }

    public static JoinInFragment getInstance(){
        JoinInFragment fragment = new JoinInFragment();
        return fragment;
    }

    @Override
    protected void initViewsAndEvents() {
        joinP = new UserPresenter(mActivity);
        // Each placeholder formats popularity2(0) into the same string template the real value
        // later uses, so the label keeps its wording before data arrives.
        tvCash.setText(String.format(getString(R.string.str_cash_money), CalculationUtils.popularity2(0)));
        tvTeamNumber.setText(String.format(getString(R.string.str_team_number), CalculationUtils.popularity2(0)));
        tvTodayMoney.setText(String.format(getString(R.string.str_today_income), CalculationUtils.popularity2(0)));
        infoP = new JoinPresnter(mActivity, this);
        // Logged-out users keep the placeholders and the login prompt. Logged-in users who are not
        // VIP get the policy text but no fetch.
        if (isLogin(false)) {
            btnPolicy.setText(getString(R.string.str_see_policy));
            if (userInfo.isVip()) infoP.getPartnerInfo();
        } else {
            btnPolicy.setText("请先登录");
        }
    }

    /**
     * Server strings go into the templates as given, with no parsing. tvTotal has no template and
     * shows team_amount raw.
     */
    private void setDataToView(MineJoinInfo info) {
        tvCash.setText(String.format(getString(R.string.str_cash_money), info.user_amount));
        tvTeamNumber.setText(String.format(getString(R.string.str_team_number), info.team_count));
        tvTodayMoney.setText(String.format(getString(R.string.str_today_income), info.today_amount));
        tvTotal.setText(info.team_amount);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_join;
    }


    /**
     * Called after login. The button text changes for every user, the data fetch only for VIP users.
     */
    @Override
    public void loginRefreshView() {
        btnPolicy.setText(getString(R.string.str_see_policy));
        if (userInfo.isVip()) {
            infoP.getPartnerInfo();
        }
    }

    @OnClick({R.id.btn_policy, R.id.btn_cash_apply, R.id.btn_mine_team, R.id.btn_reward, R.id.btn_partner})
    public void onViewClicked(View view) {
        // Every button, policy included, stops here when not logged in. Past this check, each case
        // except btn_policy also requires VIP and otherwise opens the join dialog.
        if (!isLogin(true)) return;
        switch (view.getId()) {
            case R.id.btn_policy://查看政策
                RewardHtmlActivity.forward(mActivity);
                break;
            case R.id.btn_cash_apply://现金提现
                if (userInfo.isVip()) {
                    WithdrawActivity.forward(mActivity);
                } else {
                    joinP.showJoinDialog();
                }
                break;
            case R.id.btn_mine_team://我的团队
                if (userInfo.isVip()) {
                    MineTeamListActivity.forward(mActivity);
                } else {
                    joinP.showJoinDialog();
                }
                break;
            case R.id.btn_partner://邀请合伙人
                if (userInfo.isVip()) {
                    InviteFriendsJoinActivity.forward(mActivity);
                } else {
                    joinP.showJoinDialog();
                }

                break;
            case R.id.btn_reward: //奖励明细
                if (userInfo.isVip()) {
                    RewardListActivity.forward(mActivity);
                } else {
                    joinP.showJoinDialog();
                }

                break;
        }
    }

    @Override
    public void showMineJoinInfo(MineJoinInfo info) {
        // Reached when JoinPresnter delivers the result of getPartnerInfo.
        setDataToView(info);
    }

    @Override
    public void logoutRefreshView() {
        btnPolicy.setText("请先登录");
        // The previous account's figures give way to the zero placeholders.
        tvCash.setText(String.format(getString(R.string.str_cash_money), CalculationUtils.popularity2(0)));
        tvTeamNumber.setText(String.format(getString(R.string.str_team_number), CalculationUtils.popularity2(0)));
        tvTodayMoney.setText(String.format(getString(R.string.str_today_income), CalculationUtils.popularity2(0)));
        // tvTotal has no template, so it is cleared instead of getting a zero placeholder.
        tvTotal.setText("");
    }

    @Override
    public void onEventMainThread(String event) {
        super.onEventMainThread(event);
        // Only the join-success key gets handling beyond what the base class already did above.
        if (event.equals(FusionType.EBKey.EB_JOIN_SUCCESS)) {
            joinSuccess();
        }
    }

    /**
     * Closes both dialogs and sets is_vip to 1 on the cached user. It then saves that user through
     * AccountManger, so later isVip checks in the click handler pass without a new fetch.
     */
    private void joinSuccess() {
        joinP.dismissVipDialog();
        joinP.dismissJoinDialog();
        btnPolicy.setText(getString(R.string.str_see_policy));
        userInfo.is_vip = 1;
        AccountManger.getInstance(mActivity).updateUserInfo(userInfo);
    }

    @Override
    public void onDestroy() {
        // The dialogs are closed before super.onDestroy, while the fragment is still attached to
        // its activity.
        joinP.dismissVipDialog();
        joinP.dismissJoinDialog();
        super.onDestroy();
    }
}
