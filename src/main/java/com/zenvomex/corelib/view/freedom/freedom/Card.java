/*
 * The layout id also serves as CardAdapter's view type, and bind may receive a recycled view.
 */
package com.zenvomex.corelib.view.freedom.freedom;

import android.view.View;

/**
 * 卡片：布局和数据的绑定。onClick 返回 true 表示卡片自己处理了点击。
 */
public abstract class Card {
    public abstract int getLayoutId();

    public abstract void bind(View itemView);

    public boolean onClick(View itemView) {
        return false;
    }
}
