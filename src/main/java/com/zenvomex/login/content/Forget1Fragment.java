/*
 * First step of password recovery: the user enters a phone number, asks for a captcha, then
 * submits both for checking. Each request goes through loginApi with the same type value 2, passes
 * through ResponseTransformer.handleResult and is subscribed with a RequestSubscriber, and the
 * subscription is handed to addDisposable. A successful send starts a 60-second countdown on the
 * send button. A successful check passes the phone and captcha to the host ForgetPswActivity,
 * which shows the reset step.
 */
package com.zenvomex.login.content;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvomex.corelib.net.ApiFactory;
import com.zenvomex.corelib.net.request.RequestSubscriber;
import com.zenvomex.login.R;
import com.zenvomex.login.R2;
import com.zenvomex.login.api.LoginApi;
import com.zenvomex.rcmpt.base.BaseFragment;
import com.zenvomex.rcmpt.net.ResponseTransformer;
import com.missmess.messui.BuilderKit;
import com.missmess.messui.builtin.LoadViewBuilderRaw;
import com.missmess.messui.builtin.RefreshBuilderRaw;
import com.missmess.messui.builtin.SystemUIBuilderRaw;
import com.missmess.messui.builtin.TitleBuilderRaw;

import java.util.Locale;

public class Forget1Fragment extends BaseFragment {
    @BindView(R2.id.et_phone)
    EditText et_phone;
    @BindView(R2.id.et_captcha)
    EditText et_captcha;
    @BindView(R2.id.btn_send)
    Button btn_send;

    /**
     * The arguments bundle stays empty because this step takes no input.
     */
    public static Forget1Fragment newInstance() {
        Bundle args = new Bundle();
        Forget1Fragment fragment = new Forget1Fragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Set in initView, which the click handlers rely on having run.
     */
    private LoginApi loginApi;

    @Override
    public void buildLayout(BuilderKit<TitleBuilderRaw, LoadViewBuilderRaw, RefreshBuilderRaw, SystemUIBuilderRaw> kit) {

    }

    @Override
    protected void initView(View rootView, @Nullable Bundle savedInstanceStateed) {
        loginApi = ApiFactory.create(LoginApi.class);
        setPageTitle("忘记密码-验证手机");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_forget_1;
    }

    @OnClick(R2.id.btn_send)
    void sendCaptcha() {
        // Only an empty field is rejected; any other text is sent as typed.
        if (et_phone.getText().length() == 0) {
            showToast("请输入手机号");
            return;
        }
        addDisposable(loginApi.sendCaptcha(et_phone.getText().toString(), 2)
                .compose(ResponseTransformer.handleResult())
                .subscribeWith(new RequestSubscriber<String>() {
                    @Override
                    public void onSuccess(@Nullable String obj) {
                        Forget1Fragment.this.showToast("验证码已发送");
                        startCountDown();
                    }
                })
        );
    }

    /**
     * Null until the first successful send; after that it holds the most recent timer, which may
     * already have finished.
     */
    private CountDownTimer countDownTimer;

    private void startCountDown() {
        // Runs 60 s in 1 s ticks. The button is disabled from the first tick, and the text shows
        // truncated whole seconds, for example 59 999 ms shows as "59秒". A countdown from an
        // earlier send is cancelled, so onDestroyView stops the only one left.
        if (countDownTimer != null) countDownTimer.cancel();
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                btn_send.setEnabled(false);
                btn_send.setText(String.format(Locale.getDefault(), "%d秒", millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                // Reached only if the timer runs its full 60 s without being cancelled.
                btn_send.setEnabled(true);
                btn_send.setText("发送验证码");
            }
        };
        countDownTimer.start();
    }

    @OnClick(R2.id.btn_next)
    void clickNext() {
        if (et_phone.getText().length() == 0) {
            showToast("请输入手机号");
            return;
        }
        // Both fields must be non-empty. The phone check comes first, so only one toast shows.
        if (et_captcha.getText().length() == 0) {
            showToast("请输入验证码");
            return;
        }
        addDisposable(loginApi.checkCaptcha(et_phone.getText().toString(), et_captcha.getText().toString(), 2)
                .compose(ResponseTransformer.handleResult())
                .subscribeWith(new RequestSubscriber<String>() {
                    @Override
                    public void onSuccess(@Nullable String obj) {
                        // When there is no host the result is dropped. Otherwise the host is cast
                        // to ForgetPswActivity, whose showResetPage replaces this step.
                        if (Forget1Fragment.this.getHostActivity() != null) {
                            ((ForgetPswActivity) Forget1Fragment.this.getHostActivity())
                                    .showResetPage(et_phone.getText().toString(), et_captcha.getText().toString());
                        }
                    }
                })
        );
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling keeps onTick and onFinish from touching btn_send once its view is torn down.
        if (countDownTimer != null) countDownTimer.cancel();
    }
}
