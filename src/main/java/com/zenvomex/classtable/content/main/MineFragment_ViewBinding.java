/*
 * Looks up MineFragment's views in a given root view and stores each one in the matching field of
 * the fragment. The constructor does every lookup at once, so the fields are usable as soon as it
 * returns. unbind drops the fragment reference first and then nulls each field. The fields are
 * assigned directly, so MineFragment must keep them non-private.
 */
package com.zenvomex.classtable.content.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvomex.classtable.R;

/**
 * Binds MineFragment's fields only. Its click handlers are set in code, so unbind() just nulls
 * fields.
 */
public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind, which uses null here as its already-cleared
   * marker.
   */
  private MineFragment target;

  /**
   * Must run on the UI thread. Every id listed must exist in source with a view of the given type;
   * the string names the field for the error reported when one does not.
   */
  @UiThread
  public MineFragment_ViewBinding(MineFragment target, View source) {
    this.target = target;

    target.space_status_bar = Utils.findRequiredViewAsType(source, R.id.space_status_bar, "field 'space_status_bar'", Space.class);
    target.iv_honeybee = Utils.findRequiredViewAsType(source, R.id.iv_honeybee, "field 'iv_honeybee'", ImageView.class);
    target.ll_nickname_root = Utils.findRequiredViewAsType(source, R.id.ll_nickname_root, "field 'll_nickname_root'", LinearLayout.class);
    target.iv_change_children = Utils.findRequiredViewAsType(source, R.id.iv_change_children, "field 'iv_change_children'", ImageView.class);
    target.tv_nickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tv_nickname'", TextView.class);
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
    target.tv_info = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tv_info'", TextView.class);
    target.rl_order = Utils.findRequiredViewAsType(source, R.id.rl_order, "field 'rl_order'", RelativeLayout.class);
    target.rl_study = Utils.findRequiredViewAsType(source, R.id.rl_study, "field 'rl_study'", RelativeLayout.class);
    target.view_line_study = Utils.findRequiredViewAsType(source, R.id.view_line_study, "field 'view_line_study'", View.class);
    target.rl_eye_protection = Utils.findRequiredViewAsType(source, R.id.rl_eye_protection, "field 'rl_eye_protection'", RelativeLayout.class);
    target.sb_eye_protection = Utils.findRequiredViewAsType(source, R.id.sb_eye_protection, "field 'sb_eye_protection'", Switch.class);
    target.rl_parent_supervise = Utils.findRequiredViewAsType(source, R.id.rl_parent_supervise, "field 'rl_parent_supervise'", RelativeLayout.class);
    target.rl_custom_service = Utils.findRequiredViewAsType(source, R.id.rl_custom_service, "field 'rl_custom_service'", RelativeLayout.class);
    target.btn_logout = Utils.findRequiredViewAsType(source, R.id.btn_logout, "field 'btn_logout'", Button.class);
    target.tv_user_protocol = Utils.findRequiredViewAsType(source, R.id.tv_user_protocol, "field 'tv_user_protocol'", TextView.class);
    target.tv_privacy_agreement = Utils.findRequiredViewAsType(source, R.id.tv_privacy_agreement, "field 'tv_privacy_agreement'", TextView.class);
  }

  /**
   * Overriding methods must call this implementation.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so that the field can be cleared before the view fields are nulled.
    MineFragment target = this.target;
    // unbind() is one-shot, and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field releases the fragment's references to the views; this list must match
    // the fields set in the constructor.
    target.space_status_bar = null;
    target.iv_honeybee = null;
    target.ll_nickname_root = null;
    target.iv_change_children = null;
    target.tv_nickname = null;
    target.iv_avatar = null;
    target.tv_info = null;
    target.rl_order = null;
    target.rl_study = null;
    target.view_line_study = null;
    target.rl_eye_protection = null;
    target.sb_eye_protection = null;
    target.rl_parent_supervise = null;
    target.rl_custom_service = null;
    target.btn_logout = null;
    target.tv_user_protocol = null;
    target.tv_privacy_agreement = null;
  }
}
