/*
 * Binds one lesson to the shared card layout: the name as the title, the time and teacher on two
 * lines, and an action label chosen from buttonType.
 */
package com.zenvomex.classtable.content.adapter.card;

import android.view.View;
import android.widget.TextView;

import com.zenvomex.classtable.R;
import com.zenvomex.classtable.bean.LessonInfo;
import com.zenvomex.corelib.view.freedom.freedom.Card;

/**
 * 今日课程：按钮按 buttonType 显示进入教室、看回放或未开始
 */
public class LessonCard extends Card {
    private final LessonInfo bean;

    public LessonCard(LessonInfo bean) {
        this.bean = bean;
    }

    public LessonInfo getBean() {
        return bean;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_card;
    }

    @Override
    public void bind(View itemView) {
        ((TextView) itemView.findViewById(R.id.tv_card_title)).setText(bean.getLessonName());
        ((TextView) itemView.findViewById(R.id.tv_card_content)).setText(bean.getLessonTime() + "\n" + bean.getTeaName());
        // buttonType 2 gives the enter-classroom label and 3 gives the playback label; any other
        // value, such as 0 or 1, shows not started.
        String action = bean.getButtonType() == 2 ? "进入教室" : bean.getButtonType() == 3 ? "看回放" : "未开始";
        ((TextView) itemView.findViewById(R.id.tv_card_action)).setText(action);
    }
}
