/*
 * Binds a ChooseChildDialog to its layout. The card list RecyclerView is stored on the dialog, and
 * the logout button and close icon get click listeners that call logout() and closeDialog(). The
 * two button views are kept here only so unbind() can detach their listeners. unbind() must follow
 * the constructor and may run once.
 */
package com.zenvomex.classtable.content;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvomex.classtable.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class ChooseChildDialog_ViewBinding implements Unbinder {
  private ChooseChildDialog target;

  private View logoutView;

  private View closeView;

  @UiThread
  public ChooseChildDialog_ViewBinding(ChooseChildDialog target, View source) {
    this.target = target;

    View view;
    target.rv_cards = Utils.findRequiredViewAsType(source, R.id.rv_cards, "field 'rv_cards'", RecyclerView.class);
    // The local view is reused for each click target. Each must exist in the layout, or an
    // IllegalStateException names the missing method binding.
    view = Utils.findRequiredView(source, R.id.btn_logout, "method 'logout'");
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.logout();
	NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'closeDialog'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.closeDialog();
	NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseChildDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a second unbind() fail at the check above instead of
    // touching views already released.
    this.target = null;

    target.rv_cards = null;

    logoutView.setOnClickListener(null);
    logoutView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
