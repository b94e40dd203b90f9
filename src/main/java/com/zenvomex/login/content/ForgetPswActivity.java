/*
 * Hosts two-step password recovery, reached by the route /login/forgetpsw. fl_container first
 * holds Forget1Fragment; after a good captcha check, that step calls showResetPage, which swaps in
 * Forget2Fragment with the phone and captcha. The back icon finishes the activity from either
 * step. The lifecycle and key overrides wrap the base calls in NBS tracing hooks.
 */
package com.zenvomex.login.content;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zenvomex.corelib.RooLoadBuilder;
import com.zenvomex.corelib.RooRefreshBuilder;
import com.zenvomex.corelib.RooTitleBuilder;
import com.zenvomex.login.R;
import com.zenvomex.login.R2;
import com.zenvomex.rcmpt.base.BaseActivity;
import com.missmess.messui.BuilderKit;
import com.missmess.messui.builtin.SystemUIBuilderRaw;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

@Route(path = "/login/forgetpsw")
@NBSInstrumented
public class ForgetPswActivity extends BaseActivity {

    /**
     * The container both steps are placed in; the transactions address it by R.id.fl_container.
     */
    @BindView(R2.id.fl_container)
    FrameLayout fl_container;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The first step is added without a back stack entry, so pressing back on it leaves the
        // activity. A recreated activity gets its steps back from the fragment manager.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_container, Forget1Fragment.newInstance())
                    .commit();
        }
        // The title is set on every creation, including recreation, unlike the first fragment.
        setTitleText("忘记密码");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_forget_psw;
    }

    @Override
    public void buildLayout(BuilderKit<RooTitleBuilder, RooLoadBuilder, RooRefreshBuilder, SystemUIBuilderRaw> kit) {
        kit.sb
                .enable()
                .overlap(0)
                .statusBarColor(0);
    }

    /**
     * Replaces step one and adds to the back stack, so back returns to step one. The animation
     * order is enter, exit, popEnter, popExit; the pop pair slides the other way, so the
     * transition plays in reverse on pop.
     */
    public void showResetPage(String phone, String captcha) {
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(
                        R.anim.h_fragment_enter,
                        R.anim.h_fragment_exit,
                        R.anim.h_fragment_pop_enter,
                        R.anim.h_fragment_pop_exit
                )
                .replace(R.id.fl_container, Forget2Fragment.newInstance(phone, captcha))
                .addToBackStack(null)
                .commit();
    }

    @OnClick(R2.id.ic_goback)
    void goback() {
        // Finishing leaves from step two as well, without popping back to step one first.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // startTracing runs before super.onCreate and the end call runs after it, so the whole
        // base creation falls between them.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key is reported first, and then the base decides whether the event is consumed.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // Begin and end calls bracket super.onRestart, and onResume follows the same pattern.
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        // The state monitor is told of the start before super runs, and the end call follows it.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        // The stop is reported before super.onStop, with no call after it.
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
