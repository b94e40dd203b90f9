/*
 * Connects a Forget1Fragment to its layout. et_phone, et_captcha and btn_send are looked up in the
 * source view and written into the fragment; btn_send is wired to sendCaptcha and btn_next to
 * clickNext. Each listener debounces clicks and surrounds the fragment call with
 * NBSActionInstrumentation enter and exit.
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

public class Forget1Fragment_ViewBinding implements Unbinder {
  private Forget1Fragment target;

  private View btnSendView;

  private View btnNextView;

  @UiThread
  public Forget1Fragment_ViewBinding(final Forget1Fragment target, View source) {
    this.target = target;

    View view;
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    target.et_captcha = Utils.findRequiredViewAsType(source, R.id.et_captcha, "field 'et_captcha'", EditText.class);
    // A missing btn_send fails here with a message naming both the field and the method it serves.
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
    // btn_next is kept only as btnNextView for unbinding, since the fragment has no field for it.
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'clickNext'");
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.clickNext();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Forget1Fragment target = this.target;
    // Clearing target first makes a repeated unbind throw. Afterwards both listeners are removed,
    // so the views stop calling into the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_phone = null;
    target.et_captcha = null;
    target.btn_send = null;

    btnSendView.setOnClickListener(null);
    btnSendView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;
  }
}
