/*
 * Binds a ChangeNicknameDialog to its inflated layout. The constructor sets the nickname EditText
 * on the dialog and routes taps on the submit button to submit(). unbind() later clears both and
 * may run only once per binding.
 */
package com.zenvomex.classtable.content;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvomex.classtable.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class ChangeNicknameDialog_ViewBinding implements Unbinder {
  private ChangeNicknameDialog target;

  private View submitView;

  @UiThread
  public ChangeNicknameDialog_ViewBinding(ChangeNicknameDialog target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException naming the field if the id is missing or the view is not an
    // EditText.
    target.et_nickname = Utils.findRequiredViewAsType(source, R.id.et_nickname, "field 'et_nickname'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'submit'");
    submitView = view;
    // The debouncing listener drops clicks that arrive before its posted re-enable runs on the
    // main thread, so a quick double tap calls submit() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.submit();
	NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeNicknameDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_nickname = null;

    submitView.setOnClickListener(null);
    submitView = null;
  }
}
