/*
 * Form screen that creates or edits one address, picking its mode from the comeWhere extra set by
 * forward. In edit mode the passed AddressInfo prefills the default checkbox, name, mobile, region
 * and street fields; add mode starts from a blank AddressInfo. A region picked in the
 * CustomSelectTextView writes province, city and district ids into that object. The submit button
 * copies the text fields in and then calls AddressPresenter.editAddress, and the presenter was
 * given this activity as its IAddressView.
 */
package com.ixravel.winemall.ui.Mine;

import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.framwork.CustomSelectTextView;
import com.example.framwork.utils.PickerUtil;
import com.example.framwork.widget.ContainsEmojiEditText;
import com.ixravel.winemall.R;
import com.ixravel.winemall.common.BaseTitleActivity;
import com.ixravel.winemall.common.FusionType;
import com.ixravel.winemall.ui.Mine.model.AddressInfo;
import com.ixravel.winemall.ui.Mine.presenter.AddressPresenter;

/**
 * 创建/编辑地址
 */
public class AddressDetailActivity extends BaseTitleActivity implements
        AddressPresenter.IAddressView,PickerUtil.OnCityClickListener {


    @BindView(R.id.cb_def)
    CheckBox cbDef;
    @BindView(R.id.ll_number)
    LinearLayout llNumber;

    private int comeWhere;
    /**
     * Single object shared by the form, the region picker callback and getAddressInfo. It holds
     * the ids and text to be submitted.
     */
    private AddressInfo addressInfo;
    private AddressPresenter editP;

    public static void forward(Context context, int comeWhere, AddressInfo
            addressInfo) {
        Intent intent = new Intent(context, AddressDetailActivity.class);
        intent.putExtra("comeWhere", comeWhere);
        // Only edit mode attaches the address. Add mode leaves the extra out, so a null argument
        // is never written.
        if (comeWhere == FusionType.ComeWhere.CW_EDIT_ADDRESS)
            intent.putExtra("info", addressInfo);
        context.startActivity(intent);
    }

    @Override
    protected void getIntentData(Intent intent) {
        addressInfo=new AddressInfo();
        // A missing extra defaults to CW_ADD_ADDRESS. Only CW_EDIT_ADDRESS replaces the empty
        // AddressInfo with the passed one, which can be null if the extra is absent.
        comeWhere = intent.getIntExtra("comeWhere", FusionType.ComeWhere.CW_ADD_ADDRESS);
        if (comeWhere == FusionType.ComeWhere.CW_EDIT_ADDRESS)
            addressInfo = (AddressInfo) intent.getSerializableExtra
                    ("info");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_address_detail;
    }

    @Override
    protected String initActionBarTitle() {
        // Only CW_ADD_ADDRESS gives the new-address title; every other code, not just
        // CW_EDIT_ADDRESS, shows the edit title.
        if (comeWhere==FusionType.ComeWhere.CW_ADD_ADDRESS)
            return "新增地址";
        return "编辑地址";
    }

    @Override
    protected void initViewsAndEvents() {
        editP=new AddressPresenter(mActivity,null,0,this);
        tvPcd.setOnCityClickListener(this);
        if (comeWhere==FusionType.ComeWhere.CW_EDIT_ADDRESS)
            showAddressInfo();
    }

    private void showAddressInfo() {
        // Skipped when the edit extra was absent. An is_default of 1 ticks the checkbox; any other
        // value leaves it clear.
        if (addressInfo!=null){
            cbDef.setChecked(addressInfo.is_default==1);
            etName.setText(addressInfo.name);
            etMobile.setText(addressInfo.mobile);
            tvPcd.setRightContent(addressInfo.provinces_str);
            etAddress.setText(addressInfo.address);
        }

    }

    @Override
    public AddressInfo getAddressInfo() {
        return addressInfo;
    }

    @Override
    public int comeWhere() {
        return comeWhere;
    }

    @OnClick(R.id.btn_submit)
    public void onViewClicked() {
        // Text fields are copied in just before editAddress, so getAddressInfo reflects the form
        // at submit time. Region ids come only from onCityClick or from the passed address.
        addressInfo.address=etAddress.getText().toString();
        addressInfo.name=etName.getText().toString();
        addressInfo.mobile=etMobile.getText().toString();
        // The default flag is stored as 1 when ticked and 2 when not, which matches the test
        // against 1 in showAddressInfo.
        addressInfo.is_default=cbDef.isChecked()?1:2;
        editP.editAddress();
    }

    @Override
    public void onCityClick(com.example.framwork.bean.AddressInfo addressInfo) {
        // The parameter is the framework AddressInfo and shadows the field, so this. is needed to
        // reach the screen's own address.
        this.addressInfo.city_id=addressInfo.city_id;
        this.addressInfo.province_id=addressInfo.province_id;
        this.addressInfo.district_id=addressInfo.district_id;
        // The pcd label is only displayed; no copy of it is stored in addressInfo.
        tvPcd.setRightContent(addressInfo.pcd);
    }
    @BindView(R.id.et_name)
    ContainsEmojiEditText etName;
    @BindView(R.id.et_mobile)
    ContainsEmojiEditText etMobile;
    @BindView(R.id.tv_pcd)
    CustomSelectTextView tvPcd;
    @BindView(R.id.et_address)
    ContainsEmojiEditText etAddress;

}
