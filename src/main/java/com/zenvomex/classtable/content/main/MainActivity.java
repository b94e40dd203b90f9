/*
 * Hosts the course home screen, which has a tab bar and a pager that cannot be swiped, both set up
 * through ViewPagerUtil and filled by a home-data request. A Handler shared with the IndexFragment
 * and MineFragment singletons lets those fragments ask this activity to reload, refresh, apply
 * cached HomeData or finish. Each HomeData result stores student details in AppConfig and passes
 * lessons and student info to the fragments. It also sets the home URLs, logs a sign-in event when
 * the screen was launched with a login mode, and then uploads the device logs the server lists,
 * one after another. Lifecycle overrides wrap the base calls with performance tracing hooks.
 */
package com.zenvomex.classtable.content.main;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import applog.report.core.ErrorReporter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zenvomex.classtable.R;
import com.zenvomex.classtable.api.ClassTableApi;
import com.zenvomex.classtable.model.HomeData;
import com.zenvomex.classtable.model.UploadLog;
import com.zenvomex.classtable.widget.NoScrollViewPager;
import com.zenvomex.corelib.RooLoadBuilder;
import com.zenvomex.corelib.RooRefreshBuilder;
import com.zenvomex.corelib.RooTitleBuilder;
import com.zenvomex.corelib.net.ApiFactory;
import com.zenvomex.corelib.net.request.NetRequest;
import com.zenvomex.corelib.util.LogWriter;
import com.zenvomex.corelib.util.ProcessUtils;
import com.zenvomex.corelib.util.TextUtil;
import com.zenvomex.corelib.util.ToastUtils;
import com.zenvomex.corelib.util.debug.DebugFlags;
import com.zenvomex.corelib.util.screen.ScreenUtil;
import com.zenvomex.rcmpt.analytics.AppLogger;
import com.zenvomex.rcmpt.base.AppConfig;
import com.zenvomex.rcmpt.base.BaseActivity;
import com.zenvomex.rcmpt.net.NetTransformer;
import com.missmess.messui.BuilderKit;
import com.missmess.messui.builtin.SystemUIBuilderRaw;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.HashMap;
import java.util.List;

/**
 * Registered under the "/course/main" route, so it can be opened by path rather than by class.
 */
@Route(path = "/course/main")
@NBSInstrumented
public class MainActivity extends BaseActivity {

    /**
     * Same vp_root view that is passed to ViewPagerUtil; it is kept only to turn off swiping.
     */
    private NoScrollViewPager viewPager;

    /**
     * Created once by initHandler and handed to both fragment singletons, which post numbered
     * messages to it.
     */
    private Handler handler;

    /**
     * Created lazily on the first loadData call; deleteLogTask and recordUpload reuse this
     * instance.
     */
    private ClassTableApi classTableApi;

    @Override
    public void buildLayout(BuilderKit<RooTitleBuilder, RooLoadBuilder, RooRefreshBuilder, SystemUIBuilderRaw> builder) {
        // Enables the system-bar builder with a transparent status bar and an overlap of 0.
        builder.sb.enable().overlap(0).statusBarColor(Color.TRANSPARENT);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        viewPager = this.findViewById(R.id.vp_root);
        // 亮屏
        ScreenUtil.keepScreenOn(this, true);

        // Gives the fragment singletons their handler before the pager is set up.
        initHandler();

        ViewPagerUtil.getInstance().init(this,
                this.findViewById(R.id.ll_tab_bar),
                this.findViewById(R.id.vp_root),
                getSupportFragmentManager());
        // Turns off swiping between pages, so page changes have to come from code.
        viewPager.setScroll(false);
    }

    @SuppressLint("HandlerLeak")
    private void initHandler() {
        // A repeat call returns here, so the fragments keep the handler they were already given.
        if (handler != null) {
            return;
        }
        handler = new Handler() {

            @Override
            public void handleMessage(@NonNull Message msg) {
                // Message codes: 1 reloads from the network, 2 asks IndexFragment to refresh, 3
                // applies a HomeData carried in obj, and 4 closes this screen.
                switch (msg.what) {
                    case 1:
                        loadData();
                        break;
                    case 2:
                        IndexFragment.getInstance().refresh();
                        break;
                    case 3:
                        if (msg != null && msg.obj != null && msg.obj instanceof HomeData) {
                            // Data from message 3 is treated as cached, so handleHomeData does not
                            // replace IndexFragment's lesson list with it.
                            handleHomeData((HomeData) msg.obj, true);
                        }
                        break;
                    case 4:
                        finish();
                        break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        };

        IndexFragment.getInstance().setMessageHandler(handler);
        MineFragment.getInstance().setMessageHandler(handler);

        // The debug exit action finishes this screen, resets AppConfig and then ends the process.
        DebugFlags.getInstance().setExitListener(() -> {
            finish();
            AppConfig.reset();
            ProcessUtils.exitApp();//杀死进程，退出程序
        });
    }

    @Override
    public void loadData() {
        if (classTableApi == null) {
            classTableApi = ApiFactory.create(ClassTableApi.class);
        }

        // The request is tracked with addDisposable, and the user and branch ids are read from
        // AppConfig at the moment loadData runs.
        addDisposable(
                classTableApi.getHomeData(
                        AppConfig.getUserId(),
                        AppConfig.getBranchId()
                ).compose(NetTransformer.<HomeData>apply())
                        .subscribeWith(new NetRequest<HomeData>() {

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                // Ends IndexFragment's loading state once the request finishes.
                                IndexFragment.getInstance().finishLoading();
                            }

                            @Override
                            public void onSuccess(@Nullable HomeData homeData) {
                                // A successful call with no body is shown as an error with a null
                                // message.
                                if (homeData != null) {
                                    handleHomeData(homeData, false);
                                } else {
                                    showIndexError(null);
                                }
                            }

                            @Override
                            public void onFailure(String code, String msg) {
                                // The error is shown first, then reported along with the code, the
                                // message and the user id.
                                showIndexError(msg);

                                ErrorReporter
                                        .getInstance()
                                        .report(
                                                "ERR",
                                                String.format("首页接口报错。code=%s,msg=%s,userid=%s", code, msg, AppConfig.getUserId())
                                        );
                            }
                        })
        );
    }

    private void showIndexError(String errMsg) {
        IndexFragment.getInstance().showError(errMsg);
    }

    /**
     * cacheData is true for data posted as message 3 and false for network results. Only fresh
     * data replaces the fragment's lesson list; all other steps below run in both cases.
     */
    private void handleHomeData(final HomeData homeData, boolean cacheData) {
        //保存学生信息
        AppConfig.setStuId(homeData.getStuId());
        AppConfig.setStuName(homeData.getStuName());
        // Student id and name are both set and saved, while the user name is only set.
        AppConfig.saveStuId(homeData.getStuId());
        AppConfig.saveStuName(homeData.getStuName());
        AppConfig.setUserName(homeData.getUserName());
        // The current time is set on the lesson list before the list is handed to IndexFragment
        // below, so the fragment receives it with the time already set. Data with no lesson list
        // hands IndexFragment none.
        if (homeData.getLessonList() != null) {
            homeData.getLessonList().setNowTime(homeData.getNowTime());
        }
        //课程状态
        if (!cacheData) {
            IndexFragment.getInstance().setLessonList(homeData.getLessonList());
        }
        MineFragment.getInstance().updateStudentInfo(homeData);
        //首页地址
        if (homeData.getEducationUrl() != null && homeData.getEducationUrl().size() >= 1) {
            // Only the first education URL entry is used; a null or empty list leaves
            // HomeUrlConfig unchanged.
            HomeUrlConfig.setHomeUrl(homeData.getEducationUrl().get(0).getHomeUrl());
            HomeUrlConfig.setEvaluatingUrl(homeData.getEducationUrl().get(0).getEvaluatingUrl());
        }

        // The sign-in event is logged only when the launching intent carries login_mode, and it is
        // logged for cached and fresh data alike.
        if (getIntent().getStringExtra("login_mode") != null) {
            try {
                // Stays 0 unless the lesson list, today and its data list are all present. For
                // example, three entries for today give 3.
                int today = 0;
                if (homeData.getLessonList() != null && homeData.getLessonList().getToday() != null && homeData.getLessonList().getToday().getDataList() != null) {
                    today = homeData.getLessonList().getToday().getDataList().size();
                }
                HashMap<String, Object> map = new HashMap<>();
                map.put("Login_mode", getIntent().getStringExtra("login_mode"));
                // 0 when no student list is sent.
                map.put("Children_number", homeData.getStuList() != null ? homeData.getStuList().size() : 0);
                // An isReading value of 1 maps to the comm_true string, and any other value maps
                // to comm_false.
                map.put("Currently_reading", homeData.getIsReading() == 1 ? getResources().getString(R.string.comm_true) : getResources().getString(R.string.comm_false));
                map.put("Numberlessons_today", today);
                AppLogger.logEvent(map, "ClassSignin");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        uploadLogs(homeData.getUploadLogList());
    }

    //上传日志
    private void uploadLogs(final List<UploadLog> uploadLogHomeList) {
        // A null or empty list uploads nothing; otherwise the chain starts at index 0.
        if (TextUtil.isListEmpty(uploadLogHomeList)) {
            return;
        }

        uploadLogAt(uploadLogHomeList, 0);
    }

    /**
     * Uploads one entry, then moves to the next one from inside its callback. This way at most one
     * upload runs at a time and the list is walked in order.
     */
    private void uploadLogAt(List<UploadLog> uploadLogs, int i) {
        if (uploadLogs == null || i >= uploadLogs.size()) {
            return;
        }

        final UploadLog log = uploadLogs.get(i);

        // 只对本机型进行上传
        String expectModel = log.getModel().toLowerCase();
        String actualModel = Build.MODEL.toLowerCase();
        if (!TextUtil.isEmpty(expectModel) && !expectModel.equals(actualModel)) {
            if (DebugFlags.debugMode == 1) {
                ToastUtils.show(this, "非本机型，不上传\n" + expectModel + " ≠ " + actualModel);
                LogWriter.write("-=-=-=-=", "非本机型，不上传    " + expectModel + " ≠ " + actualModel);
            }
            // A skipped entry still passes the chain on to the next index.
            uploadNext(uploadLogs, i);
            return;
        }

        ErrorReporter.getInstance().uploadLog(
                AppConfig.getBranchId(),
                log.getDate(),
                new ErrorReporter.UploadCallback() {
                    @Override
                    public void onUploadSuccess(String ossUrl) {
                        // The upload is recorded with the server, and the next entry starts
                        // without waiting for that record call to return.
                        recordUpload(log, ossUrl);
                        uploadNext(uploadLogs, i);
                        if (DebugFlags.debugMode == 1) {
                            ToastUtils.show(MainActivity.this, "上传成功");
                            LogWriter.write("-=-=-=-=", "OSS上传成功：" + log.getDate() + "\nossUrl：" + ossUrl);
                        }
                    }

                    @Override
                    public void onUploadFailure(int code, String msg) {
                        if (DebugFlags.debugMode == 1) {
                            ToastUtils.show(MainActivity.this, "上传失败！\n" + msg);
                            LogWriter.write("-=-=-=-=", "OSS上传失败：" + uploadLogs.get(i).getDate() + "    \n" + msg);
                        }

                        // Failure code 2 also removes the server task for this entry's config id;
                        // every failure then moves on to the next entry.
                        if (code == 2) {
                            deleteLogTask(log.getConfigId());
                        }

                        uploadNext(uploadLogs, i);
                    }
                }
        );
    }

    private void uploadNext(List<UploadLog> uploadLogs, int i) {
        if (uploadLogs != null) {
            // With three entries and i = 2, nextI is 3, which is not below the size, so the chain
            // ends.
            int nextI = i + 1;
            if (nextI < uploadLogs.size()) {
                uploadLogAt(uploadLogs, nextI);
            }
        }
    }

    private void deleteLogTask(String id) {
        // Nothing waits on this call; its result is only written to the log in debug mode.
        addDisposable(
                classTableApi.deleteLogTask(id)
                        .compose(NetTransformer.apply())
                        .subscribeWith(new NetRequest<String>() {
                            @Override
                            public void onSuccess(@Nullable String s) {
                                if (DebugFlags.debugMode == 1) {
                                    LogWriter.write("-=-=-=-=", "删除日志任务成功：" + s);
                                }
                            }

                            @Override
                            public void onFailure(String code, String msg) {
                                if (DebugFlags.debugMode == 1) {
                                    LogWriter.write("-=-=-=-=", "删除日志任务失败！！！！！！！！！！！\nConfigId：" + id + "\nmsg：" + msg);
                                }
                            }
                        })
        );
    }

    /**
     * Reads the user and branch ids at record time, which is after the upload has succeeded.
     */
    private void recordUpload(final UploadLog log, String ossUrl) {
        String userId = AppConfig.getUserId();
        String branchId = AppConfig.getBranchId();

        addDisposable(
                classTableApi.recordLogUpload(
                        userId,
                        branchId,
                        "/" + ossUrl,
                        0,
                        log.getConfigId(),
                        "daishu-file",
                        log.getDate()
                )
                        .compose(NetTransformer.<String>apply())
                        .subscribeWith(new NetRequest<String>() {
                            @Override
                            public void onSuccess(@Nullable String s) {
                                if (DebugFlags.debugMode == 1) {
                                    LogWriter.write("-=-=-=-=", "记录上传成功成功：" + "\nDate：" + log.getDate() + "\nConfigId：" + log.getConfigId() + "\nbucketName：" + "daishu-file");
                                }
                            }

                            @Override
                            public void onFailure(String code, String msg) {
                                if (DebugFlags.debugMode == 1) {
                                    LogWriter.write("-=-=-=-=", "记录上传成功失败！！！！！！！！！！！\nDate：" + log.getDate() + "\nConfigId：" + log.getConfigId() + "\nbucketName：" + "daishu-file" + "\nmsg：" + msg);
                                }
                            }
                        })
        );
    }

    //页面启动埋点
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and ends after it, so the whole base-class creation
        // falls inside the traced span.
        NBSTraceEngine.startTracing(MainActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, MainActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        // Begin and end hooks bracket super.onResume in the same way as creation.
        NBSAppInstrumentation.activityResumeBeginIns(MainActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    @SuppressLint("MissingSuperCall")
    protected void onSaveInstanceState(Bundle outState) {
    }

    //页面切前台埋点
    @Override
    protected void onStart() {
        // The state monitor is told that the screen started before the base class handles onStart.
        NBSApplicationStateMonitor.getInstance().activityStarted(MainActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        // Mirrors onStart, so the monitor sees this screen stop.
        NBSApplicationStateMonitor.getInstance().activityStopped(MainActivity.class.getName());
        super.onStop();
    }

    @Override
    protected void onRestart() {
        // Begin and end hooks bracket super.onRestart.
        NBSAppInstrumentation.activityRestartBeginIns(MainActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }
}
