/*
 * Fills the shared card layout with a fixed load-failure title, message and retry label. It holds
 * no state, so every instance binds the same text.
 */
package com.zenvomex.classtable.content.adapter.card;

import android.view.View;
import android.widget.TextView;

import com.zenvomex.classtable.R;
import com.zenvomex.corelib.view.freedom.freedom.Card;

/**
 * 加载失败或没有数据，点击重新加载
 */
public class PlaceholderCard extends Card {
    @Override
    public int getLayoutId() {
        return R.layout.item_card;
    }

    @Override
    public void bind(View itemView) {
        ((TextView) itemView.findViewById(R.id.tv_card_title)).setText("加载失败");
        ((TextView) itemView.findViewById(R.id.tv_card_content)).setText("网络不太好");
        ((TextView) itemView.findViewById(R.id.tv_card_action)).setText("点击重试");
    }
}
