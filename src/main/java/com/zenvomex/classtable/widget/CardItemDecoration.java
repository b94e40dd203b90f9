/*
 * Spaces a row of cards: every item gets a left gap and only the last one also gets a right gap,
 * so n cards end up with n + 1 equal gaps.
 */
package com.zenvomex.classtable.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvomex.corelib.util.DensityUtils;

/**
 * 卡片之间的间距
 */
public class CardItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public CardItemDecoration(Context context) {
        // Converted from 12dp once at construction; at density 2 this is 24px.
        space = DensityUtils.dp2px(context, 12);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.left = space;
        outRect.right = parent.getChildAdapterPosition(view) == state.getItemCount() - 1 ? space : 0;
    }
}
