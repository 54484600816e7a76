/*
 * Drives the main screen. showGroup switches five tab fragments in one container, getConfig loads
 * the initial config into AccountManger and an IConfigView, and renewVersion checks the server
 * version and may start an update dialog and download. The constructor decides what works:
 * showGroup needs the FragmentManager one and getConfig the IConfigView one, since the other
 * fields stay null. Each request method first replaces the inherited requestInfo with its own
 * endpoint and then posts.
 */
package com.ixravel.winemall.ui.home.presenter;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.widget.TextView;

import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.allenliu.versionchecklib.v2.callback.CustomVersionDialogListener;
import com.example.framwork.baseapp.AppManager;
import com.example.framwork.mvp.BasePresenter;
import com.example.framwork.noHttp.OnInterfaceRespListener;
import com.example.framwork.utils.CommonUtil;
import com.ixravel.winemall.R;
import com.ixravel.winemall.common.AccountManger;
import com.ixravel.winemall.common.BaseRequestInfo;
import com.ixravel.winemall.model.CommonInfo;
import com.ixravel.winemall.ui.Mine.MineFragment;
import com.ixravel.winemall.ui.home.HomeFragment;
import com.ixravel.winemall.ui.home.HomeWebViewFragment;
import com.ixravel.winemall.ui.home.IntegralMallFragment;
import com.ixravel.winemall.ui.home.InvestFragment;
import com.ixravel.winemall.ui.home.TypeFragment;
import com.ixravel.winemall.ui.home.model.LauncherInfo;
import com.ixravel.winemall.ui.home.model.VersionInfo;
import com.ixravel.winemall.ui.joinin.JoinInFragment;
import com.ixravel.winemall.ui.shoppingmall.ShopMallFragment;
import com.ixravel.winemall.ui.shoppingmall.ShoppingCartFragment;
import com.ixravel.winemall.widget.BaseDialog;

import es.dmoral.toasty.Toasty;

public class MainPresenter extends BasePresenter {

    private HomeFragment homeFragment;
    /**
     * Tab fragments are created on first selection and then kept. A null field means that tab was
     * never shown, which is why every hide is guarded.
     */
    private HomeWebViewFragment homeWebViewFragment;//首页
    private InvestFragment investFragment;
    private TypeFragment typeFragment;
    private IntegralMallFragment integralMallFragment;//积分
    private ShopMallFragment shopMallFragment;
    private ShoppingCartFragment shoppingCartFragment;
    private MineFragment mineFragment;//我的
    /**
     * Only the FragmentManager constructor sets this; showGroup dereferences it without a check.
     */
    private FragmentManager fragmentManager = null;

    private JoinInFragment joinInFragment;
    /**
     * Only the IConfigView constructor sets this; getConfig's success callback calls it.
     */
    private IConfigView configView;

    public MainPresenter(Context context) {
        super(context);
    }


    public MainPresenter(Context context, FragmentManager fragmentManager) {
        super(context);
        this.fragmentManager = fragmentManager;
    }

    public MainPresenter(Context context, IConfigView configView) {
        // Passes LauncherInfo.class and 1 to the base presenter, matching the LauncherInfo that
        // getConfig's callback receives.
        super(context, LauncherInfo.class, 1);
        this.configView = configView;
    }

    public MainPresenter(Context context, Class clazz, int pollingType) {
        super(context, clazz, pollingType);
    }

    /**
     * 显示对应的fragment
     */
    public void showGroup(int position) {
        // Every case follows the same steps: begin a transaction, add the chosen fragment to
        // fl_change if it is new, hide the other four, show the chosen one and commit. Positions
        // outside 0 to 4 do nothing. Example: showGroup(1) followed by showGroup(0) first adds
        // TypeFragment, then adds the home web view fragment and hides TypeFragment. A new tab
        // needs its own case and a hide in every other case.
        switch (position) {
            case 0:
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                // Adding only when the field is null keeps a fragment from being added twice,
                // which FragmentManager rejects with an exception.
                if (homeWebViewFragment == null) {
                    homeWebViewFragment = HomeWebViewFragment.getInstance();
                    transaction.add(R.id.fl_change, homeWebViewFragment);
                }
                if (mineFragment != null) {
                    transaction.hide(mineFragment);
                }
                if (integralMallFragment != null) {
                    transaction.hide(integralMallFragment);
                }
                if (shoppingCartFragment != null) {
                    transaction.hide(shoppingCartFragment);
                }
                if (typeFragment != null) {
                    transaction.hide(typeFragment);
                }
                // Showing in the same transaction as the hides leaves only the chosen fragment
                // visible among the five.
                transaction.show(homeWebViewFragment);
                // commitAllowingStateLoss lets the switch go through even after the activity has
                // saved its state, at the cost that this change may be lost on restore.
                transaction.commitAllowingStateLoss();
                break;
            case 1:
                //分类
                FragmentTransaction typeTransaction = fragmentManager.beginTransaction();
                if (typeFragment == null) {
                    typeFragment = TypeFragment.getInstance();
                    typeTransaction.add(R.id.fl_change, typeFragment);
                }
                if (integralMallFragment != null) {
                    typeTransaction.hide(integralMallFragment);
                }
                if (mineFragment != null) {
                    typeTransaction.hide(mineFragment);
                }
                if (shoppingCartFragment != null) {
                    typeTransaction.hide(shoppingCartFragment);
                }
                if (homeWebViewFragment != null) {
                    typeTransaction.hide(homeWebViewFragment);
                }
                typeTransaction.show(typeFragment);
                typeTransaction.commitAllowingStateLoss();
                break;
            case 2:
                //积分
                FragmentTransaction integralTransaction = fragmentManager.beginTransaction();
                if (integralMallFragment == null) {
                    integralMallFragment = IntegralMallFragment.getInstance();
                    integralTransaction.add(R.id.fl_change, integralMallFragment);
                }
                if (shoppingCartFragment != null) {
                    integralTransaction.hide(shoppingCartFragment);
                }
                if (homeWebViewFragment != null) {
                    integralTransaction.hide(homeWebViewFragment);
                }
                if (mineFragment != null) {
                    integralTransaction.hide(mineFragment);
                }
                if (typeFragment != null) {
                    integralTransaction.hide(typeFragment);
                }
                integralTransaction.show(integralMallFragment);
                integralTransaction.commitAllowingStateLoss();
                break;
            case 3:
                //购物车
                FragmentTransaction cartTransaction = fragmentManager.beginTransaction();
                if (shoppingCartFragment == null) {
                    shoppingCartFragment = ShoppingCartFragment.getInstance();
                    cartTransaction.add(R.id.fl_change, shoppingCartFragment);
                }
                if (integralMallFragment != null) {
                    cartTransaction.hide(integralMallFragment);
                }
                if (homeWebViewFragment != null) {
                    cartTransaction.hide(homeWebViewFragment);
                }
                if (mineFragment != null) {
                    cartTransaction.hide(mineFragment);
                }
                if (typeFragment != null) {
                    cartTransaction.hide(typeFragment);
                }
                cartTransaction.show(shoppingCartFragment);
                cartTransaction.commitAllowingStateLoss();
                break;
            case 4:
                //我的
                FragmentTransaction mineTransaction = fragmentManager.beginTransaction();
                if (mineFragment == null) {
                    mineFragment = MineFragment.getInstance();
                    mineTransaction.add(R.id.fl_change, mineFragment);
                }
                if (integralMallFragment != null) {
                    mineTransaction.hide(integralMallFragment);
                }
                if (homeWebViewFragment != null) {
                    mineTransaction.hide(homeWebViewFragment);
                }
                if (shoppingCartFragment != null) {
                    mineTransaction.hide(shoppingCartFragment);
                }
                if (typeFragment != null) {
                    mineTransaction.hide(typeFragment);
                }
                mineTransaction.show(mineFragment);
                mineTransaction.commitAllowingStateLoss();
                break;
        }
    }

    /**
     * Fetches the initial config without a login through post3NoLogin. configView must be set, or
     * the success callback throws.
     */
    public void getConfig() {
        requestInfo = BaseRequestInfo.getInstance(context).getRequestInfo("default/getInitInfo", false);
        post3NoLogin(new OnInterfaceRespListener<LauncherInfo>() {
            @Override
            public void requestSuccess(LauncherInfo bean) {
                // The config is stored before the view is notified, so code run from
                // showConfigInfo that reads AccountManger already sees the new config.
                AccountManger.getInstance(context).setCommonInfo(bean.config);
                configView.showConfigInfo(bean.config);
            }
        });

    }

    /**
     * Asks the server for the latest version and passes it to updateVersion with isShowToast
     * false, so an app that is already up to date stays silent.
     */
    public void renewVersion() {
        requestInfo = BaseRequestInfo.getInstance(context).getRequestInfo("default/renewVersion", false);
        post3NoLogin(new OnInterfaceRespListener<VersionInfo>() {
            @Override
            public void requestSuccess(VersionInfo bean) {
                updateVersion(bean, false);
            }
        });
    }

    public void updateVersion(VersionInfo versionInfo, boolean isShowToast) {
        // A null response or an empty version_num ends the check with no dialog and no toast, even
        // when isShowToast is true.
        if (versionInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(versionInfo.version_num)){
            return;
        }
        String curVersionStr = CommonUtil.getVersion(context);
        String newVersionStr = versionInfo.version_num;
        // Part by part, a missing part counting as 0: the first part that differs decides.
        String[] curParts = curVersionStr.split("\\."), newParts = newVersionStr.split("\\.");
        int curVersion = 0, newVersion = 0;
        // The loop runs while the parts so far are equal and leaves the deciding pair in
        // curVersion and newVersion. Example: "1.2" against "1.10" ties at 1, then 2 versus 10
        // stops the loop and an update follows. "1.2" against "1.2.0" ties through all three
        // parts, so no update. A part that is not a plain integer, such as "2-beta", makes
        // Integer.valueOf throw NumberFormatException.
        for (int i = 0; curVersion == newVersion && i < Math.max(curParts.length, newParts.length); i++) {
            curVersion = i < curParts.length ? Integer.valueOf(curParts[i]) : 0;
            newVersion = i < newParts.length ? Integer.valueOf(newParts[i]) : 0;
        }
        if (newVersion > curVersion) {
            // downloadOnly builds the update mission from the UIData made by crateUIData, and the
            // dialog itself comes from createCustomDialogTwo.
            DownloadBuilder builder = AllenVersionChecker
                    .getInstance()
                    .downloadOnly(crateUIData(versionInfo));
            builder.setCustomVersionDialogListener(createCustomDialogTwo());
            // The force-update listener is added only when is_force equals 1. Its action finishes
            // every activity that AppManager tracks.
            if (versionInfo.is_force == 1) {
                builder.setForceUpdateListener(() -> AppManager.getAppManager().finishAllActivity());
            }
            builder.executeMission(context);
        } else if(isShowToast){
            // Shown only on manual checks: the toast says the current version is already the
            // latest.
            Toasty.success(context, "当前版本已是最新~").show();
        }
    }

    private CustomVersionDialogListener createCustomDialogTwo() {
        // The lambda's context parameter is the one the library supplies, shadowing the
        // presenter's field. The dialog uses custom_dialog_two_layout, fills tv_title and tv_msg
        // from the bundle's title and content, and can be dismissed by touching outside it.
        return (context, versionBundle) -> {
            BaseDialog baseDialog = new BaseDialog(context, R.style.BaseDialog, R.layout.custom_dialog_two_layout);
            TextView textView = baseDialog.findViewById(R.id.tv_msg);
            TextView title = baseDialog.findViewById(R.id.tv_title);
            title.setText(versionBundle.getTitle());
            textView.setText(versionBundle.getContent());
            baseDialog.setCanceledOnTouchOutside(true);
            return baseDialog;
        };
    }

    private UIData crateUIData(VersionInfo versionInfo) {
        UIData uiData = UIData.create();
        // The title is a fixed prefix followed by V and version_num, so "2.1.0" makes it end in
        // "V2.1.0". Title and content return to createCustomDialogTwo's dialog through the version
        // bundle.
        uiData.setTitle("示例商城V" + versionInfo.version_num);
        uiData.setDownloadUrl(versionInfo.download);
        uiData.setContent(versionInfo.intro);
        return uiData;
    }

    /**
     * Receives getConfig's config object after AccountManger has stored it.
     */
    public interface IConfigView {

        void showConfigInfo(CommonInfo info);
    }
}
