/*
 * Second step of password recovery. It reads the phone and captcha passed in by newInstance and
 * asks for the new password twice. When both entries match, it sends all four values to
 * resetPassword, and on success it shows a toast and finishes the host activity.
 */
package com.zenvomex.login.content;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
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

public class Forget2Fragment extends BaseFragment {

    @BindView(R2.id.et_psw)
    EditText et_psw;
    @BindView(R2.id.et_psw_again)
    EditText et_psw_again;

    /**
     * The keys written here are the ones clickFinish reads back.
     */
    public static Forget2Fragment newInstance(String phone, String captcha) {
        Bundle args = new Bundle();
        args.putString("phone", phone);
        args.putString("captcha", captcha);
        Forget2Fragment fragment = new Forget2Fragment();
        fragment.setArguments(args);
        return fragment;
    }

    private LoginApi loginApi;

    @Override
    public void buildLayout(BuilderKit<TitleBuilderRaw, LoadViewBuilderRaw, RefreshBuilderRaw, SystemUIBuilderRaw> kit) {

    }

    @Override
    protected void initView(View rootView, @Nullable Bundle savedInstanceStateed) {
        loginApi = ApiFactory.create(LoginApi.class);
        setPageTitle("忘记密码-设置新密码");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_forget_2;
    }

    @OnClick(R2.id.btn_done)
    void clickFinish() {
        // Null arguments mean the phone and captcha never arrived, so nothing is sent.
        if (getArguments() == null) {
            showToast("请填写手机号");
            return;
        }
        // Entries are checked one by one, so only the first problem is shown.
        if (et_psw.getText().length() == 0) {
            showToast("请输入密码");
            return;
        }
        if (et_psw_again.getText().length() == 0) {
            showToast("请再次输入密码");
            return;
        }
        // Compares the exact texts, so "abc" and "abc " count as different.
        if (!et_psw.getText().toString().equals(et_psw_again.getText().toString())) {
            showToast("两次密码不一致，请重新输入");
            return;
        }
        // The request sends the stored phone and captcha plus both password entries in order, and
        // uses the same handleResult and RequestSubscriber path as step one.
        addDisposable(loginApi.resetPassword(
                getArguments().getString("phone"),
                getArguments().getString("captcha"),
                et_psw.getText().toString(),
                et_psw_again.getText().toString()
        )
                .compose(ResponseTransformer.handleResult())
                .subscribeWith(new RequestSubscriber<String>() {
                    @Override
                    public void onSuccess(@Nullable String obj) {
                        Forget2Fragment.this.showToast("密码修改成功，请重新登录");
                        // finish closes the whole activity, not only this step, so step one goes
                        // with it. The null check covers a fragment that is already detached.
                        if (getActivity() != null) getActivity().finish();
                    }
                })
        );
    }
}
