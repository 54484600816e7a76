/*
 * Runs the address network calls: fetching the default address, deleting one by id, and submitting
 * a new or edited address. Each constructor stores exactly one of three view callbacks, so callers
 * must pair each method with the constructor that supplies its view. Every call rebuilds
 * requestInfo, fills it and posts. On success the result is handed to the view, or broadcast on
 * EventBus before the current activity is finished.
 */
package com.ixravel.winemall.ui.Mine.presenter;

import android.content.Context;

import com.example.framwork.baseapp.AppManager;
import com.example.framwork.mvp.BasePresenter;
import com.example.framwork.noHttp.OnInterfaceRespListener;
import com.example.framwork.utils.JsonParseControl;
import com.ixravel.winemall.common.AccountManger;
import com.ixravel.winemall.common.BaseRequestInfo;
import com.ixravel.winemall.common.FusionType;
import com.ixravel.winemall.ui.Mine.model.AddressInfo;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class AddressPresenter extends BasePresenter {

    private IAddressView addressView;
    private IAddressDefView addressDefView;
    private IDelAddressView delAddressView;

    /**
     * Used for deletion: only the context goes to BasePresenter, with no parse class or type.
     */
    public AddressPresenter(Context context, IDelAddressView delAddressView) {
        super(context);
        this.delAddressView = delAddressView;
    }

    /**
     * This overload and the next differ only in the view interface type, so passing a bare null as
     * the last argument would be ambiguous at compile time.
     */
    public AddressPresenter(Context context, Class clazz, int type, IAddressView addressView){
        super(context,clazz,type);
        this.addressView = addressView;
    }

    public AddressPresenter(Context context, Class clazz, int type, IAddressDefView addressDefView){
        super(context,clazz,type);
        this.addressDefView = addressDefView;
    }

    /**
     * Posts to user/getMyDefaultAddress and passes the parsed AddressInfo straight to
     * addressDefView, which only the IAddressDefView constructor sets.
     */
    public void getAddressDef(){
        requestInfo = BaseRequestInfo.getInstance(context).getRequestInfo("user/getMyDefaultAddress",true);
        post("获取默认地址", new OnInterfaceRespListener<AddressInfo>() {
            @Override
            public void requestSuccess(AddressInfo addressInfo) {
                addressDefView.showDefAddress(addressInfo);
            }
        });
    }

    /**
     * The id is read from the view at call time, so the view must already know which row was
     * chosen. Success only notifies the view; no list is refreshed here.
     */
    public void delAddress(){
        requestInfo = BaseRequestInfo.getInstance(context).getRequestInfo("user/delAddress",true);
        requestInfo.put("address_id",delAddressView.getAddressID());
        post("删除地址", new OnInterfaceRespListener() {
            @Override
            public void requestSuccess(Object info) {
                delAddressView.delAddressSuccess();
            }
        });
    }

    public void editAddress(){
        // Validation comes first; if checkupAddress rejects the address, nothing is sent.
        if (!AccountManger.getInstance(context).checkupAddress(addressView.getAddressInfo())) return;
        Map<String,Object> requestAddress = JsonParseControl.getMapParams(addressView.getAddressInfo());
        // The name keys are dropped from the flattened field map before sending. Map.remove does
        // nothing when a key is absent, so these lines are harmless if the map lacks them.
        requestAddress.remove("district_name");
        requestAddress.remove("city_name");
        requestAddress.remove("province_name");
        requestInfo = BaseRequestInfo.getInstance(context).getRequestInfo("user/editAddress",true);
        // a new address is sent without an id
        if (addressView.comeWhere() == FusionType.ComeWhere.CW_ADD_ADDRESS){
            requestAddress.remove("address_id");
        }
        requestInfo.putAll(requestAddress);
        post("提交地址信息", new OnInterfaceRespListener() {
            @Override
            public void requestSuccess(Object info) {
                // Posts the plain string "refresh_address_list" so subscribers can reload, and
                // only then asks AppManager to finish the current activity.
                EventBus.getDefault().post("refresh_address_list");
                AppManager.getAppManager().finishActivity();
            }
        });
    }


    /**
     * Supplies the address being edited and a comeWhere code; the value CW_ADD_ADDRESS marks a new
     * address.
     */
    public interface IAddressView{
        AddressInfo getAddressInfo();
        int comeWhere();
    }
    public interface IDelAddressView{
        int getAddressID();
        void delAddressSuccess();
    }


    public interface IAddressDefView{
        void showDefAddress(AddressInfo info);
    }
}
