/*
 * Paged address list built on BaseRecyclerViewActivity. Its callback requests user/getMyAddress
 * for each page and converts the replies to AddressListBean. In select mode a row tap posts the
 * tapped AddressInfo on the default EventBus and closes the screen. A row's child buttons either
 * open AddressDetailActivity in edit mode or, after a confirm dialog, call
 * AddressPresenter.delAddress; the IDelAddressView callbacks getAddressID and delAddressSuccess
 * answer for the last row touched. A refresh_address_list string event reloads the list.
 */
package com.ixravel.winemall.ui.Mine;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.framwork.base.QuickActivity;
import com.example.framwork.utils.SuperRecyclerViewUtils;
import com.ixravel.winemall.R;
import com.ixravel.winemall.common.BaseRecyclerViewActivity;
import com.ixravel.winemall.common.BaseRequestInfo;
import com.ixravel.winemall.common.FusionType;
import com.ixravel.winemall.ui.Mine.adapter.AddressAdapter;
import com.ixravel.winemall.ui.Mine.model.AddressInfo;
import com.ixravel.winemall.ui.Mine.model.AddressListBean;
import com.ixravel.winemall.ui.Mine.presenter.AddressPresenter;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/*
* 地址管理
* */
public class AddressListActivity extends BaseRecyclerViewActivity
        implements BaseQuickAdapter.OnItemChildClickListener,
        AddressPresenter.IDelAddressView {

    private int comeWhere;
    private AddressPresenter delP;
    /**
     * Row last touched by a child button. It is set before the edit or delete branch runs and
     * stays null until the first such tap, so getAddressID must not be reached before then.
     */
    private AddressInfo selectInfo;


    public static void forward(Context context, int comeWhere) {
        Intent intent = new Intent(context, AddressListActivity.class);
        intent.putExtra("comeWhere", comeWhere);
        context.startActivity(intent);
    }

    @Override
    protected String initActionBarTitle() {
        return "地址管理";
    }

    @Override
    protected boolean isVisitJava() {
        return false;
    }

    @Override
    protected void getIntentData(Intent intent) {
        // A missing extra defaults to CW_ADDRESS. Only CW_SELECT_ADDRESS turns row taps into address selection.
        comeWhere = intent.getIntExtra("comeWhere", FusionType.ComeWhere.CW_ADDRESS);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.common_refresh_view_gray;
    }

    @Override
    protected void initAdapter() {
        // Child-button clicks come to onItemChildClick. Row clicks go to onItemClick, which
        // overrides a base method.
        mAdapter = new AddressAdapter();
        mAdapter.setOnItemChildClickListener(this);
    }

    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
        delP = new AddressPresenter(mActivity, this);
        actionBar.setVisibility(View.VISIBLE);
        actionBar.setRightText("新增地址");
        actionBar.getRightTxt().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CW_ADD_ADDRESS opens the detail screen in new-address mode with no address passed.
                AddressDetailActivity.forward(mActivity, FusionType.ComeWhere.CW_ADD_ADDRESS, null);
            }
        });
    }

    @Override
    protected int setActionBarBackground() {
        actionBar.setLeftRes(R.drawable.ic_white_back);
        actionBar.getCenter_txt().setTextColor(ContextCompat.getColor(mActivity,
                R.color.white));
        return R.color.redLnj;
    }

    @Override
    protected SuperRecyclerViewUtils.CallBack initCallBack() {
        return new SuperRecyclerViewUtils.CallBack() {
                @Override
                public HashMap initRequestInfo(int page) {
                    // Each page request starts from the shared request map for user/getMyAddress,
                    // created with the true flag, and adds the page number passed in by the
                    // recycler utility.
                    HashMap hashMap = BaseRequestInfo.getInstance(mActivity).getRequestInfo
                               ("user/getMyAddress", true);
                    hashMap.put("page", page);
                    return hashMap;
                }

                @Override
                public Class onConvertClass() {
                    return AddressListBean.class;
                }

                @Override
                public boolean isPaging() {
                    return true;
                }
            };

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (comeWhere == FusionType.ComeWhere.CW_SELECT_ADDRESS) {
            // getItem returns the row's AddressInfo. Posting it hands the choice to whatever
            // subscribed to AddressInfo events before this screen finishes.
            AddressInfo address = (AddressInfo) adapter.getItem(position);
            EventBus.getDefault().post(address);
            finish();
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int
            position) {
        selectInfo = (AddressInfo) adapter.getItem(position);
        // curPos is saved on the adapter so that delAddressSuccess later removes this same row.
        mAdapter.setCurPos(position);
        switch (view.getId()) {
            case R.id.tv_edit:
                AddressDetailActivity.forward(mActivity, FusionType.ComeWhere.CW_EDIT_ADDRESS, selectInfo);
                break;

            case R.id.tv_del:
                showTwoBtnDialog("是否删除此地址？", "取消", "删除"
                        , new QuickActivity.IDialogListener() {
                            @Override
                            public void rightClick() {
                                // Only the right button deletes. The left one just closes the
                                // dialog and keeps the address.
                                delP.delAddress();
                            }

                            @Override
                            public void leftClick() {
                                dismissQuickDialog();
                            }
                        });
                break;
        }

    }

    @Override
    public void onEventMainThread(String eb) {
        super.onEventMainThread(eb);
        // Other event strings go only to the base handler. This one reruns recyclerViewUtils.call
        // to reload the list.
        if (eb.equals("refresh_address_list"))
            recyclerViewUtils.call();
    }

    @Override
    public void delAddressSuccess() {
        // Removes the row at the position saved in onItemChildClick instead of reloading the whole
        // list.
        recyclerViewUtils.removeItem(mAdapter.curPos);
    }

    @Override
    public int getAddressID() {
        // Reads address_id from the row last tapped through a child button.
        return selectInfo.address_id;
    }
}
