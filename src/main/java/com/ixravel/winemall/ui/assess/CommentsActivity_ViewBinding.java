/*
 * Connects the btn_submit view in a CommentsActivity layout to the activity's btn_submit() method,
 * and disconnects it again on unbind. The one-argument constructor searches the window's decor
 * view. The debouncing listener filters rapid repeat taps. unbind may run only once; a second call
 * throws IllegalStateException.
 */
package com.ixravel.winemall.ui.assess;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixravel.winemall.R;

public class CommentsActivity_ViewBinding implements Unbinder {
  private CommentsActivity target;

  private View view2131296420;

  @UiThread
  public CommentsActivity_ViewBinding(CommentsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommentsActivity_ViewBinding(final CommentsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if btn_submit is absent from the source view.
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'btn_submit'");
    view2131296420 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_submit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131296420.setOnClickListener(null);
    view2131296420 = null;
  }
}
