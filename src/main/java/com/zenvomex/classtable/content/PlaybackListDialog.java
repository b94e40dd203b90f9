/*
 * Shows the playback items in a list dialog. A tap on a row dismisses the dialog and then hands
 * the tapped position to the caller's listener; the close icon only dismisses.
 */
package com.zenvomex.classtable.content;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.lesson.PlaybackList;
import com.zenvomex.classtable.R;

import java.util.List;

import butterknife.ButterKnife;

/**
 * 选择回放：选中后交给 listener 并关闭
 */
public class PlaybackListDialog extends Dialog {
    ImageView iv_close;
    RecyclerView recycler;

    public PlaybackListDialog(Context context, List<PlaybackList.PlaybackItem> playbacks, MultiPlaybackAdapter.OnItemClickListener listener) {
        super(context);
        View view = View.inflate(context, R.layout.dialog_playback_list, null);
        setContentView(view);
        // Binds iv_close and recycler from the inflated view, so it must come after inflation and
        // before either field is used below.
        ButterKnife.bind(this, view);
        iv_close.setOnClickListener(v -> dismiss());
        MultiPlaybackAdapter adapter = new MultiPlaybackAdapter(context, playbacks);
        adapter.setOnItemClickListener((itemView, position) -> {
            // Dismissing first closes the dialog before the listener opens what the caller chose.
            dismiss();
            listener.onItemClick(itemView, position);
        });
        recycler.setLayoutManager(new LinearLayoutManager(context));
        recycler.setAdapter(adapter);
    }
}
