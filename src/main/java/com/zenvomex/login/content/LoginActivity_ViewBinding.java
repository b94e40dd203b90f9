/*
 * Looks up the version text, the login mode ViewPager and the TabIndicator in the source view and
 * assigns them to the LoginActivity, and unbind nulls them again. No listeners are set, so
 * unbinding only clears references.
 */
package com.zenvomex.login.content;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvomex.login.R;
import com.zenvomex.rcmpt.widget.tabindicator.TabIndicator;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // Each lookup fails at bind time if the id is missing or the view is of another type.
    target.tv_version = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tv_version'", TextView.class);
    target.vp_login_mode = Utils.findRequiredViewAsType(source, R.id.vp_login_mode, "field 'vp_login_mode'", ViewPager.class);
    target.tab_main = Utils.findRequiredViewAsType(source, R.id.tab_main, "field 'tab_main'", TabIndicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // Clearing target first makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_version = null;
    target.vp_login_mode = null;
    target.tab_main = null;
  }
}
