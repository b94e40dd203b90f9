/*
 * Binds PlaybackListDialog to its layout by storing the close ImageView and the list RecyclerView.
 * No listener is attached here; only the two fields are set, and unbind() later nulls them.
 */
package com.zenvomex.classtable.content;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvomex.classtable.R;

public class PlaybackListDialog_ViewBinding implements Unbinder {
  private PlaybackListDialog target;

  @UiThread
  public PlaybackListDialog_ViewBinding(PlaybackListDialog target, View source) {
    this.target = target;

    target.iv_close = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'iv_close'", ImageView.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlaybackListDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any repeat unbind() hit the check above and throw.
    this.target = null;

    target.iv_close = null;
    target.recycler = null;
  }
}
