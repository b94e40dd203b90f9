/*
 * Connects a Forget2Fragment to its layout. Both password fields are assigned into the fragment,
 * and btn_done, kept only as a view, calls clickFinish through a debouncing listener wrapped in
 * NBSActionInstrumentation enter and exit calls.
 */
package com.zenvomex.login.content;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvomex.login.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class Forget2Fragment_ViewBinding implements Unbinder {
  private Forget2Fragment target;

  private View btnDoneView;

  @UiThread
  public Forget2Fragment_ViewBinding(final Forget2Fragment target, View source) {
    this.target = target;

    target.et_psw = Utils.findRequiredViewAsType(source, R.id.et_psw, "field 'et_psw'", EditText.class);
    target.et_psw_again = Utils.findRequiredViewAsType(source, R.id.et_psw_again, "field 'et_psw_again'", EditText.class);
    // btn_done has no field in the fragment; only the listener refers to it.
    View view = Utils.findRequiredView(source, R.id.btn_done, "method 'clickFinish'");
    btnDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.clickFinish();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Forget2Fragment target = this.target;
    // target is nulled first, so unbinding twice throws. The listener is then removed so it no
    // longer holds the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_psw = null;
    target.et_psw_again = null;

    btnDoneView.setOnClickListener(null);
    btnDoneView = null;
  }
}
