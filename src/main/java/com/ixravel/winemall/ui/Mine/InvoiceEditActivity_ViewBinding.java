/*
 * Connects InvoiceEditActivity's annotated fields and click handler to its views. The constructor
 * looks up the six text fields and the checkbox by id, each of which must exist with the right
 * type. It also puts debouncing click listeners on the agreement text and the submit button, both
 * forwarding to onViewClicked. unbind undoes this by clearing the fields and listeners, and a
 * second call throws.
 */
package com.ixravel.winemall.ui.Mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.framwork.widget.ContainsEmojiEditText;
import com.ixravel.winemall.R;

public class InvoiceEditActivity_ViewBinding implements Unbinder {
/**
 * Set to null by unbind, which is how a repeated unbind is detected.
 */
private InvoiceEditActivity target;

/**
 * The two clickable views are kept so unbind can remove their listeners.
 */
private View tvAgreementView;
private View btnSubmitView;

@UiThread
public InvoiceEditActivity_ViewBinding(InvoiceEditActivity target){
    // With no root given, the activity window's decor view is used as the root for the id lookups.
    this(target,target.getWindow().getDecorView());
    }

@UiThread
public InvoiceEditActivity_ViewBinding(final InvoiceEditActivity target,View source){
        this.target=target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view has another type; the
        // string names the field in that error.
        target.etCompany=Utils.findRequiredViewAsType(source,R.id.et_company,"field 'etCompany'",ContainsEmojiEditText.class);
        target.etNumber=Utils.findRequiredViewAsType(source,R.id.et_number,"field 'etNumber'",ContainsEmojiEditText.class);
        target.etAddress=Utils.findRequiredViewAsType(source,R.id.et_address,"field 'etAddress'",ContainsEmojiEditText.class);
        target.etMobile=Utils.findRequiredViewAsType(source,R.id.et_mobile,"field 'etMobile'",ContainsEmojiEditText.class);
        target.etBank=Utils.findRequiredViewAsType(source,R.id.et_bank,"field 'etBank'",ContainsEmojiEditText.class);
        target.etBankAccount=Utils.findRequiredViewAsType(source,R.id.et_bank_account,"field 'etBankAccount'",ContainsEmojiEditText.class);
        target.cbAgree=Utils.findRequiredViewAsType(source,R.id.cb_agree,"field 'cbAgree'",CheckBox.class);
        view=Utils.findRequiredView(source,R.id.tv_agreement,"method 'onViewClicked'");
        tvAgreementView=view;
        // DebouncingOnClickListener filters rapid repeated clicks before calling doClick.
        view.setOnClickListener(new DebouncingOnClickListener(){
@Override
public void doClick(View clickedView){
        target.onViewClicked(clickedView);
        }
        });
        // Both listeners call the same onViewClicked, which tells the views apart by id.
        view=Utils.findRequiredView(source,R.id.btn_submit,"method 'onViewClicked'");
        btnSubmitView=view;
        view.setOnClickListener(new DebouncingOnClickListener(){
@Override
public void doClick(View clickedView){
        target.onViewClicked(clickedView);
        }
        });
        }

@Override
@CallSuper
public void unbind(){
final InvoiceEditActivity target=this.target;
        // Calling unbind a second time fails here, because target was cleared by the first call.
        if(target==null)throw new IllegalStateException("Bindings already cleared.");
        this.target=null;

        target.etCompany=null;
        target.etNumber=null;
        target.etAddress=null;
        target.etMobile=null;
        target.etBank=null;
        target.etBankAccount=null;
        target.cbAgree=null;

        // Removing the listeners drops the views' references to the listeners that call the
        // activity.
        tvAgreementView.setOnClickListener(null);
        tvAgreementView=null;
        btnSubmitView.setOnClickListener(null);
        btnSubmitView=null;
        }
        }
