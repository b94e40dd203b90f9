/*
 * Shows a wrap-content popup that lists a lesson's playback entries. Choosing a row tells the
 * IndexActivity which entry was picked and then closes the popup.
 */
package com.zenvomex.classtable.content;

import android.graphics.drawable.ColorDrawable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvomex.classtable.R;
import com.zenvomex.classtable.bean.LessonInfo;

public class MultiPlaybackPopup extends PopupWindow {
    @BindView(R.id.rv_data)
    RecyclerView rv_data;

    public MultiPlaybackPopup(IndexActivity context, LessonInfo lessonInfo) {
        // Inflating against a throwaway LinearLayout with attachToRoot false keeps the root's
        // layout params without adding the view anywhere.
        View view = LayoutInflater.from(context).inflate(R.layout.popup_multi_pb, new LinearLayout(context),false);
        // This must run before rv_data is used below, because the field stays null until binding
        // fills it.
        ButterKnife.bind(this, view);
        setContentView(view);
        setTouchable(true);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(false);
        setFocusable(true);
        MultiPlaybackAdapter adapter = new MultiPlaybackAdapter(context, lessonInfo.getPlaybackUrlList());
        rv_data.setAdapter(adapter);
        // The position indexes the same playback list given to the adapter; for example, the third
        // row passes 2. dismiss() runs after both activity calls.
        adapter.setOnItemClickListener((itemView, position) -> {
            context.onPlaybackSelected();
            context.openPlaybackAt(lessonInfo, position);
            dismiss();
        });
    }
}
