/*
 * Binds NotStartCoursesListActivity to its layout by storing the SmartRefreshLayout and the
 * RecyclerView on the activity. unbind() nulls both and may be called once per binding; a second
 * call throws IllegalStateException.
 */
package com.zenvomex.classtable.content;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvomex.classtable.R;
import com.zenvomex.corelib.view.freedom.smartrefresh.SmartRefreshLayout;

public class NotStartCoursesListActivity_ViewBinding implements Unbinder {
  private NotStartCoursesListActivity target;

  @UiThread
  public NotStartCoursesListActivity_ViewBinding(NotStartCoursesListActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, when its id is missing or its view has another type,
    // so a layout missing either view aborts binding.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.rv_data = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rv_data'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotStartCoursesListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.rv_data = null;
  }
}
