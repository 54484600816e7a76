/*
 * Butter Knife binding for HomeWebViewFragment. The constructor finds fb_wb in the source view and
 * stores it in target.fbWb, and fails when that view is missing or of another type. unbind clears
 * the field and the target.
 */
package com.ixravel.winemall.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixravel.winemall.R;

public class HomeWebViewFragment_ViewBinding implements Unbinder {
  private HomeWebViewFragment target;

  @UiThread
  public HomeWebViewFragment_ViewBinding(HomeWebViewFragment target, View source) {
    this.target = target;

    target.fbWb = Utils.findRequiredViewAsType(source, R.id.fb_wb, "field 'fbWb'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeWebViewFragment target = this.target;
    // A second unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fbWb = null;
  }
}
