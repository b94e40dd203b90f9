/*
 * Signs in with phone and password. login checks both fields, posts them through loginApi and, on
 * success, passes the LoginInfo to the host LoginActivity tagged "password". clickPswInd toggles
 * whether the password is shown, and clickForgetPsw opens the forgotten-password route. The
 * request is held by addDisposable so it ends with the fragment.
 */
package com.zenvomex.login.content;

import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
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

/**
 * 手机号 + 密码登录
 */
public class PswLoginFragment extends BaseFragment {
    EditText et_phone;
    EditText et_psw;

    private LoginApi loginApi;
    /**
     * False at start, so the password begins hidden and the first toggle reveals it.
     */
    private boolean pswVisible;

    @Override
    public void buildLayout(BuilderKit<TitleBuilderRaw, LoadViewBuilderRaw, RefreshBuilderRaw, SystemUIBuilderRaw> kit) {

    }

    @Override
    protected void initView(View rootView, @Nullable Bundle savedInstanceState) {
        loginApi = ApiFactory.create(LoginApi.class);
        setPageTitle("登录-密码登录");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_psw_login;
    }

    void clickForgetPsw() {
        ARouter.getInstance().build("/login/forgetpsw").navigation(getActivity());
    }

    /** 显示或隐藏密码 */
    void clickPswInd(ImageView iv_psw_ind) {
        pswVisible = !pswVisible;
        // HideReturnsTransformationMethod shows the characters as typed;
        // PasswordTransformationMethod masks them.
        et_psw.setTransformationMethod(pswVisible
                ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());
        // Puts the cursor back at the end after the switch, e.g. at position 8 for 8 characters,
        // so typing continues where it left off.
        et_psw.setSelection(et_psw.getText().length());
        // The icon follows the new state: ic_psw_show while visible, ic_psw_hide while masked.
        iv_psw_ind.setImageResource(pswVisible ? R.drawable.ic_psw_show : R.drawable.ic_psw_hide);
    }

    void login() {
        if (et_phone.getText().length() == 0) {
            showToast("请输入手机号");
            return;
        }
        if (et_psw.getText().length() == 0) {
            showToast("请输入密码");
            return;
        }
        addDisposable(loginApi.loginByPassword(et_phone.getText().toString(), et_psw.getText().toString())
                .compose(ResponseTransformer.create())
                .subscribeWith(new RequestSubscriber<LoginInfo>() {
                    @Override
                    public void onSuccess(@Nullable LoginInfo info) {
                        // Skips a missing result or a detached fragment. The cast means the host
                        // must be LoginActivity.
                        if (info != null && getHostActivity() != null) {
                            ((LoginActivity) getHostActivity()).onLoginSuccess(info, "password");
                        }
                    }
                })
        );
    }
}
