/*
 * Drives the account screens: code and password login, registration, WeChat login with phone
 * binding, SMS code sending, and password change and reset. Each constructor stores exactly one
 * view interface, so an instance can only run the operations that use the view it was built with.
 * Every action follows the same steps. It validates input through AccountManger, rebuilds the
 * inherited requestInfo map from a BaseRequestInfo template, merges in the view's request object
 * and posts it. On a login-type success it stores the user, broadcasts EB_LOGIN_SUCCESS over
 * EventBus and closes the current activity. Registration and binding instead hand off to
 * registerGetCoupon, which closes the screens.
 */
package com.ixravel.winemall.ui.account.presenter;

import android.content.Context;

import com.example.framwork.baseapp.AppManager;
import com.example.framwork.mvp.BasePresenter;
import com.example.framwork.noHttp.Bean.BaseResponseBean;
import com.example.framwork.noHttp.OnInterfaceRespListener;
import com.example.framwork.utils.JsonParseControl;
import com.ixravel.winemall.common.AccountManger;
import com.ixravel.winemall.common.BaseRequestInfo;
import com.ixravel.winemall.common.FusionType;
import com.ixravel.winemall.model.UserInfo;
import com.ixravel.winemall.model.requestmodel.BindingLoginRequest;
import com.ixravel.winemall.model.requestmodel.PsdChangeRequest;
import com.ixravel.winemall.model.requestmodel.PsdLoginRequest;
import com.ixravel.winemall.model.requestmodel.RegisterRequest;
import com.ixravel.winemall.ui.account.BindingMobileActivity;
import com.ixravel.winemall.ui.account.LoginActivity;
import com.ixravel.winemall.ui.account.RegisterActivity;

import es.dmoral.toasty.Toasty;

import org.greenrobot.eventbus.EventBus;

public class AccountPresenter extends BasePresenter {
    /**
     * Only the field matching the constructor used is assigned; the other five stay null.
     */
    private IPsdLoginView    psdLoginView;
    private IRegisterView    registerView;
    private ISmsCodeView     smsCodeView;
    private IForgetPsdView   forgetPsdView;
    private IBindingView     bindingView;
    private IChangePwdView   changePwdView;

    public AccountPresenter(Context context, IBindingView bindingView) {
        // Passes UserInfo.class so successful responses reach the typed
        // OnInterfaceRespListener<UserInfo> callbacks as UserInfo objects.
        super(context, UserInfo.class, 1);
        this.bindingView = bindingView;
    }

    public AccountPresenter(Context context, IRegisterView registerView) {
        super(context, UserInfo.class, 1);//返回过来要转换为实体
        this.registerView = registerView;
    }

    public AccountPresenter(Context context, IForgetPsdView forgetPsdView) {
        // No result class is given here; the listeners used with this view, in psdForget, are
        // untyped and receive a plain Object.
        super(context);
        this.forgetPsdView = forgetPsdView;
    }

    public AccountPresenter(Context context, ISmsCodeView smsCodeView) {
        super(context);
        this.smsCodeView = smsCodeView;
    }

    public AccountPresenter(Context context, IPsdLoginView psdLoginView) {
        super(context, UserInfo.class, 1);
        this.psdLoginView = psdLoginView;
    }



    public AccountPresenter(Context context, IChangePwdView changePwdView) {
        super(context);
        this.changePwdView = changePwdView;
    }

   /**
    * 登录/操作
    *
    * @param type 0:手机验证码登录 1：密码登录
    */
    public void login(int type){
        if(type == 0){
            // Validation runs before requestInfo is rebuilt, so a rejected attempt sends nothing
            // and leaves the map untouched.
            if(!AccountManger.getInstance(context).checkUpCodeLogin(psdLoginView)){
                return;
            }
            requestInfo = BaseRequestInfo.getInstance(context).getRequestInfo("login/codeLogin",false);
        } else if(type == 1){
            if(!AccountManger.getInstance(context).checkUpPsdLogin(psdLoginView)){
                return;
            }
            requestInfo = BaseRequestInfo.getInstance(context).getRequestInfo("login/pwdLogin",false);
        }
        // The same PsdLoginRequest feeds both login kinds. It is turned into a map and merged over
        // the template, so a field with the same name as a template key replaces it.
        requestInfo.putAll(JsonParseControl.getMapParams(psdLoginView.getRequestInfo()));
        post("登录中...", new OnInterfaceRespListener<UserInfo>() {

            @Override
            public void requestSuccess(UserInfo mUserInfo) {
                // The user is stored before EB_LOGIN_SUCCESS is posted, so subscribers that read
                // AccountManger on the event already find the new account. The activity is closed
                // last.
                AccountManger.getInstance(context).setUserInfo(mUserInfo);
                EventBus.getDefault().post(FusionType.EBKey.EB_LOGIN_SUCCESS);
                AppManager.getAppManager().finishActivity();
            }

            @Override
            public void requestFailed(int errCode, BaseResponseBean responseBean, Exception error, String errorBody) {
                // Runs the base failure handling first. If the error text contains 未注册, it then
                // opens registration with the mobile number the user already typed.
                super.requestFailed(errCode, responseBean, error, errorBody);
                if(errorBody.contains("未注册")){
                    RegisterActivity.forward(context,psdLoginView.getRequestInfo().mobile);
                }
            }
        });
    }

    /**
     * 注册界面点击完成
     */
    public void register(){
        // The check receives the RegisterRequest itself rather than the view.
        if(!AccountManger.getInstance(context).checkupRegister(registerView.getRequestInfo())){
            return;
        }
        requestInfo = BaseRequestInfo.getInstance(context).getRequestInfo("login/register",false);
        requestInfo.putAll(JsonParseControl.getMapParams(registerView.getRequestInfo()));
        post("注册中...", new OnInterfaceRespListener<UserInfo>() {
            @Override
            public void requestSuccess(UserInfo mUserInfo) {
                // Unlike login, success here does not close the screen; registerGetCoupon does
                // that once its own request finishes.
                AccountManger.getInstance(context).setUserInfo(mUserInfo);
                EventBus.getDefault().post(FusionType.EBKey.EB_LOGIN_SUCCESS);
                registerGetCoupon();
            }
        });
    }
    /**
     * Requests the registration coupon, then closes the current activity and LoginActivity whether
     * the request succeeds or fails, so the sign-up or binding flow always ends. It is called
     * after the user has been stored.
     */
    public void registerGetCoupon(){
        // Rebuilds requestInfo from the template alone, with no view fields added, and sends it
        // through postToJava rather than post.
        requestInfo = BaseRequestInfo.getInstance(context).getRequestInfo("customerAPI/customer/getCouponByReg",true);
        postToJava("获取优惠券...", new OnInterfaceRespListener<UserInfo>() {
            @Override
            public void requestSuccess(UserInfo mUserInfo) {
                AppManager.getAppManager().finishActivity();
                AppManager.getAppManager().finishActivity(LoginActivity.class);
            }

            @Override
            public void requestFailed(int errCode, BaseResponseBean responseBean, Exception error, String errorBody) {
                // super.requestFailed is not called here, so the base failure handling is skipped
                // and the screens simply close.
                AppManager.getAppManager().finishActivity();
                AppManager.getAppManager().finishActivity(LoginActivity.class);
            }
        });
    }

    /**
     * 微信登录
     * @param weixinopenid 微信openid
     */
    public void wxLogin(String weixinopenid) {
        // Only the openid is sent; no AccountManger check runs first.
        requestInfo = BaseRequestInfo.getInstance(context).getRequestInfo("login/wxLogin",false);
        requestInfo.put("openid",weixinopenid);
        // A final copy so the anonymous listener below can capture the openid.
        final String finalWeixinopenid = weixinopenid;
        post("微信登录",new OnInterfaceRespListener<UserInfo>(){
            @Override
            public void requestSuccess(UserInfo mUserInfo) {

                // When is_jump_bound is 1, the openid goes to BindingMobileActivity and the user
                // is neither stored nor announced. Any other value finishes exactly like a normal
                // login.
                if(mUserInfo.is_jump_bound == 1){
                    BindingMobileActivity.forword(context,finalWeixinopenid);
                }
                else{
                    AccountManger.getInstance(context).setUserInfo(mUserInfo);
                    EventBus.getDefault().post(FusionType.EBKey.EB_LOGIN_SUCCESS);
                    AppManager.getAppManager().finishActivity();
                }


            }
        });
    }

    /**
     * 点击绑定
     */
    public void wxBinding() {
        if(!AccountManger.getInstance(context).checkUpBinding(bindingView)){
            return;
        }
        requestInfo = BaseRequestInfo.getInstance(context).getRequestInfo("login/boundLogin",false);
        requestInfo.putAll(JsonParseControl.getMapParams(bindingView.getRequestInfo()));
        post("绑定手机", new OnInterfaceRespListener<UserInfo>() {
            @Override
            public void requestSuccess(UserInfo mUserInfo) {
                // Binding completes the WeChat flow. The user is stored and announced, then
                // registerGetCoupon closes the screens.
                AccountManger.getInstance(context).setUserInfo(mUserInfo);
                EventBus.getDefault().post(FusionType.EBKey.EB_LOGIN_SUCCESS);
                registerGetCoupon();
            }
        });
    }


    /**
     * 发送短信验证码
     */
    public void smsCode(){
        if(!AccountManger.getInstance(context).checkUpSmsCode(smsCodeView)){
            return;
        }
        requestInfo = BaseRequestInfo.getInstance(context).getRequestInfo("default/sendSMS",false);
        // Only mobile and type are sent; type carries the view's getSmsType value unchanged.
        requestInfo.put("mobile",smsCodeView.getMobile());
        requestInfo.put("type",smsCodeView.getSmsType());
        // post4NoLogin takes no progress message, unlike the other actions here.
        post4NoLogin(new OnInterfaceRespListener() {

            @Override
            public void requestSuccess(Object o) {
                Toasty.success(context,"验证码已发送，请注意查收").show();
            }

            @Override
            public void requestFailed(int errCode, BaseResponseBean responseBean, Exception error, String errorBody) {
                super.requestFailed(errCode, responseBean, error, errorBody);
            }
        });
    }

    /**
     * 修改密码
     */
    public void psdChange(){
        if(!AccountManger.getInstance(context).checkupPsdChange(changePwdView.getRequestInfo())){
            return;
        }
        // This endpoint and the coupon call pass true to getRequestInfo, while the login,
        // register, binding, SMS and reset requests pass false.
        requestInfo = BaseRequestInfo.getInstance(context).getRequestInfo("user/changePassword",true);
        requestInfo.putAll(JsonParseControl.getMapParams(changePwdView.getRequestInfo()));
        post("修改密码...", new OnInterfaceRespListener() {
            @Override
            public void requestSuccess(Object o) {
                Toasty.success(context,"密码修改成功，请记住密码！").show();
                AppManager.getAppManager().finishActivity();
            }
        });
    }

    /**
     * 忘记密码提交
     */
    public void psdForget(){
        // Reuses the registration check, which accepts this view's RegisterRequest because both
        // views supply that type.
        if(!AccountManger.getInstance(context).checkupRegister(forgetPsdView.getRequestInfo())){
            return;
        }
        requestInfo = BaseRequestInfo.getInstance(context).getRequestInfo("login/retrievePassword",false);
        requestInfo.putAll(JsonParseControl.getMapParams(forgetPsdView.getRequestInfo()));
        post("修改密码...", new OnInterfaceRespListener() {
            @Override
            public void requestSuccess(Object o) {
                Toasty.success(context,"密码修改成功，请登录！").show();
                // Only the current activity is closed; LoginActivity is not explicitly finished
                // here, unlike in registerGetCoupon.
                AppManager.getAppManager().finishActivity();
            }
        });
    }

    /**
     *密码登录
     */
    public interface IPsdLoginView{
        /**
         * Supplies the request object used by both code login and password login, including the
         * mobile reused when redirecting to registration.
         */
        PsdLoginRequest getRequestInfo();
    }

    /**
     * 忘记新密码
     * getRequestInfo()类型为RegisterRequest
     */
    public interface IForgetPsdView{
        RegisterRequest getRequestInfo();
    }
    /**
     * Supplies the registration form; the same request type also serves password reset.
     */
    public interface IRegisterView{
       RegisterRequest getRequestInfo();
    }

    /**
     * 发送短信
      */
    public interface ISmsCodeView{
      /**
       * Read when the code is sent, after checkUpSmsCode has passed.
       */
      String getMobile();

      int getSmsType();
    }

    /**
     * 绑定手机
     */
    public interface IBindingView{
       BindingLoginRequest getRequestInfo();
    }

    /**
     * 修改密码
     */
    public interface IChangePwdView{
       PsdChangeRequest getRequestInfo();
    }
 }
