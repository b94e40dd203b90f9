/*
 * Binds a CaptchaLoginFragment to its layout. The phone and captcha fields and the send button are
 * assigned into the fragment, and the send and login buttons call sendCaptcha and login through
 * debouncing click listeners bracketed by NBSActionInstrumentation calls. The clickable views are
 * kept so that unbind can detach those listeners and clear the fragment's fields.
 */
package com.zenvomex.login.content;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvomex.login.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class CaptchaLoginFragment_ViewBinding implements Unbinder {
  private CaptchaLoginFragment target;

  private View btnSendView;

  private View btnLoginView;

  @UiThread
  public CaptchaLoginFragment_ViewBinding(final CaptchaLoginFragment target, View source) {
    this.target = target;

    View view;
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    target.et_captcha = Utils.findRequiredViewAsType(source, R.id.et_captcha, "field 'et_captcha'", EditText.class);
    // One lookup serves both the btn_send field and its click handler, and the cast requires the
    // view to be a Button.
    view = Utils.findRequiredView(source, R.id.btn_send, "field 'btn_send' and method 'sendCaptcha'");
    target.btn_send = Utils.castView(view, R.id.btn_send, "field 'btn_send'", Button.class);
    btnSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.sendCaptcha();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // btn_login gets no field in the fragment, only the listener that calls login.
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
  }

  @Override
  @CallSuper
  public void unbind() {
    CaptchaLoginFragment target = this.target;
    // target is cleared before anything else, so a second unbind throws here. Removing the
    // listeners then drops the anonymous classes that hold the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_phone = null;
    target.et_captcha = null;
    target.btn_send = null;

    btnSendView.setOnClickListener(null);
    btnSendView = null;
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
  }
}
