package com.zenvomex.corelib.view.freedom.smartrefresh;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 下拉刷新、上拉加载
 */
public class SmartRefreshLayout extends com.scwang.smart.refresh.layout.SmartRefreshLayout {
    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
