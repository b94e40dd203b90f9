/*
 * Connects a PswLoginFragment to its layout. The phone and password fields are assigned into the
 * fragment, and three views get debouncing click listeners: tv_forget calls clickForgetPsw,
 * btn_login calls login, and iv_psw_ind calls clickPswInd with the clicked view. Each call is
 * wrapped in NBSActionInstrumentation enter and exit, and each clickable view is kept so that
 * unbind can detach its listener.
 */
package com.zenvomex.login.content;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvomex.login.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class PswLoginFragment_ViewBinding implements Unbinder {
  private PswLoginFragment target;

  private View forgetView;

  private View btnLoginView;

  private View pswIndView;

  @UiThread
  public PswLoginFragment_ViewBinding(final PswLoginFragment target, View source) {
    this.target = target;

    View view;
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    target.et_psw = Utils.findRequiredViewAsType(source, R.id.et_psw, "field 'et_psw'", EditText.class);
    // None of the three clickable views is a field of the fragment; the locals below hold them
    // only for unbinding.
    view = Utils.findRequiredView(source, R.id.tv_forget, "method 'clickForgetPsw'");
    forgetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.clickForgetPsw();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'login'");
    btnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.login();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_psw_ind, "method 'clickPswInd'");
    pswIndView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // castParam hands the clicked view to clickPswInd as an ImageView, so the handler gets the
        // tapped icon directly.
        target.clickPswInd(Utils.castParam(v, "doClick", 0, "clickPswInd", 0, ImageView.class));
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PswLoginFragment target = this.target;
    // target is cleared first, so a second unbind throws. Then both fields are nulled and all
    // three listeners are removed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_phone = null;
    target.et_psw = null;

    forgetView.setOnClickListener(null);
    forgetView = null;
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    pswIndView.setOnClickListener(null);
    pswIndView = null;
  }
}
