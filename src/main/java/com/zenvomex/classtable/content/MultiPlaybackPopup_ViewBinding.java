/*
 * Binds MultiPlaybackPopup's rv_data RecyclerView from the inflated popup view and clears it in
 * unbind(), which throws if called a second time.
 */
package com.zenvomex.classtable.content;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvomex.classtable.R;

public class MultiPlaybackPopup_ViewBinding implements Unbinder {
  private MultiPlaybackPopup target;

  @UiThread
  public MultiPlaybackPopup_ViewBinding(MultiPlaybackPopup target, View source) {
    this.target = target;

    // Fails with IllegalStateException if rv_data is absent from the layout or is not a
    // RecyclerView.
    target.rv_data = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rv_data'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MultiPlaybackPopup target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_data = null;
  }
}
