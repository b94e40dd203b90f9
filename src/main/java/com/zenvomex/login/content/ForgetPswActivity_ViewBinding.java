/*
 * Connects a ForgetPswActivity to its layout. fl_container is looked up and assigned into the
 * activity, and ic_goback calls goback through a debouncing listener wrapped in
 * NBSActionInstrumentation enter and exit calls.
 */
package com.zenvomex.login.content;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvomex.login.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class ForgetPswActivity_ViewBinding implements Unbinder {
  private ForgetPswActivity target;

  private View goBackView;

  @UiThread
  public ForgetPswActivity_ViewBinding(final ForgetPswActivity target, View source) {
    this.target = target;

    View view;
    target.fl_container = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'fl_container'", FrameLayout.class);
    // ic_goback is only clicked and never stored in the activity, so it lives in goBackView for
    // unbinding.
    view = Utils.findRequiredView(source, R.id.ic_goback, "method 'goback'");
    goBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.goback();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgetPswActivity target = this.target;
    // A repeated unbind throws because target is cleared first; after that, the field and the
    // listener are released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fl_container = null;

    goBackView.setOnClickListener(null);
    goBackView = null;
  }
}
