/*
 * App-wide constants: a permission group, string keys for stored data, EventBus event strings, and
 * integer codes for page origins, SMS purposes and invoice types.
 */
package com.ixravel.winemall.common;

import android.Manifest;

public class FusionType {

    /**
     * Groups the two external-storage permissions together with CALL_PHONE.
     */
    public static final String[] STORAGE = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    }; // 存储权限

    public interface SPKey {

        String COMMON_INFO = "common_info"; // 首页信息
        String USER_INFO = "user_info"; // 用户信息
        String USER_ACCOUNT = "user_account"; // 用户账号
        String USER_REMEMBER = "USER_REMEMBER"; // 选择记住密码
        String IS_FIRST_HINT = "IS_FIRST_HINT"; // 是否第一次进入
    }

    /**
     * BaseActivity and BaseFragment match these as plain String payloads with equals. The value,
     * not the constant name, decides a match, so no two keys may share a value.
     */
    public interface EBKey {

        String EB_REFRESH_USER = "EB_REFRESH_USER";
        String EB_LOGIN_SUCCESS = "EB_LOGIN_SUCCESS";
        String EB_LOGOUT_SUCCESS = "LOGOUT_SUCCESS";
        String EB_PAY_SUCCESS = "pay_success";
        String EB_JOIN_SUCCESS = "EB_JOIN_SUCCESS";
        String EB_CLEAR_INVOICE_ORDER = "EB_CLEAR_INVOICE_ORDER";//清除开发票信息
        String EB_REFRESH_ORDER = "EB_REFRESH_ORDER"; // 刷新订单
        String EB_REFRESH_ORDER_LIST = "EB_REFRESH_ORDER_LIST"; // 刷新订单
        String EB_REFRESH_RETURN_ORDER = "EB_REFRESH_RETURN_ORDER"; // 刷新售后订单
        String EB_CLEAR_CART = "EB_CLEAR_CART"; // 清除购物车
    }

    public interface ComeWhere {

        /**
         * Distinct codes from 1 to 8, so a receiver can tell origins apart by value alone.
         */
        int CW_HOTFILM = 1; // 热门页面
        int CW_VIDEO_CATE = 2; // 跳转至分类类型
        int CW_MAIN_ACTIVITY = 3; //首页跳转
        int CW_ADD_INVOICE = 4; //添加开发票订单时跳转
        int CW_SELECT_ADDRESS = 5;
        int CW_ADDRESS = 6;
        int CW_EDIT_ADDRESS = 7; //地址编辑
        int CW_ADD_ADDRESS = 8;
    }

    public interface SMSType {

        /**
         * Distinct values from 1 to 6, one for each listed purpose.
         */
        int SMS_REGISTER = 1; // 用户注册
        int SMS_MODIFY_PSD = 2; // 用户修改密码
        int SMS_FORGET_PSD = 3; // 用户忘记密码
        int SMS_LOGIN = 4; // 用户登录
        int SMS_EDIT = 5; // 用户编辑
        int SMS_BIND = 6; // 用户绑定
    }

    public interface InvoiceType {
        /**
         * Four distinct codes, 1 to 4.
         */
        int TYPE_GENERAL = 1; //普通发票
        int TYPE_SPECIALLY = 2; //专用发票
        int TYPE_PERSONAL = 3; //电子-个人
        int TYPE_COMPANY = 4; //电子-公司
    }
}
