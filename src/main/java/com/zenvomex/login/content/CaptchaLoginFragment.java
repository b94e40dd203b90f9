/*
 * Signs in with a phone number and a one-time code. sendCaptcha asks the server for a code, and on
 * success it starts a 60-second countdown on the send button. login posts the phone and code, then
 * hands the returned LoginInfo to the host LoginActivity. Both requests go through loginApi, which
 * initView creates, and are registered with addDisposable so they end with the fragment. The view
 * fields must be in place before either action runs.
 */
package com.zenvomex.login.content;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.zenvomex.corelib.net.ApiFactory;
import com.zenvomex.corelib.net.request.RequestSubscriber;
import com.zenvomex.login.R;
import com.zenvomex.login.api.LoginApi;
import com.zenvomex.login.bean.LoginInfo;
import com.zenvomex.rcmpt.base.BaseFragment;
import com.zenvomex.rcmpt.net.ResponseTransformer;
import com.missmess.messui.BuilderKit;
import com.missmess.messui.builtin.LoadViewBuilderRaw;
import com.missmess.messui.builtin.RefreshBuilderRaw;
import com.missmess.messui.builtin.SystemUIBuilderRaw;
import com.missmess.messui.builtin.TitleBuilderRaw;

import java.util.Locale;

/**
 * 手机号 + 验证码登录
 */
public class CaptchaLoginFragment extends BaseFragment {
    EditText et_phone;
    EditText et_captcha;
    Button btn_send;

    private LoginApi loginApi;
    /**
     * At most one timer runs at a time. It drives the send button's label and enabled state, and
     * it is cancelled when the view goes away.
     */
    private CountDownTimer countDownTimer;

    @Override
    public void buildLayout(BuilderKit<TitleBuilderRaw, LoadViewBuilderRaw, RefreshBuilderRaw, SystemUIBuilderRaw> kit) {

    }

    @Override
    protected void initView(View rootView, @Nullable Bundle savedInstanceState) {
        loginApi = ApiFactory.create(LoginApi.class);
        setPageTitle("登录-验证码登录");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_captcha_login;
    }

    void sendCaptcha() {
        // Only an empty field is refused here; the number's format is left to the server.
        if (et_phone.getText().length() == 0) {
            showToast("请输入手机号");
            return;
        }
        addDisposable(loginApi.sendCaptcha(et_phone.getText().toString(), 1)
                .compose(ResponseTransformer.handleResult())
                .subscribeWith(new RequestSubscriber<String>() {
                    @Override
                    public void onSuccess(@Nullable String obj) {
                        CaptchaLoginFragment.this.showToast("验证码已发送");
                        // The countdown starts from onSuccess, not at the moment the request is
                        // sent.
                        startCountDown();
                    }
                })
        );
    }

    /** 60 秒倒计时，结束前不能再次发送 */
    private void startCountDown() {
        // A second successful send cancels the running timer first, so two timers never write to
        // the same button.
        if (countDownTimer != null) countDownTimer.cancel();
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                btn_send.setEnabled(false);
                // Integer division turns the remaining time into whole seconds, e.g. 42300 ms left
                // shows "42秒". The button is disabled on each tick rather than once up front.
                btn_send.setText(String.format(Locale.getDefault(), "%d秒", millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                btn_send.setEnabled(true);
                btn_send.setText("发送验证码");
            }
        };
        countDownTimer.start();
    }

    void login() {
        if (et_phone.getText().length() == 0) {
            showToast("请输入手机号");
            return;
        }
        if (et_captcha.getText().length() == 0) {
            showToast("请输入验证码");
            return;
        }
        addDisposable(loginApi.loginByCaptcha(et_phone.getText().toString(), et_captcha.getText().toString())
                .compose(ResponseTransformer.create())
                .subscribeWith(new RequestSubscriber<LoginInfo>() {
                    @Override
                    public void onSuccess(@Nullable LoginInfo info) {
                        // Nothing happens when the server returns no data or the fragment is
                        // detached. Otherwise the host is cast to LoginActivity, so this fragment
                        // works only inside it.
                        if (info != null && getHostActivity() != null) {
                            ((LoginActivity) getHostActivity()).onLoginSuccess(info, "captcha");
                        }
                    }
                })
        );
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling here stops ticks from reaching btn_send after the view is torn down.
        if (countDownTimer != null) countDownTimer.cancel();
    }
}
