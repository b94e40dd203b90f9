/*
 * Runs the home screen of the class timetable: each time it starts, it fetches the index data for
 * the logged-in user and the chosen student, shows the avatar and name, and fills a horizontal
 * snapping list of cards. A successful load yields cards for today's lessons (or a no-lesson
 * card), an optional report card, and an unstarted-lesson card (or a second no-lesson card); a
 * failed or empty load yields one placeholder card that retries on click. A lesson card click is
 * routed by button type and AI flag to one of three paths: joining a live room after a permission
 * request and a room-info fetch, opening a playback room, or an AI replay that first fetches seek
 * times. Lesson, timing and identity values are handed to the room screens through static holders
 * such as LessonStat, WBSession, TKRoomUtil and UserManager, and room results come back through
 * the listener callbacks registered on resume. It also shows a rename popup at most once per local
 * day when the student name is all digits.
 */
package com.zenvomex.classtable.content;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.zenvomex.classtable.R;
import com.zenvomex.classtable.api.ClassTableApi;
import com.zenvomex.classtable.bean.IndexData;
import com.zenvomex.classtable.bean.LessonInfo;
import com.zenvomex.classtable.bean.RoomInfo;
import com.zenvomex.classtable.bean.SeekTimeInfo;
import com.zenvomex.classtable.content.adapter.card.LessonCard;
import com.zenvomex.classtable.content.adapter.card.NoLessonCard;
import com.zenvomex.classtable.content.adapter.card.PlaceholderCard;
import com.zenvomex.classtable.content.adapter.card.ReportCard;
import com.zenvomex.classtable.content.adapter.card.UnStartLessonCard;
import com.zenvomex.classtable.widget.CardItemDecoration;
import com.zenvomex.corelib.RooLoadBuilder;
import com.zenvomex.corelib.RooRefreshBuilder;
import com.zenvomex.corelib.RooTitleBuilder;
import com.zenvomex.corelib.net.ApiFactory;
import com.zenvomex.corelib.net.request.RequestSubscriber;
import com.zenvomex.corelib.util.DensityUtils;
import com.zenvomex.corelib.util.EmptyUtils;
import com.zenvomex.corelib.util.NetworkUtils;
import com.zenvomex.corelib.util.ToastUtils;
import com.zenvomex.corelib.view.TipDialog;
import com.zenvomex.corelib.view.freedom.freedom.Card;
import com.zenvomex.corelib.view.freedom.freedom.CardAdapter;
import com.zenvomex.corelib.view.freedom.freedom.CardClickListener;
import com.zenvomex.corelib.view.freedom.freedom.ViewHolders;
import com.zenvomex.rcmpt.AppConfig;
import com.zenvomex.rcmpt.base.BaseActivity;
import com.zenvomex.rcmpt.base.LogParams;
import com.zenvomex.rcmpt.base.UserManager;
import com.zenvomex.rcmpt.net.ResponseTransformer;
import com.zenvomex.rcmpt.stat.LessonStat;
import com.zenvomex.rcmpt.track.Tracker;
import com.bumptech.glide.Glide;
import com.talmeno.manage.WBSession;
import com.talmeno.utils.TKRoomUtil;
import com.zalnotra.listener.JoinRoomListener;
import com.zalnotra.listener.RoomNotificationListener;
import com.zalnotra.room.KickReason;
import com.zalnotra.room.RoomClient;
import com.zalnotra.tools.ClassroomCleaner;
import com.zalnotra.tools.CurrentLesson;
import com.missmess.messui.BuilderKit;
import com.missmess.messui.builtin.SystemUIBuilderRaw;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.com.google.gson.JsonSyntaxException;
import com.yanzhenjie.permission.AndPermission;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 首页
 */
@Route(path = "/course/index")
@NBSInstrumented
public class IndexActivity extends BaseActivity implements CardClickListener, JoinRoomListener, RoomNotificationListener {

    /**
     * ButterKnife fills these view fields when the activity is bound, so they stay null until that
     * binding has run.
     */
    @BindView(R.id.rv_cards)
    RecyclerView rv_cards;

    @BindView(R.id.rl_previous_course)
    RelativeLayout rl_previous_course;

    @BindView(R.id.iv_avatar)
    ImageView iv_avatar;

    @BindView(R.id.rl_avatar)
    RelativeLayout rl_avatar;

    @BindView(R.id.tv_name)
    TextView tv_name;

    @BindView(R.id.tv_previous_course)
    TextView tv_previous_course;

    /**
     * Serves both as the SharedPreferences file name and as the key inside it; the stored value is
     * the last yyyy-MM-dd date on which the rename hint was shown.
     */
    private final String hintPrefName = "hint_data";

    /**
     * Created once by buildCards and then cleared and refilled in place, so the adapter built in
     * refreshCards keeps pointing at the same list; onCardClick indexes into it by adapter
     * position.
     */
    List<Card> cards;
    /**
     * Built lazily on the first refreshCards call that has a list; later calls only notify it of
     * changes.
     */
    private CardAdapter cardAdapter;
    private ClassTableApi classTableApi;
    /**
     * Holds the last successful response and is null until then; reportUserInfo, reportClassBegin,
     * checkRename and clickAvatar all read it.
     */
    private IndexData indexData;
    /**
     * Null at first, so the first index request sends no student id; after that it is set from the
     * response or from a child picked in the avatar dialog, and it is sent with both the index and
     * room-info requests.
     */
    private String stuId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The NBS calls are paired begin/end tracing markers that wrap each lifecycle method
        // around its super call.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setPageTitle("首页");
        // Equalizes the name and previous-course label widths once the first layout pass is done,
        // using whatever text the layout gave them.
        adjustNameWidth();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        // Re-registers this activity as the join and notification listener on every resume, so
        // room results arrive here again after the user comes back from another screen.
        RoomClient.getInstance().setCallback(this, this);
        LessonStat.classState = 0;
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        // Loading in onStart means the cards are fetched again every time the screen returns to
        // the foreground, for example after leaving a room.
        loadData();
        ClassroomCleaner.getInstance().clear();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // loadData, first called from onStart, needs this API instance, so this setup must run
        // before the activity starts.
        classTableApi = ApiFactory.create(ClassTableApi.class);
    }

    /**
     * If cards is still null nothing happens. The first call with a list sets up a horizontal
     * layout, a PagerSnapHelper so each fling settles on one card, and the card decoration; later
     * calls just redraw everything, because buildCards changes the same list in place.
     */
    private void refreshCards() {
        if (cards == null) {
            return;
        }

        if (cardAdapter == null) {
            cardAdapter = new CardAdapter(IndexActivity.this, cards);
            rv_cards.setLayoutManager(new LinearLayoutManager(IndexActivity.this, LinearLayoutManager.HORIZONTAL, false));
            rv_cards.setItemAnimator(new DefaultItemAnimator());
            rv_cards.setAdapter(cardAdapter);
            PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
            pagerSnapHelper.attachToRecyclerView(rv_cards);
            rv_cards.addItemDecoration(new CardItemDecoration(this));
        } else {
            cardAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_index;
    }

    @Override
    public void buildLayout(BuilderKit<RooTitleBuilder, RooLoadBuilder, RooRefreshBuilder, SystemUIBuilderRaw> kit) {
        // Enables the status bar with no overlap offset and colour 0, which is fully transparent
        // ARGB.
        kit.sb.enable().overlap(0).statusBarColor(0);
    }

    @Override
    public void loadData() {
        // The spinner shown here is hidden in onFinish. A null body and a failure both end in
        // buildCards(null), which leaves only the placeholder card whose click calls loadData
        // again.
        showLoading();
        addDisposable(classTableApi.getIndexData(UserManager.getUserId(), stuId)
                .compose(ResponseTransformer.create())
                .subscribeWith(new RequestSubscriber<IndexData>() {
                    @Override
                    public void onSuccess(@Nullable IndexData data) {
                        if (data != null) {
                            bindIndexData(data);
                        } else {
                            buildCards(null);
                        }
                    }

                    @Override
                    public void onFailure(String errno, String errmsg) {
                        super.onFailure(errno, errmsg);
                        buildCards(null);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideLoading();
                    }
                }));
    }

    /**
     * Keeps the response in the fields first, because buildCards, checkRename and reportUserInfo
     * below depend on indexData and stuId being current.
     */
    private void bindIndexData(IndexData data) {
        if (data == null) {
            buildCards(null);
            return;
        }
        stuId = data.getStuId();
        indexData = data;

        // The student's avatar is preferred and the user's avatar is the fallback; if both are
        // empty no load is started, so the image view keeps whatever it showed before.
        String avatarUrl = null;
        if (!data.getStuAvatar().isEmpty()) {
            avatarUrl = data.getStuAvatar();
        } else if (!data.getUserAvatar().isEmpty()) {
            avatarUrl = data.getUserAvatar();
        }
        if (avatarUrl != null) {
            // Catching here stops an exception thrown by Glide, such as one for an activity that
            // is already destroyed, from blocking the rest of the binding.
            try {
                Glide.with(this).load(avatarUrl).into(iv_avatar);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        setStudentName(data.getStuName());

        buildCards(data);
        // UserManager gets the student id and name and the user name only after the cards are
        // built; other screens read these shared values.
        UserManager.setStuId(data.getStuId());
        UserManager.setStuName(data.getStuName());
        UserManager.setUserName(data.getUserName());

        // 开始签到数据上报
        if (getIntent().getStringExtra("login_mode") != null) {
            // Runs only when the launching intent carries login_mode. Null lists count as zero, so
            // 2 children and no lesson list send children_number 2 and Numberlessons_today 0.
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("Login_mode", getIntent().getStringExtra("login_mode"));
                jsonObject.put("children_number", data.getStuList() != null ? data.getStuList().size() : 0);
                jsonObject.put("Numberlessons_today", data.getTodayLessonList() != null ? data.getTodayLessonList().size() : 0);
                Tracker.trackJson("ClassSignin", jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // checkRename must run after indexData is assigned above, because it reads the name from
        // that field.
        checkRename();
        reportUserInfo();
    }

    private void reportUserInfo() {
        // LinkedHashMap keeps insertion order, so the serialized JSON lists its keys in the order
        // they are added here.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("platform", "AndroidApp");
        params.put("app_name", "学生端");

        String networkType = NetworkUtils.getNetworkType(this);
        String strNetworkType = "";
        // Matches by substring in this order; for example a type containing "4g" becomes "4G", and
        // any type that matches none of the four leaves the string empty so networkType is left
        // out.
        if (networkType.contains("wifi")) {
            strNetworkType = "wifi";
        } else if (networkType.contains("2g")) {
            strNetworkType = "2G";
        } else if (networkType.contains("3g")) {
            strNetworkType = "3G";
        } else if (networkType.contains("4g")) {
            strNetworkType = "4G";
        }

        if (!EmptyUtils.isEmpty(strNetworkType)) {
            params.put("networkType", strNetworkType);
        }

        params.put("StuID", indexData.getStuId());
        params.put("StuName", indexData.getStuName());

        // Gives a string such as
        // {"platform":"AndroidApp","app_name":"学生端","networkType":"4G","StuID":...,"StuName":...}
        // to LogParams as the user info.
        LogParams.getInstance().setUserInfo(JSON.toJSONString(params));
    }

    /**
     * The parameter hides the field of the same name. For example, 2 lessons today, a report and
     * an unstarted count of 0 give [Lesson, Lesson, Report, NoLesson(false)].
     */
    private void buildCards(IndexData indexData) {
        if (cards == null) {
            cards = new ArrayList<>();
        } else {
            cards.clear();
        }

        if (indexData == null) {
            cards.add(new PlaceholderCard());
            refreshCards();
            return;
        }

        // 添加当日上课卡片
        addLessonCards(indexData.getTodayLessonList());

        // 添加报告卡片
        addReportCard(indexData.getReportBaseUrl(), indexData.getReportNotReadInfo());

        // 添加未开课程卡片
        addUnStartCard(indexData.getUnStartLesson());

        refreshCards();
    }

    private void addLessonCards(List<LessonInfo> lessonInfos) {
        // A null or empty list gives one NoLessonCard with flag true; addUnStartCard uses flag
        // false, so the flag tells the two no-lesson slots apart.
        if (EmptyUtils.isEmptyList(lessonInfos)) {
            cards.add(new NoLessonCard(true));

        } else {
            for (LessonInfo info : lessonInfos) {
                cards.add(new LessonCard(info));
            }
        }
    }

    private void addReportCard(String reportBaseUrl, IndexData.ReportInfo reportInfo) {
        // The report card appears only when report info exists; the base URL is passed through
        // unchanged and may itself be null.
        if (reportInfo == null) {
            return;
        }
        cards.add(new ReportCard(reportBaseUrl, reportInfo));
    }

    private void addUnStartCard(int count) {
        // A count of 0 or less gives the no-lesson card with flag false instead of a count card.
        if (count > 0) {
            cards.add(new UnStartLessonCard(count));
        } else {
            cards.add(new NoLessonCard(false));
        }
    }

    @Override
    public void onCardClick(View v, int position, ViewHolders.CardHolder holder) {
        // Position comes from the adapter over this same list. Only lesson and placeholder cards
        // react in this method; other card types do nothing.
        Card card = cards.get(position);

        if (card instanceof LessonCard) {
            LessonInfo bean = ((LessonCard) card).getBean();
            handleLessonClick(bean, v);
            return;
        }
        if (card instanceof PlaceholderCard) {
            // A placeholder exists only after a failed or empty load, so clicking it simply
            // retries the request.
            loadData();
            return;
        }

    }

    private void handleLessonClick(LessonInfo bean, View anchor) {
        if (bean == null) {
            showMessage("数据异常\n请稍后再试");
            return;
        }
        // 2：上课，3：回放，其他不处理
        switch (bean.getButtonType()) {
            case 2:
                // AI 直播
                if (bean.getIsAi() == 1) {
                    playAiLesson(bean);
                } else {
                    joinLesson(bean);
                }
                break;
            case 3:
                // AI 回放
                if (bean.getIsAi() == 1) {
                    ToastUtils.show(this, "当前课暂无回放\n有问题请咨询您的班主任");
                } else {
                    playbackLesson(bean, anchor);
                }
                break;
        }
    }

    private void playbackLesson(LessonInfo bean, View anchor) {
        // 当 playbackUrlList 回放地址为空时
        if (EmptyUtils.isEmptyList(bean.getPlaybackUrlList())) {
            // 提示回放正在生成
            ToastUtils.show(this, "回放正在生成，请稍后……");

        } else if (bean.getPlaybackUrlList().size() > 1) {
            // 当回放地址大于1时
            int posX = anchor.getWidth();
            // Offsets the popup left by half the anchor width and up by 15dp, with
            // centre-horizontal gravity; for a 300px anchor the x offset is -150px.
            new MultiPlaybackPopup(this, bean)
                    .showAsDropDown(anchor,
                            -posX / 2,
                            -DensityUtils.dp2px(this, 15),
                            Gravity.CENTER_HORIZONTAL);

        } else if (bean.getPlaybackUrlList().size() == 1) {
            // 当回放地址为1时
            // 打开默认回放
            showLoading();
            openPlayback(bean);
        }
    }


    private void joinLesson(LessonInfo bean) {
        if (bean == null) {
            showMessage("数据异常\n请稍后再试");
            return;
        }
        // The live statistics are stored before the permission request, which finishes
        // asynchronously, so they are in place by the time the room opens.
        LessonStat.liveTeacherName = bean.getTeaName();
        LessonStat.liveTeacherId = bean.getTeaId();
        LessonStat.liveLessonId = bean.getLessonId();
        LessonStat.liveRoomId = bean.getRoomId();
        LessonStat.liveGrade = bean.getGrade();

        requestCameraThenJoin(bean.getLessonId());

        // 班级开课数据上报
        reportClassBegin(bean, false);
    }

    private void playAiLesson(LessonInfo bean) {
        // 等待 AI 直播、回放
        // 没有绑定
        if (bean.getIsAiBind() != 1) {
            new TipDialog(IndexActivity.this,
                    "",
                    "该节课还在准备中，过程中出现一点小问题，请让爸爸妈妈联系下班主任吧")
                    .show();
            return;
        }

        // Only the first AI playback entry is used; the lesson id is parsed as an int for the
        // seek-time request.
        if (bean.getAiInfo() != null && !EmptyUtils.isEmptyList(bean.getAiInfo().getPlaybackUrlList())) {
            try {
                LessonInfo.AiPlaybackInfo aiPlaybackInfo = bean.getAiInfo().getPlaybackUrlList().get(0);

                fetchPlaybackAndJoin(bean.getAiInfo().getSerial(),
                        aiPlaybackInfo.getRecordPath(),
                        aiPlaybackInfo.getPlaybackUrl(),
                        bean.getAiInfo().getStuId(),
                        bean.getAiInfo().getNickName(),
                        Integer.parseInt(bean.getLessonId()),
                        aiPlaybackInfo.getDuration());

            } catch (JsonSyntaxException e) {
                ToastUtils.show(this, "数据异常，请稍后再试");
            }
            // The statistics are set whether or not the fetch call above threw, and before its
            // asynchronous response comes back.
            LessonStat.liveTeacherName = bean.getTeaName();
            LessonStat.liveTeacherId = bean.getTeaId();
            LessonStat.liveLessonId = bean.getLessonId();
            LessonStat.liveRoomId = bean.getRoomId();
            LessonStat.liveGrade = bean.getGrade();

            reportClassBegin(bean, false);

        } else {
            // 提示
            new TipDialog(IndexActivity.this,
                    "",
                    "当前课暂无回放，有问题请咨询您的班主任")
                    .show();
        }
    }

    /**
     * 多路回放中选中了一路
     */
    public void onPlaybackSelected() {
        // Only shows the spinner; the room join that follows is responsible for hiding it again.
        showLoading();
    }

    private void openPlayback(LessonInfo bean) {
        // Opens the first recorded route.
        openPlaybackAt(bean, 0);
    }

    public void openPlaybackAt(LessonInfo bean, int index) {
        if (bean == null) {
            showMessage("数据异常\n请稍后再试");
            return;
        }

        // Statistics for playback are written to playback-prefixed LessonStat fields, separate
        // from the live ones used by reportClassBegin.
        LessonStat.playbackTeacherName = bean.getTeaName();
        LessonStat.playbackTeacherId = bean.getTeaId();
        LessonStat.playbackGrade = bean.getGrade();

        // 课程类型
        String type = "";
        switch (bean.getCourseType()) {
            case 0:
                type = "测试";
                break;
            case 1:
                type = "正式";
                break;
            case 2:
                type = "体验";
                break;
        }
        // Course types other than 0, 1 and 2 leave LessonStat.playbackCourseType at its previous
        // value rather than clearing it.
        if (!EmptyUtils.isEmpty(type)) {
            LessonStat.playbackCourseType = type;
        }
        // 学期类型
        String termType = "";
        switch (bean.getTermId()) {
            case 1:
                termType = "春季";
                break;
            case 2:
                termType = "暑假";
                break;
            case 3:
                termType = "秋季";
                break;
            case 4:
                termType = "寒假";
                break;
            case 5:
                termType = "短期";
                break;
            case 6:
                termType = "活动";
                break;
        }

        // Term ids outside 1 to 6 likewise keep the previous playbackTermType.
        if (!EmptyUtils.isEmpty(termType)) {
            LessonStat.playbackTermType = termType;
        }

        // Sends the route count as text, for example "3" for three playback URLs.
        Tracker.trackEvent("View_num", "" + bean.getPlaybackUrlList().size(), "Viewplayback", true);

        // The index must be within the playback list; the record path of that entry becomes the
        // path of the anonymous playback room.
        enterAnonymousRoom(bean.getRoomId(), bean.getPlaybackUrlList().get(index).getRecordPath());
    }

    /**
     * 班级开课数据上报
     */
    private void reportClassBegin(LessonInfo bean, boolean isReplay) {
        // Number_name says whether the student name is digits only. An empty name also counts,
        // because the digit pattern matches an empty string.
        if (bean == null) {
            return;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("Class_id", bean.getClaId());

        if (isNumeric(indexData.getStuName())) {
            map.put("Number_name", "是");
        } else {
            map.put("Number_name", "否");
        }

        // Estimates server time in seconds as local seconds minus WBSession.timeDifference; for
        // example a local time of 1000, a difference of 20 and a start of 970 give 980 > 970, so
        // "是".
        if (System.currentTimeMillis() / 1000 - WBSession.timeDifference > bean.getStartTimeStamp()) {
            map.put("Class_whether", "是");
        } else {
            map.put("Class_whether", "否");
        }

        // 课程类型
        String type = "";
        switch (bean.getCourseType()) {
            case 0:
                type = "测试";
                break;
            case 1:
                type = "正式";
                break;
            case 2:
                type = "体验";
                break;
        }
        if (!EmptyUtils.isEmpty(type)) {
            LessonStat.liveCourseType = type;
        }
        // Unlike LessonStat, the map always gets the key, even as an empty string when the course
        // type is unknown.
        map.put("Course_type", type);

        // 学期类型
        String termType = "";
        switch (bean.getTermId()) {
            case 1:
                termType = "春季";
                break;
            case 2:
                termType = "暑假";
                break;
            case 3:
                termType = "秋季";
                break;
            case 4:
                termType = "寒假";
                break;
            case 5:
                termType = "短期";
                break;
            case 6:
                termType = "活动";
                break;
        }

        if (!EmptyUtils.isEmpty(termType)) {
            LessonStat.liveTermType = termType;
        }
        map.put("Term_type", termType);

        // Records the AI flag as "是" for isAi 1 and "否" for any other value.
        LessonStat.isAiLesson = bean.getIsAi() == 1 ? "是" : "否";
        // isReplay is passed straight to the tracker; both callers in this class pass false.
        Tracker.trackMap(map, "classbegins", isReplay);
    }

    private void requestCameraThenJoin(String lessonId) {
        // Both outcomes go on to fetch the room; denial only adds a message asking the user to
        // turn on camera and microphone in system settings.
        AndPermission.with(this)
                .runtime()
                .permission(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                .onGranted(permissions -> fetchRoomAndEnter(lessonId))
                .onDenied(permissions -> {
                    // 当拒绝后仍旧创建房间
                    fetchRoomAndEnter(lessonId);

                    // 提示开启摄像头和麦克风权限
                    showMessage("请在系统设置->应用管理->优优小班课中开启摄像头、麦克风权限");
                })
                .start();
    }

    private void requestCameraThenEnter(String serial, String recordPath, String playbackUrl, String stuId, String nickName) {
        // Same permission flow for the AI replay: granted or denied, the token-based playback room
        // is entered with the same arguments.
        AndPermission.with(this)
                .runtime()
                .permission(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                .onGranted(permissions -> enterRoomWithToken(serial, recordPath, stuId, nickName))
                .onDenied(permissions -> {
                    // 当拒绝后仍旧创建房间
                    enterRoomWithToken(serial, recordPath, stuId, nickName);

                    // 提示开启摄像头和麦克风权限
                    showMessage("请在系统设置->应用管理->优优小班课中开启摄像头、麦克风权限");
                })
                .start();
    }

    private void fetchRoomAndEnter(String lessonId) {
        // There is no onFinish here, so after a successful join the spinner stays until
        // onJoinResult hides it; on failure it is hidden at once.
        showLoading();
        addDisposable(classTableApi.getRoomInfo(stuId, lessonId)
                .compose(ResponseTransformer.create())
                .subscribeWith(new RequestSubscriber<RoomInfo>() {
                    @Override
                    public void onSuccess(@Nullable RoomInfo data) {
                        if (data != null) {
                            // Enters the live room first and then records the lesson id and
                            // timing. The room's start and server times are second strings parsed
                            // as long.
                            enterLiveRoom(data.getRoomId(),
                                    lessonId,
                                    data.getUser().getStuId(),
                                    data.getUser().getStuName(),
                                    data.getPassword());
                            // 开课了，设置当前课程id状态
                            CurrentLesson.getInstance().setLessonId(lessonId);
                            WBSession.startTime = Long.parseLong(data.getStartTime());
                            // The offset is local seconds minus server seconds; a local time of
                            // 1700 and a server time of 1695 give 5, which reportClassBegin later
                            // subtracts.
                            WBSession.timeDifference = System.currentTimeMillis() / 1000 - Long.parseLong(data.getServerTime());
                        }
                    }

                    @Override
                    public void onFailure(String errno, String errmsg) {
                        super.onFailure(errno, errmsg);
                        hideLoading();
                    }
                }));
    }

    private void fetchPlaybackAndJoin(String serial, String recordPath, String playbackUrl, String stuId, String nickName, int lessonId, int duration) {
        showLoading();
        // The trailing 0 is sent as the last request argument; the seek times come back for this
        // user, the stored student and this lesson.
        addDisposable(classTableApi.getSeekTime(UserManager.getUserId(), UserManager.getStuId(), lessonId, 0)
                .compose(ResponseTransformer.create())
                .subscribeWith(new RequestSubscriber<SeekTimeInfo>() {
                    @Override
                    public void onSuccess(@Nullable SeekTimeInfo data) {
                        if (data != null) {
                            //检测本次课是否能 ai 回放
                            if (data.getSeekTime() + data.getSeekTimeAi() >= duration) {
                                new TipDialog(IndexActivity.this,
                                        "",
                                        "本次课程已结束!")
                                        .show();
                            } else {
                                int seekTime = data.getSeekTime();
                                int seekTimeAI = data.getSeekTimeAi();
                                // The seek times and lesson id go to TKRoomUtil before the
                                // permission request, so they are set before the room is entered.
                                TKRoomUtil.getInstance().setJionClassTime(seekTime);
                                TKRoomUtil.getInstance().setJionClassTimeAI(seekTimeAI);
                                TKRoomUtil.getInstance().setLessonIdToAI(lessonId);
                                requestCameraThenEnter(serial, recordPath, playbackUrl, stuId, nickName);
                            }

                        } else {
                            ToastUtils.show(IndexActivity.this, "数据异常，请稍后再试");
                        }
                    }

                    @Override
                    public void onFailure(String errno, String errmsg) {
                        // super is not called here, so these dialogs take the place of the base
                        // subscriber's failure handling. The server's own message is shown only
                        // for errno "1" or "20001" when it is non-empty; any other failure gets
                        // the generic toast.
                        if (("1".equals(errno) || "20001".equals(errno)) && !EmptyUtils.isEmpty(errmsg)) {
                            // 提示
                            new TipDialog(IndexActivity.this,
                                    "",
                                    errmsg)
                                    .show();

                        } else {
                            ToastUtils.show(IndexActivity.this, "数据异常，请稍后再试");
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Hides the spinner shown for this request; enterRoomWithToken shows it
                        // again once permission is answered.
                        hideLoading();
                    }
                }));
    }

    //长按事件

    /**
     * 长按进入debug模式
     */
    @OnLongClick(R.id.tv_student_name)
    boolean gotoDebug() {
        // Debug navigation happens only in debug builds, but true is returned either way, which
        // marks the long press as consumed.
        if (AppConfig.isDebug) {
            Postcard build = ARouter.getInstance().build("/debug/x5");
            build.navigation();
        }
        return true;
    }

    @OnClick(R.id.rl_previous_course)
    void goPlayback() {
        Tracker.trackClick("查看已上课程", false);
        PreviousCoursesListActivity.start(IndexActivity.this);
    }


    @OnClick(R.id.rl_avatar)
    void clickAvatar() {
        Tracker.trackClick("切换头像", false);
        // Before the first successful load indexData is null, and the dialog then gets a null
        // student list.
        ChooseChildDialog chooseChildDialog = new ChooseChildDialog(this, indexData == null ? null : indexData.getStuList());
        chooseChildDialog.setCallback(new ChooseChildDialog.Callback() {
            @Override
            public void onChildSelected(String stuId) {
                // Picking a child changes the student id used by the next request, reloads, and
                // jumps back to the first card.
                IndexActivity.this.stuId = stuId;
                loadData();
                rv_cards.scrollToPosition(0);

            }

            @Override
            public void onLogout() {
                ARouter.getInstance().build("/login/login").navigation();
                finish();
            }

            @Override
            public void onNameChanged(String newName) {
                // An empty new name is ignored; otherwise both the label and the cached data take
                // the new name, so later tracking sees it.
                if (EmptyUtils.isEmpty(newName)) {
                    return;
                }
                setStudentName(newName);
                indexData.setStuName(newName);
            }
        });
        // Skips showing when the activity is finishing or the dialog is already up, which avoids
        // showing it twice or on a closing window.
        if (!isFinishing() && !chooseChildDialog.isShowing()) {
            chooseChildDialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 进入直播房间
     */
    private void enterLiveRoom(String roomId, String depict, String stuId, String stuName, String password) {
        // Class type 1 marks a live session for TKRoomUtil; playback uses 2 and the token-based AI
        // replay uses 3.
        TKRoomUtil.getInstance().setClassType(1);
        int env;
        // Environment codes: "develop" gives 0, "simulation" gives 2, and anything else gives 1.
        if (AppConfig.env.equals("develop")) {
            env = 0;
        } else if (AppConfig.env.equals("simulation")) {
            env = 2;
        } else {
            env = 1;
        }
        // 用于进入房间
        HashMap<String, Object> params = new HashMap<>();
        // Join parameters: port 80, user role 2, client type "2" as a string, and the student's id
        // and name; extradata is nested under its own key.
        params.put("host", RoomClient.serverHost);
        params.put("port", 80);
        params.put("serial", roomId);
        params.put("nickname", stuName);
        params.put("userrole", 2);
        params.put("password", password);
        params.put("clientType", "2");
        params.put("userid", stuId);
        // 用于打点引导
        HashMap<String, Object> extradata = new HashMap<>();
        extradata.put("token", UserManager.getToken());
        // The lesson id arrives through the depict parameter.
        extradata.put("lessonId", depict);
        extradata.put("userId", stuId);
        extradata.put("role", 2);
        extradata.put("env", env);
        extradata.put("cv", AppConfig.clientVersion);
        extradata.put("alignWare", true);
        params.put("extradata", extradata);

        RoomClient.getInstance().joinRoom(this, params, true);
    }

    /**
     * 匿名进入回放房间
     */
    public void enterAnonymousRoom(String requestService, String data) {
        // Playback joins without a token: the extras say the user is "anonymous" with role -1,
        // while the query string below still carries the stored student id.
        TKRoomUtil.getInstance().setClassType(2);
        HashMap<String, Object> extradata = new HashMap<>();
        extradata.put("userId", "anonymous");
        extradata.put("role", -1);
        extradata.put("env", AppConfig.env.equals("develop") ? 0 : AppConfig.env.equals("simulation") ? 2 : 1);
        extradata.put("cv", AppConfig.clientVersion);

        // The %s slots take, in order, the room id, the stored student id and the record path,
        // inserted as they are.
        String params = String.format("host=global.talk-cloud.net&serial=%s&userid=%s&clientType=2&type=3&path=global.talk-cloud.net:8081/%s",
                requestService, UserManager.getStuId(), data);
        RoomClient.getInstance().joinPlaybackRoom(this, params, extradata, false);
    }

    /**
     * 携带 token 进入 look
     */
    public void enterRoomWithToken(String requestService, String path, String userId, String userName) {
        // Shows the spinner that onJoinResult hides when the join result arrives.
        showLoading();
        TKRoomUtil.getInstance().setClassType(3);

        // The student id and name replaced just below are first copied into LessonStat.
        LessonStat.savedStuId = UserManager.getStuId();
        LessonStat.savedStuName = UserManager.getStuName();

        // From here UserManager reports the AI identity passed in, so any code that reads it
        // during the room sees these values.
        UserManager.setStuId(userId);
        UserManager.setStuName(userName);

        HashMap<String, Object> extradata = new HashMap<>();
        extradata.put("userId", userId);
        extradata.put("role", 2);
        extradata.put("token", UserManager.getToken());
        // The serial is sent as lessonId, and env is fixed at 1 here instead of following
        // AppConfig.env.
        extradata.put("lessonId", requestService);
        extradata.put("env", 1);
        extradata.put("cv", AppConfig.clientVersion);
        extradata.put("alignWare", true);

        String params = String.format("host=global.talk-cloud.net&serial=%s&userid=%s&clientType=2&type=3&path=global.talk-cloud.net:8081/%s",
                requestService, userId, path);
        RoomClient.getInstance().joinPlaybackRoom(this, params, extradata, true);
    }

    @Override
    public void onJoinResult(int error) {
        // 0 and 100 show nothing. 4008, 4110 and 4012 show a resource message at once, with 4012
        // reusing the 4008 text. Other listed codes build msg from their own resources. -1, 3, 11
        // and 1502 get the network-waiting text, and any other code gets that text with the code
        // appended, for example "(9999)".
        String msg = "";
        if (error == 0 || error == 100) {
            // 无需提示
        } else if (error == 101) {
            msg = getString(R.string.checkmeeting_error_5005);
        } else if (error == 4008) {
            showMessageRes(R.string.checkmeeting_error_4008);
        } else if (error == 4110) {
            showMessageRes(R.string.checkmeeting_error_4110);
        } else if (error == 4007) {
            msg = getString(R.string.checkmeeting_error_4007);
        } else if (error == 3001) {
            msg = getString(R.string.checkmeeting_error_3001);
        } else if (error == 3002) {
            msg = getString(R.string.checkmeeting_error_3002);
        } else if (error == 3003) {
            msg = getString(R.string.checkmeeting_error_3003);
        } else if (error == 4109) {
            msg = getString(R.string.checkmeeting_error_4109);
        } else if (error == 4103) {
            msg = getString(R.string.checkmeeting_error_4103);
        } else if (error == 4012) {
            showMessageRes(R.string.checkmeeting_error_4008);
        } else {
            if (error == -1 || error == 3 || error == 11 || error == 1502) {
                msg = getString(R.string.WaitingForNetwork);
            } else {
                msg = getString(R.string.WaitingForNetwork) + "(" + error + ")";
            }
        }

        if (!"".equals(msg)) {
            showMessage(msg);
        }
        // Runs for every result, so every join path ends with the spinner hidden.
        hideLoading();
    }

    // 被踢出房间
    @Override
    public void onKicked(int reason) {
        // Reasons other than JOINED_ELSEWHERE and KICKED_BY_TEACHER show nothing.
        if (reason == KickReason.JOINED_ELSEWHERE) {
            // The two reasons are checked separately, and each shows its own resource message.
            showMessageRes(R.string.kick_out_tip);
        }
        if (reason == KickReason.KICKED_BY_TEACHER) {
            showMessageRes(R.string.chairman_kick_out);
        }
    }

    @Override
    public void onClassBegin() {
        // The room client reports class start and class end here, each as a resource message.
        showMessageRes(R.string.class_started);
    }

    @Override
    public void onClassOver() {
        showMessageRes(R.string.class_closeed);
    }

    private void checkRename() {
        // The non-empty check matters because the digit pattern alone also accepts an empty name.
        if (indexData != null && !EmptyUtils.isEmpty(indexData.getStuName()) && isNumeric(indexData.getStuName())) {
            if (!isHintShownToday()) {
                showRenamePopup();
                // The date is saved right after showing, so the popup comes back at most once per
                // local calendar day.
                saveHintDate();
            }
        }
    }

    private void showRenamePopup() {
        Tracker.trackEvent("Rename", "改名字提示", "Rename", true);
        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_change_nickname, null, false);
        // Focusable popup; the transparent background drawable lets it be dismissed by touches
        // outside it.
        PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Drops the popup below the avatar and then shifts it up by half the avatar's height; an
        // 80px avatar gives a y offset of -40px.
        popupWindow.showAsDropDown(rl_avatar, 0, -rl_avatar.getHeight() / 2);
        try {
            // Failures here are ignored, for example when no view has focus and getCurrentFocus
            // returns null.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // 隐藏输入法的指定方法
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
        }
    }

    /**
     * 设置学生昵称
     */
    private void setStudentName(String name) {
        // Widths go back to WRAP_CONTENT first, so the next layout measures the new text instead
        // of the width forced earlier.
        tv_name.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        tv_previous_course.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        tv_name.setText(name);
        adjustNameWidth();
    }

    /**
     * 调整文本宽度，保持文本与已上课程宽度一致
     */
    private void adjustNameWidth() {
        // Posting waits until layout, when getWidth returns real sizes; a 120px name and a 90px
        // label are both set to 120px.
        tv_name.post(new Runnable() {
            @Override
            public void run() {
                int width1 = tv_name.getWidth();
                int width2 = tv_previous_course.getWidth();
                int newWidth = Math.max(width1, width2);
                ViewGroup.LayoutParams params = tv_previous_course.getLayoutParams();
                params.width = newWidth;
                tv_previous_course.setLayoutParams(params);

                params = tv_name.getLayoutParams();
                params.width = newWidth;
                tv_name.setLayoutParams(params);
            }
        });
    }

    private boolean isNumeric(String s) {
        // matches() needs the whole string to be ASCII digits: "123" and "" match, "12a" does not.
        // The pattern is compiled again on every call.
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(s).matches();
    }

    /**
     * 保存改名提示日期
     */
    private void saveHintDate() {
        // Formats today's date in the device's default time zone; apply() writes it in the
        // background.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String currentDate = sdf.format(new Date());
        SharedPreferences preferences = getSharedPreferences(hintPrefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(hintPrefName, currentDate);
        editor.apply();
    }

    /**
     * 判断今天是否已经显示过改名提示
     */
    private boolean isHintShownToday() {
        SharedPreferences preferences = getSharedPreferences(hintPrefName, Context.MODE_PRIVATE);
        // A missing value reads as "", which makes the result false, so the first check on a
        // device always shows the hint.
        String savedDate = preferences.getString(hintPrefName, "");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String currentDate = sdf.format(new Date());
        return !EmptyUtils.isEmpty(savedDate) && !EmptyUtils.isEmpty(currentDate) && savedDate.equals(currentDate);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Records the key press for tracing, then leaves normal handling to super.
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);

    }

    @Override
    protected void onRestart() {
        // Tracing markers wrap the restart callback in the same way as the other lifecycle
        // methods.
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStop() {
        // Reports the stop to the application state monitor before super runs.
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
