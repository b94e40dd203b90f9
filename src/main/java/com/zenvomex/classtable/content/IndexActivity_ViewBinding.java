/*
 * Binds IndexActivity to its layout. It stores the avatar row, avatar image, name text,
 * previous-course row and text, and card list on the activity, and wires three handlers. Tapping
 * the avatar row calls clickAvatar(), tapping the previous-course row calls goPlayback(), and a
 * long press on the title calls gotoDebug(). The three listened views are held here so unbind()
 * can detach their listeners after clearing the activity's fields. A second unbind() throws.
 */
package com.zenvomex.classtable.content;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvomex.classtable.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class IndexActivity_ViewBinding implements Unbinder {
  private IndexActivity target;

  private View avatarView;

  private View previousCourseView;

  private View titleView;

  @UiThread
  public IndexActivity_ViewBinding(IndexActivity target, View source) {
    this.target = target;

    View view;
    // The avatar row is both a field and a click target. It is found once as a plain View and then
    // cast, which fails if it is not a RelativeLayout.
    view = Utils.findRequiredView(source, R.id.rl_avatar, "field 'rl_avatar' and method 'clickAvatar'");
    target.rl_avatar = Utils.castView(view, R.id.rl_avatar, "field 'rl_avatar'", RelativeLayout.class);
    avatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.clickAvatar();
	NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_previous_course, "field 'rl_previous_course' and method 'goPlayback'");
    target.rl_previous_course = Utils.castView(view, R.id.rl_previous_course, "field 'rl_previous_course'", RelativeLayout.class);
    previousCourseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.goPlayback();
	NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.tv_previous_course = Utils.findRequiredViewAsType(source, R.id.tv_previous_course, "field 'tv_previous_course'", TextView.class);
    target.rv_cards = Utils.findRequiredViewAsType(source, R.id.rv_cards, "field 'rv_cards'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_title, "method 'gotoDebug'");
    titleView = view;
    // Long clicks are not debounced. The boolean from gotoDebug() is returned unchanged, so true
    // consumes the press and false leaves it unhandled for the platform.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        NBSActionInstrumentation.onLongClickEventEnter(v, this);
        boolean handled = target.gotoDebug();
        NBSActionInstrumentation.onLongClickEventExit();
        return handled;
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    IndexActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_avatar = null;
    target.iv_avatar = null;
    target.tv_name = null;
    target.rl_previous_course = null;
    target.tv_previous_course = null;
    target.rv_cards = null;

    // The anonymous listeners capture the activity, so removing them drops the views' path back to
    // it once the fields are cleared.
    avatarView.setOnClickListener(null);
    avatarView = null;
    previousCourseView.setOnClickListener(null);
    previousCourseView = null;
    titleView.setOnLongClickListener(null);
    titleView = null;
  }
}
