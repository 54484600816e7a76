/*
 * Shows a paged list of comments for one product. Each page is loaded from
 * openAPI/getGoodsComments using the product id from the launch intent, and items are converted to
 * AssessJavaBean. BaseRecyclerViewActivity drives the loading through the callback returned by
 * initCallBack, and this class returns true from isVisitJava, a flag the base class reads. The
 * class also handles address rows. Child clicks on the delete or edit buttons cast the item to
 * AddressInfo and go to AddressPresenter or AddressDetailActivity. A refresh_address_list event
 * reloads the list.
 */
package com.ixravel.winemall.ui.assess;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.framwork.base.QuickActivity;
import com.example.framwork.utils.SuperRecyclerViewUtils;
import com.ixravel.winemall.R;
import com.ixravel.winemall.common.BaseRecyclerViewActivity;
import com.ixravel.winemall.common.BaseRequestInfo;
import com.ixravel.winemall.common.FusionType;
import com.ixravel.winemall.ui.Mine.AddressDetailActivity;
import com.ixravel.winemall.ui.Mine.model.AddressInfo;
import com.ixravel.winemall.ui.Mine.presenter.AddressPresenter;
import com.ixravel.winemall.ui.assess.adapter.GoodsDetailAssessAdapter;
import com.ixravel.winemall.ui.assess.model.AssessJavaBean;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 *商品评价界面
 */
public class GoodZAssessListActivity extends BaseRecyclerViewActivity implements BaseQuickAdapter.OnItemChildClickListener, AddressPresenter.IDelAddressView {


    private int            comeWhere;
    private AddressPresenter delP;
    private AddressInfo    selectInfo;
    private String goods_id;

    /**
     * goods_id is stored as a string extra, so 42 becomes "42", and getIntentData reads it back
     * with getStringExtra.
     */
    public static void forward(Context context,int goods_id){
        Intent intent = new Intent(context,GoodZAssessListActivity.class);
        intent.putExtra("goods_id",""+goods_id);
        context.startActivity(intent);
    }

    @Override
    protected void initAdapter() {
        mAdapter = new GoodsDetailAssessAdapter();
        // Routes clicks on child views inside list rows to onItemChildClick below.
        mAdapter.setOnItemChildClickListener(this);
    }

    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
        // The presenter asks for the address id through getAddressID, so selectInfo must be set
        // before delAddress runs.
        delP    = new AddressPresenter(mActivity,this);
    }

    @Override
    protected SuperRecyclerViewUtils.CallBack initCallBack() {

        return new SuperRecyclerViewUtils.CallBack() {

            @Override
            public HashMap initRequestInfo(int page) {
                // A fresh map is built for every page, using the page number supplied by the base
                // class and the goods_id from the intent. A missing extra leaves goods_id null.
                HashMap<String, Object> requestInfo = BaseRequestInfo.getInstance(mActivity).getRequestInfo("openAPI/getGoodsComments", true);
                requestInfo.put("page", page);
                requestInfo.put("goods_id", goods_id);
                return requestInfo;
            }

            @Override
            public Class onConvertClass() {
                return AssessJavaBean.class;
            }

            @Override
            public boolean isPaging() {
                // Returning true makes SuperRecyclerViewUtils load the list page by page.
                return true;
            }
        };
    }

    @Override
    protected boolean isVisitJava() {
        return true;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // forward never sets comeWhere, so it defaults to CW_ADDRESS and this branch does not run for
        // screens opened through forward.
        if(comeWhere == FusionType.ComeWhere.CW_SELECT_ADDRESS){
            AddressInfo address = (AddressInfo) adapter.getItem(position);
            EventBus.getDefault().post(address);
            finish();
        }

    }

    @Override
    protected String initActionBarTitle() {
        return "商品评论";
    }


    @Override
    protected void getIntentData(Intent intent) {
        // Defaults to CW_ADDRESS when the extra is absent.
        comeWhere = intent.getIntExtra("comeWhere", FusionType.ComeWhere.CW_ADDRESS);
        goods_id = intent.getStringExtra("goods_id");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.common_refresh_view_gray;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The item and its position are recorded before the switch, so the dialog's delete action
        // and delAddressSuccess can find them later.
        selectInfo = (AddressInfo) adapter.getItem(position);
        mAdapter.setCurPos(position);
        switch (view.getId()){
            case R.id.tv_del:
                showTwoBtnDialog("是否删除此地址？", "取消", "删除", new QuickActivity.IDialogListener() {
                    @Override
                    public void rightClick() {
                        // Only sends the delete request; the row is removed in delAddressSuccess
                        // once the request succeeds.
                        delP.delAddress();
                    }

                    @Override
                    public void leftClick() {
                        dismissQuickDialog();
                    }
                });
                break;
            case R.id.tv_edit:
                AddressDetailActivity.forward(mActivity, FusionType.ComeWhere.CW_EDIT_ADDRESS,selectInfo);
                break;

        }
    }


    @Override
    public void onEventMainThread(String eb) {
        super.onEventMainThread(eb);
        // Any other string gets only the base handling.
        if(eb.equals("refresh_address_list")){
            recyclerViewUtils.call();
        }
    }

    @Override
    public void delAddressSuccess() {
        // Removes the row at curPos, the position saved when the delete button was tapped.
        recyclerViewUtils.removeItem(mAdapter.curPos);
    }

    @Override
    public int getAddressID() {
        // Reads selectInfo, so this is valid only after a child click has set it.
        return selectInfo.address_id;
    }
}
