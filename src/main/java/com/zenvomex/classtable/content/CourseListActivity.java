/*
 * Shows the current student's lessons one page at a time in a RecyclerView, with pull-to-refresh
 * and load-more. Subclasses supply the title and the request for a given page. loadData and both
 * gestures go through loadPage, which replaces the shared lessons list on page 1, appends to it on
 * later pages, and then redraws the adapter that reads that same list. The page field keeps the
 * last page that loaded, so load-more always asks for the next one.
 */
package com.zenvomex.classtable.content;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvomex.classtable.R;
import com.zenvomex.classtable.api.ClassTableApi;
import com.zenvomex.classtable.bean.LessonInfo;
import com.zenvomex.classtable.bean.PageData;
import com.zenvomex.corelib.RooLoadBuilder;
import com.zenvomex.corelib.RooRefreshBuilder;
import com.zenvomex.corelib.RooTitleBuilder;
import com.zenvomex.corelib.net.ApiFactory;
import com.zenvomex.corelib.net.BaseResponse;
import com.zenvomex.corelib.net.request.RequestSubscriber;
import com.zenvomex.corelib.view.freedom.smartrefresh.SmartRefreshLayout;
import com.zenvomex.rcmpt.base.BaseActivity;
import com.zenvomex.rcmpt.base.UserManager;
import com.zenvomex.rcmpt.net.ResponseTransformer;
import com.missmess.messui.BuilderKit;
import com.missmess.messui.builtin.SystemUIBuilderRaw;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

/**
 * 当前孩子的课程分页列表：下拉刷新，上拉加载更多
 */
public abstract class CourseListActivity extends BaseActivity {
    /**
     * Page size that subclasses pass to their requests; the list itself never checks it and relies
     * on hasMore instead.
     */
    static final int PAGE_SIZE = 10;

    SmartRefreshLayout refreshLayout;
    RecyclerView rv_data;

    /**
     * Written by loadPage and read by the adapter, so every change to it must be followed by
     * notifyDataSetChanged.
     */
    protected final List<LessonInfo> lessons = new ArrayList<>();
    protected ClassTableApi classTableApi;
    /**
     * Last page that loaded successfully, and 0 until the first response. Only onSuccess sets it,
     * so a failed load-more leaves it unchanged and the next pull-up asks for the same page again.
     */
    private int page;

    /** 页面标题 */
    protected abstract String title();

    /** 第 page 页 */
    protected abstract Observable<BaseResponse<PageData<LessonInfo>>> request(String stuId, int page);

    /** 点击课程 */
    protected void onLessonClick(LessonInfo lesson) {
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_course_list;
    }

    @Override
    public void buildLayout(BuilderKit<RooTitleBuilder, RooLoadBuilder, RooRefreshBuilder, SystemUIBuilderRaw> kit) {
        kit.sb.enable().overlap(0).statusBarColor(0xffffffff);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Subclasses use this instance in request(), so no page may be loaded before initView has
        // run.
        classTableApi = ApiFactory.create(ClassTableApi.class);
        setTitleText(title());
        findViewById(R.id.ic_goback).setOnClickListener(v -> finish());
        rv_data.setLayoutManager(new LinearLayoutManager(this));
        rv_data.setAdapter(new LessonAdapter());
        refreshLayout.setOnRefreshListener(layout -> loadPage(1));
        // Example: after pages 1 and 2 have arrived (20 items with PAGE_SIZE 10), page is 2 and a
        // pull-up asks for page 3, while a pull-down asks for page 1 and replaces everything.
        refreshLayout.setOnLoadMoreListener(layout -> loadPage(page + 1));
    }

    @Override
    public void loadData() {
        showLoading();
        loadPage(1);
    }

    private void loadPage(final int wanted) {
        addDisposable(request(UserManager.getStuId(), wanted)
                .compose(ResponseTransformer.<PageData<LessonInfo>>create())
                .subscribeWith(new RequestSubscriber<PageData<LessonInfo>>() {
                    @Override
                    public void onSuccess(@Nullable PageData<LessonInfo> data) {
                        // Clearing only on page 1 makes a refresh replace the list, while later
                        // pages append to it.
                        if (wanted == 1) {
                            lessons.clear();
                        }
                        if (data != null && data.getList() != null) {
                            lessons.addAll(data.getList());
                        }
                        page = wanted;
                        rv_data.getAdapter().notifyDataSetChanged();
                        // A null body or a false hasMore turns off further load-more, and a page
                        // with hasMore true turns it back on.
                        refreshLayout.setNoMoreData(data == null || !data.getHasMore());
                    }

                    @Override
                    public void onFinish() {
                        hideLoading();
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }
                }));
    }

    private class LessonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lesson, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            LessonInfo lesson = lessons.get(position);
            ((TextView) holder.itemView.findViewById(R.id.tv_lesson_name)).setText(lesson.getLessonName());
            ((TextView) holder.itemView.findViewById(R.id.tv_lesson_time)).setText(lesson.getLessonTime() + "  " + lesson.getTeaName());
            ((TextView) holder.itemView.findViewById(R.id.tv_lesson_state)).setText(lesson.getButtonType() == 3 ? "看回放" : "");
            holder.itemView.setOnClickListener(v -> onLessonClick(lesson));
        }

        @Override
        public int getItemCount() {
            return lessons.size();
        }
    }
}
