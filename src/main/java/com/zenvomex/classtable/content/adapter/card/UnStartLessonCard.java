/*
 * Shows how many lessons have not started yet and, when tapped, opens NotStartCoursesListActivity.
 */
package com.zenvomex.classtable.content.adapter.card;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zenvomex.classtable.R;
import com.zenvomex.classtable.content.NotStartCoursesListActivity;
import com.zenvomex.corelib.view.freedom.freedom.Card;

/**
 * 未开课程数，点击打开未开课程列表
 */
public class UnStartLessonCard extends Card {
    private final int count;

    public UnStartLessonCard(int count) {
        this.count = count;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_card;
    }

    /**
     * With count 3 the content reads "还有 3 节课未开始"; the number is printed as given, including 0.
     */
    @Override
    public void bind(View itemView) {
        ((TextView) itemView.findViewById(R.id.tv_card_title)).setText("未开课程");
        ((TextView) itemView.findViewById(R.id.tv_card_content)).setText("还有 " + count + " 节课未开始");
        ((TextView) itemView.findViewById(R.id.tv_card_action)).setText("查看");
    }

    @Override
    public boolean onClick(View itemView) {
        // No extras are passed, because that list fetches its pages for UserManager's student id
        // by itself.
        itemView.getContext().startActivity(new Intent(itemView.getContext(), NotStartCoursesListActivity.class));
        return true;
    }
}
