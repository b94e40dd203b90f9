/*
 * Shows a full-screen pause between classes, first as a countdown layer and then as a loading
 * animation, while the classroom page is opened in the background about 3 seconds after launch.
 * Elapsed transit time is estimated from the time carried in through the intent plus the
 * wall-clock time since start was called, and can be shifted by an offset supplied through
 * calibrateTime. A CountDownTimer that ticks every 200 ms drives the shown number, the switch to
 * loading and the end of the transit. onClassReady either ends the transit at once or sets
 * endPending, so the first tick past transitDuration ends it. TransitManager supplies the
 * durations and gets this activity as listener from onCreate until onDestroy.
 */
package com.zalnotra.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import applog.report.core.ErrorReporter;

import com.zenvomex.corelib.util.TextUtil;
import com.zenvomex.corelib.util.ViewUtil;
import com.talmeno.utils.TKRoomUtil;
import com.zalnotra.R;
import com.zalnotra.listener.ClassroomPageListener;
import com.zalnotra.manager.ActivityTracker;
import com.zalnotra.page.ClassroomPage;
import com.zalnotra.tools.TransitManager;

public class ClassTransitActivity extends Activity implements ClassroomPageListener, TransitManager.TransitListener {


    /**
     * A static flag shared by all instances: set true in onResume, and false in onPause or when
     * the countdown finishes.
     */
    public static boolean isInForeground = false;

    private CountDownTimer countDownTimer;

    // Whether opening the classroom page has already been requested
    private boolean classPageOpened = false;

    // Whether the loading view has already been shown
    private boolean loadingShown = false;

    /**
     * Wall-clock millis read from the intent; zero means getTransitTime has not yet read the
     * intent extras.
     */
    private long startJoinTime;

    // Transit time already elapsed when this screen was started
    private long overTime;

    /** Set when the classroom became ready before the countdown ended; the transit then ends once the threshold is reached. */
    private boolean endPending = false;

    private RelativeLayout loadingLayout;
    private TextView contentView;
    private TextView timeView;


    private RelativeLayout transitLayout;

    /** Difference between the calibrated elapsed time and the local estimate, set in {@link #calibrateTime}. */
    private long timeOffset;


    /**
     * Stores the current wall-clock time with the caller's elapsed time, so the time spent
     * launching the screen counts toward the transit; getTransitTime reads both extras on its
     * first call.
     */
    public static void start(Context context, long overTime) {
        Intent intent = new Intent(context, ClassTransitActivity.class);
        intent.putExtra("overTime", overTime);
        intent.putExtra("startJionTime", System.currentTimeMillis());
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);


        setContentView(R.layout.tk_activity_class_transit);

        bindViews();

        TransitManager.getInstance().setListener(this);

        // bindViews must run first, because startTransit writes to contentView and reads
        // transitLayout.
        runOnUiThread(this::startTransit);

    }


    @Override
    protected void onResume() {
        super.onResume();
        isInForeground = true;

        ActivityTracker.getInstance().setCurrentActivity(this);

        // When the page was requested earlier and ClassroomPage.loadState equals 3, the flag is
        // cleared, because openClassroomPage returns early while the flag is set; this lets it
        // send the request again.
        if (classPageOpened && ClassroomPage.loadState == 3) {
            classPageOpened = false;
            openClassroomPage();
        }
    }


    /**
     * Locally estimated transit time: the time carried in plus the time since the start was requested.
     */
    private long getTransitTime() {
        long now = System.currentTimeMillis();
        // Runs only on the first call. A missing overTime extra gives 0, and a missing start time
        // gives now, which means zero local elapsed time. The carried-in time is capped: with
        // transitDuration 10000 and waitTimeout 5000, an overTime of 20000 becomes 15000.
        if (startJoinTime == 0) {
            overTime = getIntent().getLongExtra("overTime", 0);
            startJoinTime = getIntent().getLongExtra("startJionTime", now);

            // The carried-in time never exceeds the total transit time
            if (overTime > TransitManager.getInstance().transitDuration + TransitManager.getInstance().waitTimeout) {
                overTime = TransitManager.getInstance().transitDuration + TransitManager.getInstance().waitTimeout;
            }

            ErrorReporter.getInstance().log("TransitAction", "\u8fdb\u5165\u8f6c\u573a  \u5e26\u8fdb\u6765\u7684\u65f6\u95f4\uff1a" + overTime
                    + "  \u8017\u65f6\uff1a" + (now - startJoinTime));
        }
        // Capped carried-in time plus local elapsed time; an overTime of 2000 with a start 1500 ms
        // ago gives 3500.
        return overTime + (now - startJoinTime);
    }

    /**
     * Shows the transit message and the matching layer, then starts the countdown.
     */
    private void startTransit() {
        String content = "\u540c\u5b66\u4eec\u4e0d\u8981\u8d70\u5f00\uff0c\u4e0b\u4e00\u5802\u8bfe\u9a6c\u4e0a\u8981\u5f00\u59cb\u5566\uff0c\u8ba9\u6211\u4eec\u4e00\u8d77\u5012\u6570\u53ec\u5524\u4e0b\u4e00\u4f4d\u8001\u5e08\u5427\u3002";
        // A transition message from the room info replaces the default only when that info exists
        // and the message is non-empty.
        if (TKRoomUtil.getInstance().getAiInfo() != null && !TextUtil.isEmpty(TKRoomUtil.getInstance().getAiInfo().getTransitionMsg())) {
            content = TKRoomUtil.getInstance().getAiInfo().getTransitionMsg();
        }
        ViewUtil.setText(contentView, content);

        // Below transitDuration the countdown layer is shown; at or past it, the screen goes
        // straight to loading.
        if (getServerTime() < TransitManager.getInstance().transitDuration) {
            showTransitLayer();
        } else {
            showLoading();
        }

        // Open the classroom page once at least 3 seconds have passed since the start
        if (System.currentTimeMillis() - startJoinTime >= 3000) {
            openClassroomPage();
        }

        startCountDown();
    }


    /**
     * The local estimate shifted by timeOffset, which stays zero until calibrateTime runs.
     */
    private long getServerTime() {
        return getTransitTime() + timeOffset;
    }


    /**
     * Starts the countdown that drives the transit screen.
     */
    private void startCountDown() {
        // Runs until transitDuration + waitTimeout plus another 10000 ms, minus time already
        // elapsed. With 10000, 5000 and 3000 elapsed, that gives 22000 ms. When it finishes,
        // onFinish closes the screen without calling onTransitEnd.
        countDownTimer = new CountDownTimer(TransitManager.getInstance().transitDuration + TransitManager.getInstance().waitTimeout + 10000 - getServerTime(), 200) {

            @Override
            public void onTick(long millisUntilFinished) {

                long serverTime = getServerTime();
                if (System.currentTimeMillis() - startJoinTime >= 3000 && !classPageOpened) {
                    openClassroomPage();
                }
                // Checked from the highest threshold down. Past transitDuration it ends or loads.
                // Within the last 3 s it shows "1", between 3 and 5 s before it shows "2", and
                // between 5 and 6 s before it shows "3". With transitDuration 10000, a serverTime
                // of 6500 shows "2". Earlier than 6 s before, nothing is updated.
                if (serverTime > TransitManager.getInstance().transitDuration) {
                    // End right away if the classroom was already ready, otherwise keep loading
                    if (endPending) {
                        endTransit();
                    } else {
                        // loadingShown makes repeated calls on later ticks return early, so the
                        // animation starts only once.
                        showLoading();
                    }

                } else if (serverTime > TransitManager.getInstance().transitDuration - 3000) {
                    updateCountdownText("1");
                } else if (serverTime > TransitManager.getInstance().transitDuration - 5000) {
                    updateCountdownText("2");
                } else if (serverTime > TransitManager.getInstance().transitDuration - 6000) {
                    updateCountdownText("3");
                }
            }

            @Override
            public void onFinish() {
                isInForeground = false;
                runOnUiThread(()->ClassTransitActivity.this.finish());
            }
        }.start();
    }

    private void updateCountdownText(String content) {

        if (!timeView.getText().equals(content)) {
            try {
                // The shown number only ever counts down
                if (!TextUtil.isEmpty(timeView)) {

                    int i = Integer.parseInt(timeView.getText().toString());

                    if (Integer.parseInt(content) >= i) return;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            timeView.setText(content);
            ErrorReporter.getInstance().log("TransitAction", "\u66f4\u65b0\u5012\u8ba1\u65f6\u6570\u5b57  " + content);
        }
    }

    /**
     * Shows the transit layer with the countdown.
     */
    private void showTransitLayer() {

        transitLayout.setAlpha(1.0f);
    }

    /**
     * Fades the transit layer out, if visible, and the loading layer in over 300 ms; this happens
     * at most once per instance.
     */
    private void showLoading() {

        if (loadingShown) return;
        loadingShown = true;

        if (transitLayout.getAlpha() != 0) {
            transitLayout.animate().alpha(0.0f).setDuration(300);
        }

        startLoadingAnimation();

        loadingLayout.animate().alpha(1.0f).setDuration(300);


    }

    private void startLoadingAnimation() {
        ImageView lodingImage = findViewById(R.id.iv_loading);
        lodingImage.setImageResource(R.drawable.anim_loading);
        // The cast requires anim_loading to be an animation-list drawable; any other drawable
        // throws ClassCastException.
        AnimationDrawable drawable = (AnimationDrawable) lodingImage.getDrawable();
        drawable.start();
    }

    @Override
    public void onClassReady() {
        // The body is posted with runOnUiThread so the view and timer work runs on the UI thread
        // whichever thread calls this.
        runOnUiThread(() -> {
            ErrorReporter.getInstance().log("TransitAction", "\u8bfe\u5802\u51c6\u5907\u5c31\u7eea\uff0c\u51c6\u5907\u7ed3\u675f\u8f6c\u573a");
            // Do not end the transit before the countdown threshold is reached
            if (getServerTime() < TransitManager.getInstance().transitDuration) {

                ErrorReporter.getInstance().log("TransitAction", "\u62e6\u622a \u7ed3\u675f\u8f6c\u573a\uff0c\u672a\u52307\u79d2");
                endPending = true;
            } else {
                endTransit();
            }
        });
    }

    /**
     * Reports the end of the transit, stops the countdown and closes the screen.
     */
    private void endTransit() {

        // Overtime means the calibrated time passed transitDuration + waitTimeout. It is reported
        // to TransitManager before the timer is cancelled and the screen closed.
        boolean overtime = getServerTime() > TransitManager.getInstance().transitDuration + TransitManager.getInstance().waitTimeout;

        ErrorReporter.getInstance().log("TransitAction", "\u89e6\u53d1\u8f6c\u573a\u7ed3\u675f\uff0c\u662f\u5426\u8d85\u65f6\uff1a" + overtime);
        TransitManager.getInstance().onTransitEnd(overtime);


        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        finish();
    }

    /**
     * Every close path ends here, so the log and the fade transition apply each time.
     */
    @Override
    public void finish() {

        ErrorReporter.getInstance().log("TransitAction", "\u8f6c\u573a\u754c\u9762\u6d88\u5931");
        super.finish();
        overridePendingTransition(R.anim.act_in_alpha, R.anim.act_out_null);

    }

    @Override
    public void onExitCode(int code) {
        // A nonzero code closes the screen without calling onTransitEnd; zero does nothing.
        if (code != 0) {
            finish();
        }
    }

    /**
     * The empty body disables back navigation during the transit.
     */
    @Override
    public void onBackPressed() {

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Detaches this activity as TransitManager's listener, after the timer has been stopped.
        TransitManager.getInstance().setListener(null);
    }

    @Override
    protected void onPause() {
        super.onPause();

        isInForeground = false;
    }

    /**
     * Opens the classroom page matching the current page type, only once.
     */
    private void openClassroomPage() {
        // Makes repeated calls from onTick and startTransit send only one request, until onResume
        // clears the flag.
        if (classPageOpened) return;

        ErrorReporter.getInstance().log("TransitAction", "\u6b63\u5728\u6253\u5f00\u8bfe\u5802\u9875");

        classPageOpened = true;

        // Page types 1, 2 and 3 open the meeting web page, the web page and the native page, each
        // with this activity as listener. Any other value opens nothing but leaves classPageOpened
        // set.
        switch (ClassroomPage.getInstance().getPageType()) {

            case 1:
                ClassroomPage mHtmlPage = ClassroomPage.getInstance();
                mHtmlPage.setListener(this);
                mHtmlPage.openWebMeetingPage();
                break;

            case 2:
                ClassroomPage mHtmlPage1 = ClassroomPage.getInstance();
                mHtmlPage1.setListener(this);
                mHtmlPage1.openWebPage();
                break;

            case 3:
                ClassroomPage mHtmlPage2 = ClassroomPage.getInstance();
                mHtmlPage2.setListener(this);
                mHtmlPage2.openNativePage();
                break;

        }

    }


    /**
     * Stores the loading layer, transit layer, message view and countdown view used by the other
     * methods.
     */
    private void bindViews() {

        loadingLayout = findViewById(R.id.rl_loading);

        TextView titleView = findViewById(R.id.tv_title);

        transitLayout = findViewById(R.id.rl_transit);
        RelativeLayout rlTime = findViewById(R.id.rl_time);
        contentView = findViewById(R.id.tv_content);
        timeView = findViewById(R.id.tv_time);
    }

    @Override
    public void onTransitFinished() {
        finish();
    }

    @Override
    public void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void calibrateTime(long timeSinceStart) {
        // The offset is the reported time minus the local estimate. A report of 5000 against a
        // local 4200 gives 800, which every later getServerTime adds.
        long localTime = getTransitTime();

        timeOffset = timeSinceStart - localTime;

        ErrorReporter.getInstance().log("TransitAction", "\u8f6c\u573a\u6821\u6b63\u6821\u6b63  \u672c\u5730\uff1a" + localTime + "  \u63a5\u53e3\uff1a" + timeSinceStart + "  \u5dee\uff1a" + timeOffset);
    }


}
