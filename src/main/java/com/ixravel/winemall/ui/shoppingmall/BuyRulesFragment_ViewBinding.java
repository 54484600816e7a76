/*
 * Binds BuyRulesFragment's rules container from the inflated layout and clears the field again on
 * unbind; the lookup throws if the layout lacks that id.
 */
package com.ixravel.winemall.ui.shoppingmall;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixravel.winemall.R;

public class BuyRulesFragment_ViewBinding implements Unbinder {
  private BuyRulesFragment target;

  @UiThread
  public BuyRulesFragment_ViewBinding(BuyRulesFragment target, View source) {
    this.target = target;

    target.tv_content_all = Utils.findRequiredViewAsType(source, R.id.tv_content_all, "field 'tv_content_all'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BuyRulesFragment target = this.target;
    // Unbinding may happen only once; a second call throws because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_content_all = null;
  }
}
