/*
 * Wraps its single XML child between a header and a footer tip, both created after inflation, and
 * drives them from touch. onInterceptTouchEvent decides whether a vertical drag belongs to this
 * layout, and onTouchEvent updates the header and calls autoRefresh or autoLoadMore on release.
 * The refreshing and loadingMore flags stop an action from starting twice, and noMoreData blocks
 * load more. The listener must call finishRefresh or finishLoadMore to clear them.
 */
package com.zenvomex.corelib.view.freedom.smartrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多：包住一个可滚动的内容视图。内容到顶后下拉、到底后上拉超过一定距离，
 * 松手即刷新或加载；刷新和加载时在顶部、底部显示提示，finishRefresh / finishLoadMore 后收起。
 */
public class SmartRefreshLayout extends LinearLayout {
    private final int touchSlop;
    private final int triggerDistance;
    private TextView header;
    private TextView footer;
    private View content;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean noMoreData;
    private float downY;
    /**
     * Set to 1 while pulling down from the top, -1 while pushing up from the bottom, and 0
     * otherwise; set in onInterceptTouchEvent and cleared on down, up and cancel.
     */
    private int dragging;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 60dp in pixels: at density 3 this is 180px, so a refresh needs a pull past 180px and
        // load more only a push past 90px.
        triggerDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The content is the first XML child, so it is read before the tips are added. The header
        // and footer exist only after inflation, so setNoMoreData and the other tip methods need
        // this to have run.
        content = getChildAt(0);
        header = tip();
        footer = tip();
        addView(header, 0);
        addView(footer);
        if (content != null) {
            // Height 0 with weight 1 lets the content fill whatever space the visible tips leave.
            content.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        }
    }

    private TextView tip() {
        TextView tip = new TextView(getContext());
        tip.setGravity(Gravity.CENTER);
        tip.setPadding(0, triggerDistance / 4, 0, triggerDistance / 4);
        tip.setTextColor(0xff999999);
        tip.setVisibility(GONE);
        return tip;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /** 没有更多数据时不再上拉加载 */
    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        footer.setText("没有更多了");
        footer.setVisibility(noMoreData ? VISIBLE : GONE);
    }

    /**
     * Ignored while a refresh is running or when there is no listener; refreshing stays true until
     * finishRefresh is called.
     */
    public void autoRefresh() {
        if (refreshing || refreshListener == null) {
            return;
        }
        refreshing = true;
        header.setText("正在刷新...");
        header.setVisibility(VISIBLE);
        refreshListener.onRefresh(this);
    }

    public void autoLoadMore() {
        if (loadingMore || noMoreData || loadMoreListener == null) {
            return;
        }
        loadingMore = true;
        footer.setText("正在加载...");
        footer.setVisibility(VISIBLE);
        loadMoreListener.onLoadMore(this);
    }

    public void finishRefresh() {
        refreshing = false;
        header.setVisibility(GONE);
    }

    public void finishLoadMore() {
        loadingMore = false;
        footer.setVisibility(noMoreData ? VISIBLE : GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && content != null) {
            float dy = ev.getY() - downY;
            // When canScrollVertically(-1) is false the content is at its top; the pull must also
            // pass the touch slop before it counts.
            if (dy > touchSlop && !content.canScrollVertically(-1)) {
                dragging = 1;
            } else if (dy < -touchSlop && !content.canScrollVertically(1) && !noMoreData) {
                dragging = -1;
            }
        }
        // Returning true takes the rest of the gesture away from the content.
        return dragging != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && dragging == 1 && !refreshing) {
            header.setText(dy > triggerDistance ? "释放立即刷新" : "下拉刷新");
            header.setVisibility(VISIBLE);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            if (dragging == 1 && !refreshing) {
                header.setVisibility(GONE);
                // Only a real release past the threshold refreshes; a cancel just hides the
                // header.
                if (dy > triggerDistance && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    autoRefresh();
                }
            } else if (dragging == -1 && -dy > triggerDistance / 2f && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                autoLoadMore();
            }
            dragging = 0;
        }
        // Claiming DOWN keeps the later MOVE and UP events coming here when no child took the
        // touch.
        return dragging != 0 || ev.getActionMasked() == MotionEvent.ACTION_DOWN;
    }

    public interface OnRefreshListener {
        void onRefresh(SmartRefreshLayout layout);
    }

    public interface OnLoadMoreListener {
        void onLoadMore(SmartRefreshLayout layout);
    }
}
