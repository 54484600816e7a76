/*
 * Keeps the signed-in user's info saved through SPUtils under the USER_INFO key and mirrored on
 * the AppApplication instance. It also validates form input before requests are sent. A single
 * shared instance is created lazily with double-checked locking and keeps the context from the
 * first call. Each check method tests its fields in a fixed order, shows a toast for the first
 * failure and returns false. It returns true only when all fields pass, so callers should send the
 * request only on true.
 */
package com.ixravel.winemall.common;

import android.content.Context;
import android.text.TextUtils;

import com.example.framwork.utils.RegexUtils;
import com.example.framwork.utils.SPUtils;
import com.ixravel.winemall.AppApplication;
import com.ixravel.winemall.model.CommonInfo;
import com.ixravel.winemall.model.UserInfo;
import com.ixravel.winemall.model.requestmodel.BindingLoginRequest;
import com.ixravel.winemall.model.requestmodel.PsdChangeRequest;
import com.ixravel.winemall.model.requestmodel.PsdLoginRequest;
import com.ixravel.winemall.model.requestmodel.RegisterRequest;
import com.ixravel.winemall.ui.Mine.model.AddressInfo;
import com.ixravel.winemall.ui.Mine.model.InvoiceInfo;
import com.ixravel.winemall.ui.Mine.presenter.UserPresenter;
import com.ixravel.winemall.ui.account.presenter.AccountPresenter;

import es.dmoral.toasty.Toasty;

/**
 * 用户模块操作
 */

public class AccountManger {
    private static AccountManger instance;
    private AppApplication application;
    private Context context;

    public AccountManger(Context context) {
        this.context = context;
        // The cast requires the application context to be an AppApplication.
        application = (AppApplication) context.getApplicationContext();
    }

    /**
     * Once the instance exists, later calls ignore their context argument. The public constructor
     * can still create separate instances.
     */
    public static AccountManger getInstance(Context context) {
        if (instance == null) {
            synchronized (AccountManger.class) {
                if (instance == null) {
                    instance = new AccountManger(context);
                }
            }
        }
        return instance;
    }

    /**
     * 获取用户信息
     */
    public void getUserInfo() {
        // Acts only when the key is stored, and then leaves the application with a non-null user,
        // since a stored entry that reads back as null becomes an empty UserInfo. When the key is
        // absent, the application's current user is left unchanged.
        if (SPUtils.getInstance().contains(context, FusionType.SPKey.USER_INFO)) {
            UserInfo info = (UserInfo) SPUtils.getInstance().readObject(context, FusionType.SPKey.USER_INFO);
            if (info == null) {
                info = new UserInfo();
            }
            // Re-reads the application from the context if the field is null; every method that
            // touches the application uses the same guard.
            if (application == null) {
                application = (AppApplication) context.getApplicationContext();
            }
            application.setUserInfo(info);
        }
    }


    public void setCommonInfo(CommonInfo info) {
        if (application == null) {
            application = (AppApplication) context.getApplicationContext();
        }
        application.setCommonInfo(info);
    }


    /**
     * 清除用户数据
     */
    public void clearUserInfo() {
        //持久化操作->序列化
        SPUtils.getInstance().remove(context, FusionType.SPKey.USER_INFO);
        // Removes both the serialized user and the stored account key, then clears the in-memory
        // copy, so getUserInfo has nothing to restore afterwards.
        SPUtils.getInstance().remove(context, FusionType.SPKey.USER_ACCOUNT);
        if (application == null) {
            application = (AppApplication) context.getApplicationContext();
        }
        application.setUserInfo(null);
    }

    /**
     * 设置用户信息
     */
    public void setUserInfo(UserInfo userInfo) {
        //持久化操作->序列化
        SPUtils.getInstance().saveObject(context, FusionType.SPKey.USER_INFO, userInfo);
        if (application == null) {
            application = (AppApplication) context.getApplicationContext();
        }
        application.setUserInfo(userInfo);
    }

    /**
     * Ends in the same state as setUserInfo: the object is saved under USER_INFO and set on the
     * application; only the order of the null guard differs.
     */
    public void updateUserInfo(UserInfo userInfo) {
        if (application == null) {
            application = (AppApplication) context.getApplicationContext();
        }
        SPUtils.getInstance().saveObject(context, FusionType.SPKey.USER_INFO, userInfo);
        application.setUserInfo(userInfo);
    }

    /**
     * 验证提交账号登录
     */
    public boolean checkUpPsdLogin(AccountPresenter.IPsdLoginView lve) {
        // Checks only mobile and password. checkUpCodeLogin reads the same request type but checks
        // mobile and sms_code instead.
        PsdLoginRequest request = lve.getRequestInfo();
        if (TextUtils.isEmpty(request.mobile)) {
            Toasty.error(context, "请输入手机号！").show();
            return false;
        }
        if (TextUtils.isEmpty(request.password)) {
            Toasty.error(context, "请输入密码！").show();
            return false;
        }
        return true;
    }

    public boolean checkUpCodeLogin(AccountPresenter.IPsdLoginView lve) {
        PsdLoginRequest request = lve.getRequestInfo();
        if (TextUtils.isEmpty(request.mobile)) {
            Toasty.error(context, "请输入手机号！").show();
            return false;
        }
        if (TextUtils.isEmpty(request.sms_code)) {
            Toasty.error(context, "请输入验证码！").show();
            return false;
        }
        return true;
    }

    public boolean checkUpBinding(AccountPresenter.IBindingView bve) {
        BindingLoginRequest request = bve.getRequestInfo();
        if (TextUtils.isEmpty(request.mobile)) {
            Toasty.error(context, "请输入手机号！").show();
            return false;
        }
        if (TextUtils.isEmpty(request.sms_code)) {
            Toasty.error(context, "请输入验证码！").show();
            return false;
        }
        return true;
    }

    /**
     * Checks only that the mobile is non-empty, with no length rule, unlike checkupRegister.
     */
    public boolean checkUpSmsCode(AccountPresenter.ISmsCodeView scv) {
        String mobile = scv.getMobile();
        if (TextUtils.isEmpty(mobile)) {
            Toasty.error(context, "请输入手机号！").show();
            return false;
        }
        return true;
    }

    /**
     * 验证身份信息
     */
    public boolean checkUpJoin(String code, String name, String address) {
        // All three fields are checked for emptiness first, in the order name, ID number, address.
        // Only the name and ID number then get format checks; the address has none.
        if (TextUtils.isEmpty(name)) {
            Toasty.error(context, "真实姓名不能为空！").show();
            return false;
        }
        if (TextUtils.isEmpty(code)) {
            Toasty.error(context, "身份证号码不能为空！").show();
            return false;
        }
        if (TextUtils.isEmpty(address)) {
            Toasty.error(context, "详细地址不能为空！").show();
            return false;
        }
        if (!RegexUtils.getInstance().isRealName(name)) {
            Toasty.error(context, "请输入正确中文姓名！").show();
            return false;
        }
        if (!RegexUtils.getInstance().isRealIDCard(code)) {
            Toasty.error(context, "请输入有效身份证号码！").show();
            return false;
        }
        return true;
    }


    /**
     * 验证注册模块
     */
    public boolean checkupRegister(RegisterRequest request) {
        // The mobile needs at least 11 characters, not exactly 11: a 7-character number fails,
        // while a 12-character one passes.
        if (TextUtils.isEmpty(request.mobile) || request.mobile.length() < 11) {
            Toasty.warning(context, "请输入有效手机号").show();
            return false;
        }

        if (TextUtils.isEmpty(request.sms_code)) {
            Toasty.warning(context, "验证码不能为空").show();
            return false;
        }

        if (TextUtils.isEmpty(request.password)) {
            Toasty.warning(context, "密码不能为空").show();
            return false;
        }

        // A 6-character password passes and a 5-character one fails; the confirmation field
        // follows the same rule.
        if (request.password.length() < 6) {
            Toasty.warning(context, "密码必须大于6位").show();
            return false;
        }

        if (TextUtils.isEmpty(request.password_again)) {
            Toasty.warning(context, "确认密码不能为空").show();
            return false;
        }
        if (request.password_again.length() < 6) {
            Toasty.warning(context, "确认密码必须大于6位").show();
            return false;
        }

        // Compared only after both lengths pass, so "abcdef" against "abcdeg" is reported here as
        // a mismatch.
        if (!request.password_again.equals(request.password)) {
            Toasty.warning(context, "两次输入密码不一致").show();
            return false;
        }
        return true;
    }

    /**
     * 验证添加、编辑地址模块
     */
    public boolean checkupAddress(AddressInfo request) {
        if (TextUtils.isEmpty(request.name)) {
            Toasty.error(context, "收货人姓名不能为空！").show();
            return false;
        }
        if (!RegexUtils.getInstance().isRealName(request.name)) {
            Toasty.error(context, "请输入正确中文姓名！").show();
            return false;
        }
        if (TextUtils.isEmpty(request.mobile) || request.mobile.length() < 11) {
            Toasty.warning(context, "请输入有效手机号").show();
            return false;
        }

        // Only province_id is checked to decide whether a region was chosen.
        if (TextUtils.isEmpty(request.province_id)) {
            Toasty.warning(context, "请选择所在地区").show();
            return false;
        }

        // The detailed address needs at least 5 characters, so a 4-character entry fails.
        if (TextUtils.isEmpty(request.address) || request.address.length() < 5) {
            Toasty.warning(context, "请输入有效详细地址").show();
            return false;
        }

        return true;
    }

    /**
     * 验证密码修改模块
     */
    public boolean checkupPsdChange(PsdChangeRequest request) {
        if (TextUtils.isEmpty(request.ori_password)) {
            Toasty.warning(context, "旧密码不能为空").show();
            return false;
        }

        // The old password must also have 6 or more characters. The confirmation below is compared
        // with new_password, not with the old one.
        if (request.ori_password.length() < 6) {
            Toasty.warning(context, "旧密码必须大于6位").show();
            return false;
        }

        if (TextUtils.isEmpty(request.new_password)) {
            Toasty.warning(context, "新密码不能为空").show();
            return false;
        }

        if (request.new_password.length() < 6) {
            Toasty.warning(context, "新密码必须大于6位").show();
            return false;
        }
        if (TextUtils.isEmpty(request.password_again)) {
            Toasty.warning(context, "确认密码不能为空").show();
            return false;
        }
        if (request.password_again.length() < 6) {
            Toasty.warning(context, "确认密码必须大于6位").show();
            return false;
        }

        if (!request.password_again.equals(request.new_password)) {
            Toasty.warning(context, "两次输入密码不一致").show();
            return false;
        }
        return true;
    }

    /**
     * 验证发票信息模块
     */
    public boolean checkupInvoice(InvoiceInfo request) {
        // Checks the six fields in order for emptiness only; the tax number and account get no
        // format check.
        if (TextUtils.isEmpty(request.title)) {
            Toasty.warning(context, "输入单位名称").show();
            return false;
        }

        if (TextUtils.isEmpty(request.tax_number)) {
            Toasty.warning(context, "输入纳税人识别号").show();
            return false;
        }

        if (TextUtils.isEmpty(request.register_address)) {
            Toasty.warning(context, "注入注册地址").show();
            return false;
        }
        if (TextUtils.isEmpty(request.register_tel)) {
            Toasty.warning(context, "输入注册电话").show();
            return false;
        }
        if (TextUtils.isEmpty(request.deposit_bank)) {
            Toasty.warning(context, "输入开户行信息").show();
            return false;
        }

        if (TextUtils.isEmpty(request.deposit_account)) {
            Toasty.warning(context, "输入银行账号").show();
            return false;
        }
        return true;
    }

    /**
     * 验证编辑信息
     */
    public boolean checkupEditInfo(UserInfo info, UserPresenter.IEditInfoView ieiv) {
        if (TextUtils.isEmpty(ieiv.getNickName())) {
            Toasty.warning(context, "用户名不能为空").show();
            return false;
        }

        if (TextUtils.isEmpty(ieiv.getMobile())) {
            Toasty.warning(context, "手机号不能为空").show();
            return false;
        }

        // info and info.mobile must be non-null, since equals is called on info.mobile. A code is
        // required only when the entered mobile differs from the stored one, so the same number
        // with an empty code passes.
        if (!info.mobile.equals(ieiv.getMobile())) {
            //非自己的手机号验证码必填
            if (TextUtils.isEmpty(ieiv.getCode())) {
                Toasty.warning(context, "验证码不能为空").show();
                return false;
            }
        }
        return true;
    }
}
