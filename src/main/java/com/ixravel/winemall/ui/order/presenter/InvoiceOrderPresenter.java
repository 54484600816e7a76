/*
 * Fetches the user's saved invoices, issues an invoice, and shows a WriteInvocieView in a bottom
 * dialog. getCommonInvoice and getSpecialInvoice call the same endpoint with different type values
 * and expect a List or a single InvoiceInfo respectively. issueInvoice validates the
 * IWriteInvoiceView request before posting it. Different constructors set the view fields, so a
 * method works only on an instance built with the view it reads.
 */
package com.ixravel.winemall.ui.order.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.example.framwork.baseapp.AppManager;
import com.example.framwork.mvp.BasePresenter;
import com.example.framwork.noHttp.OnInterfaceRespListener;
import com.example.framwork.utils.DialogUtils;
import com.example.framwork.utils.JsonParseControl;
import com.ixravel.winemall.common.BaseRequestInfo;
import com.ixravel.winemall.common.FusionType;
import com.ixravel.winemall.model.requestmodel.WriteInvoiceRequest;
import com.ixravel.winemall.ui.Mine.model.InvoiceInfo;
import com.ixravel.winemall.ui.order.WriteInvocieView;

import es.dmoral.toasty.Toasty;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class InvoiceOrderPresenter extends BasePresenter{
    private IWriteInvoiceView writeInvoiceView;
    private Dialog invoiceDialog;
    private IInvoiceView invoiceView;
    public InvoiceOrderPresenter(Context context,IWriteInvoiceView writeInvoiceView) {
        super(context);
        this.writeInvoiceView = writeInvoiceView;
    }

    /**
     * The caller chooses the class and type for the base constructor. getCommonInvoice's listener
     * expects a List of InvoiceInfo and getSpecialInvoice's expects a single InvoiceInfo, so pick
     * the class to fit the fetch that will be called.
     */
    public InvoiceOrderPresenter(Context context,Class cls,int type,IInvoiceView invoiceView) {
        super(context,cls,type);
        this.invoiceView = invoiceView;
    }

    public InvoiceOrderPresenter(Context context) {
        super(context);
    }

    public interface IWriteInvoiceView{
        WriteInvoiceRequest getRequest();
    }

    public interface IInvoiceView{
        void showGeneralInvoice(List<InvoiceInfo> invoiceList);
        void showSpecialInvoice(InvoiceInfo invoiceInfo);
    }

    /**
     * Needs the four-argument constructor, since invoiceView is set nowhere else.
     */
    public void getCommonInvoice(){
        requestInfo = BaseRequestInfo.getInstance(context).getRequestInfo("user/getMyInvoice",true);
        requestInfo.put("type",FusionType.InvoiceType.TYPE_GENERAL);
        post("获取发票信息", new OnInterfaceRespListener<List<InvoiceInfo>>() {
            @Override
            public void requestSuccess(List<InvoiceInfo> invoiceList) {
                invoiceView.showGeneralInvoice(invoiceList);
            }
        });
    }

    public void getSpecialInvoice(){
        requestInfo = BaseRequestInfo.getInstance(context).getRequestInfo("user/getMyInvoice",true);
        requestInfo.put("type",FusionType.InvoiceType.TYPE_SPECIALLY);
        post("获取发票信息", new OnInterfaceRespListener<InvoiceInfo>() {
            @Override
            public void requestSuccess(InvoiceInfo invoiceInfo) {
                invoiceView.showSpecialInvoice(invoiceInfo);
            }
        });
    }

    public void issueInvoice(){
        WriteInvoiceRequest request = writeInvoiceView.getRequest();
        // Company name and taxpayer number are checked only for a general invoice issued to a
        // company. For example, a general company request with an empty invoice_head shows a toast
        // and returns before requestInfo is touched. Every other combination goes straight to the
        // server.
        if(request.invoice_type==FusionType.InvoiceType.TYPE_GENERAL&&request.type==FusionType.InvoiceType.TYPE_COMPANY){
            if(TextUtils.isEmpty(request.invoice_head)){
                Toasty.error(context,"单位名称不能为空").show();
                return;
            }
            if(TextUtils.isEmpty(request.taxpayer_number)){
                Toasty.error(context,"纳税人识别号不能为空").show();
                return;
            }
        }
        requestInfo = BaseRequestInfo.getInstance(context).getRequestInfo("order/issueInvoice",true);
        // The whole request object is flattened into the map. On success EB_CLEAR_INVOICE_ORDER is
        // posted and the current activity is finished.
        requestInfo.putAll(JsonParseControl.getMapParams(request));
        post("开票中...", new OnInterfaceRespListener() {
            @Override
            public void requestSuccess(Object bean) {
                EventBus.getDefault().post(FusionType.EBKey.EB_CLEAR_INVOICE_ORDER);
                AppManager.getAppManager().finishActivity();
            }
        });
    }

    /**
     * 显示发票选择对话框
     * */
    public void showInvoiceDialog(Activity activity){
        // The sheet and its content view are built once; later calls show the same instance again.
        if (invoiceDialog==null){
            WriteInvocieView invocieView = new WriteInvocieView(activity, new WriteInvocieView.OnFinishClickListener() {
                @Override
                public void onFinishClick() {
                    dismissInvoiceDialog();
                }
            });
            invoiceDialog = DialogUtils.getInstance().getBottomDialog(activity,invocieView.getRootView());
            // Every dismissal, whether from the finish callback or otherwise, calls dismissView on
            // the content view.
            invoiceDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    invocieView.dismissView();
                }
            });
        }
        invoiceDialog.show();
    }
    public void dismissInvoiceDialog(){
        if (invoiceDialog!=null&&invoiceDialog.isShowing()){
            invoiceDialog.dismiss();
        }
    }
}
