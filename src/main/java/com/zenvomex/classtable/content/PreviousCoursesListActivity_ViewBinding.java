/*
 * Binds PreviousCoursesListActivity to its layout, setting its refreshLayout and rv_data fields in
 * the constructor and nulling them in unbind().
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

public class PreviousCoursesListActivity_ViewBinding implements Unbinder {
  private PreviousCoursesListActivity target;

  @UiThread
  public PreviousCoursesListActivity_ViewBinding(PreviousCoursesListActivity target, View source) {
    this.target = target;

    // Both views are required: a missing id or a view of another type throws IllegalStateException
    // naming the field.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.rv_data = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rv_data'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PreviousCoursesListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // After this, a second unbind() throws instead of clearing the fields again.
    this.target = null;

    target.refreshLayout = null;
    target.rv_data = null;
  }
}
