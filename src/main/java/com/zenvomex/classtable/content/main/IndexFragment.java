/*
 * Shows today's lessons with a state label, or else a loading, error or empty view. The fragment
 * loads nothing itself: its owner pushes data in through setLessonList, finishLoading and
 * showError. Retry and refresh ask the owner to reload by sending message 1 to the handler it
 * installed. The loading flag and the error string decide which view updateViews shows.
 */
package com.zenvomex.classtable.content.main;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvomex.classtable.R;
import com.zenvomex.classtable.model.HomeData;
import com.zenvomex.rcmpt.base.BaseFragment;
import com.missmess.messui.BuilderKit;
import com.missmess.messui.builtin.LoadViewBuilderRaw;
import com.missmess.messui.builtin.RefreshBuilderRaw;
import com.missmess.messui.builtin.SystemUIBuilderRaw;
import com.missmess.messui.builtin.TitleBuilderRaw;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * @description 我的课程：今天的课程及其状态（以课程列表的 nowTime 为准）
 */
public class IndexFragment extends BaseFragment {

    /**
     * Created once by getInstance and returned from then on.
     */
    private static IndexFragment instance;

    /**
     * Installed by the owner. While it is null, retry and refresh change the views but send no
     * reload request.
     */
    private Handler messageHandler;
    /**
     * Kept for its nowTime, which every row's state is computed against. It is non-null whenever
     * lessons is non-empty, because only setLessonList fills lessons and onDestroy clears both.
     */
    private HomeData.LessonList lessonList;
    private final List<HomeData.LessonItem> lessons = new ArrayList<>();
    private final LessonAdapter adapter = new LessonAdapter();
    /**
     * Starts true so that the first layout shows the loading view until finishLoading is called.
     */
    private boolean loading = true;
    /**
     * While non-null it hides the loading view and the list, whatever value loading has.
     */
    private String error;

    private RecyclerView rv_lessons;
    private View ll_loading;
    private View ll_error;
    private TextView tv_error;
    private TextView tv_empty;

    public static IndexFragment getInstance() {
        if (instance == null) {
            instance = new IndexFragment();
            instance.setArguments(new Bundle());
        }
        return instance;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_index;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        setPageTitle("我的课程");
        rv_lessons = rootView.findViewById(R.id.rv_lessons);
        ll_loading = rootView.findViewById(R.id.ll_loading);
        ll_error = rootView.findViewById(R.id.ll_error);
        tv_error = rootView.findViewById(R.id.tv_error);
        tv_empty = rootView.findViewById(R.id.tv_empty);
        rv_lessons.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_lessons.setAdapter(adapter);
        // 重试：让首页重新加载
        rootView.findViewById(R.id.btn_retry).setOnClickListener(v -> {
            if (messageHandler != null) {
                loading = true;
                error = null;
                updateViews();
                // Setting loading and clearing error before the reload request makes the loading
                // view replace the error view at once.
                messageHandler.sendEmptyMessage(1);
            }
        });
        // Applies any state the owner set before the views existed, since updateViews returned
        // early until now.
        updateViews();
    }

    @Override
    public void buildLayout(BuilderKit<TitleBuilderRaw, LoadViewBuilderRaw, RefreshBuilderRaw, SystemUIBuilderRaw> kit) {
    }

    /**
     * The instance is reused through getInstance(), so the lessons, the loading flag and the error
     * are reset here. The next home starts from its loading state.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        lessonList = null;
        lessons.clear();
        loading = true;
        error = null;
    }

    public void setMessageHandler(Handler messageHandler) {
        this.messageHandler = messageHandler;
    }

    /** 切换孩子后重新加载 */
    public void refresh() {
        loading = true;
        updateViews();
        // Leaves error as it is, so an error view stays visible until setLessonList or a retry
        // clears it.
        if (messageHandler != null) {
            messageHandler.sendEmptyMessage(1);
        }
    }

    public void finishLoading() {
        loading = false;
        updateViews();
    }

    public void showError(String msg) {
        error = msg == null ? "加载失败" : msg;
        updateViews();
    }

    public void setLessonList(HomeData.LessonList lessonList) {
        this.lessonList = lessonList;
        // Clears error but not loading; the list appears only after finishLoading has also run.
        error = null;
        lessons.clear();
        // A null list, a null today or a null data list leaves lessons empty, which shows the
        // empty view.
        if (lessonList != null && lessonList.getToday() != null && lessonList.getToday().getDataList() != null) {
            lessons.addAll(lessonList.getToday().getDataList());
        }
        adapter.notifyDataSetChanged();
        updateViews();
    }

    public void onTabSelected() {
        // Rebinding recomputes the state labels, but against the same nowTime, so the labels
        // change only when a new list arrives.
        adapter.notifyDataSetChanged();
    }

    /** 再次点击首页：回到列表顶部 */
    public void onTabReselected() {
        if (rv_lessons != null) {
            rv_lessons.scrollToPosition(0);
        }
    }

    private void updateViews() {
        // The views are null before initView, which applies the state set so far.
        if (rv_lessons == null) {
            return;
        }
        ll_loading.setVisibility(loading && error == null ? View.VISIBLE : View.GONE);
        ll_error.setVisibility(error != null ? View.VISIBLE : View.GONE);
        tv_error.setText(error);
        // Example: loading false, error null and no lessons shows only tv_empty; loading true with
        // an error set shows only the error view.
        boolean showList = !loading && error == null;
        rv_lessons.setVisibility(showList && !lessons.isEmpty() ? View.VISIBLE : View.GONE);
        tv_empty.setVisibility(showList && lessons.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** 课程状态：未开始 / 上课中 / 已结束 */
    static String stateOf(HomeData.LessonItem lesson, long nowTime) {
        // Times are epoch milliseconds, as the row binding uses them. For a 9:00–10:00 lesson, a
        // nowTime before 9:00 gives not started, exactly 9:00 gives in class, and exactly 10:00
        // gives ended.
        if (nowTime < lesson.getStartTime()) {
            return "未开始";
        }
        return nowTime < lesson.getEndTime() ? "上课中" : "已结束";
    }

    private class LessonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lesson, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            HomeData.LessonItem lesson = lessons.get(position);
            SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
            ((TextView) holder.itemView.findViewById(R.id.tv_lesson_name)).setText(lesson.getLessonName());
            ((TextView) holder.itemView.findViewById(R.id.tv_lesson_time)).setText(
                    format.format(new Date(lesson.getStartTime())) + "-" + format.format(new Date(lesson.getEndTime()))
                            + "  " + lesson.getTeaName());
            ((TextView) holder.itemView.findViewById(R.id.tv_lesson_state)).setText(
                    stateOf(lesson, lessonList.getNowTime()));
        }

        @Override
        public int getItemCount() {
            return lessons.size();
        }
    }
}
