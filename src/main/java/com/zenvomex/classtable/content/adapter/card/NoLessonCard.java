/*
 * Fills the shared card layout with an empty-state message whose wording depends on the today
 * flag: true means no lessons today, false means no upcoming lessons.
 */
package com.zenvomex.classtable.content.adapter.card;

import android.view.View;
import android.widget.TextView;

import com.zenvomex.classtable.R;
import com.zenvomex.corelib.view.freedom.freedom.Card;

/**
 * today：今天没有课；否则没有未开的课程
 */
public class NoLessonCard extends Card {
    private final boolean today;

    public NoLessonCard(boolean today) {
        this.today = today;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_card;
    }

    @Override
    public void bind(View itemView) {
        ((TextView) itemView.findViewById(R.id.tv_card_title)).setText(today ? "今天没有课哦" : "暂无课程");
        ((TextView) itemView.findViewById(R.id.tv_card_content)).setText(today ? "休息一下吧" : "还没有要上的课程");
        ((TextView) itemView.findViewById(R.id.tv_card_action)).setText("");
    }
}
