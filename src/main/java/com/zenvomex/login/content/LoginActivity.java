/*
 * Hosts the two sign-in fragments in a tabbed pager and finishes sign-in for both. Each fragment
 * calls onLoginSuccess with its LoginInfo and a mode string; that method stores the session, opens
 * the main course screen and closes this page.
 */
package com.zenvomex.login.content;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zenvomex.corelib.RooLoadBuilder;
import com.zenvomex.corelib.RooRefreshBuilder;
import com.zenvomex.corelib.RooTitleBuilder;
import com.zenvomex.login.R;
import com.zenvomex.login.bean.LoginInfo;
import com.zenvomex.rcmpt.BuildInfo;
import com.zenvomex.rcmpt.base.AppConfig;
import com.zenvomex.rcmpt.base.BaseActivity;
import com.zenvomex.rcmpt.widget.tabindicator.TabIndicator;
import com.missmess.messui.BuilderKit;
import com.missmess.messui.builtin.SystemUIBuilderRaw;

/**
 * 登录页：密码登录、验证码登录两个页签。
 */
@Route(path = "/login/login")
public class LoginActivity extends BaseActivity {

    TextView tv_version;
    ViewPager vp_login_mode;
    TabIndicator tab_main;

    @Override
    public void buildLayout(BuilderKit<RooTitleBuilder, RooLoadBuilder, RooRefreshBuilder, SystemUIBuilderRaw> kit) {
        // Opaque white status bar colour in ARGB.
        kit.sb.enable().overlap(0).statusBarColor(0xffffffff);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tv_version.setText("V" + BuildInfo.version);
        // One fragment instance per page, created once here. getItem returns these same instances,
        // and titles must stay in the same order as pages.
        final Fragment[] pages = {new PswLoginFragment(), new CaptchaLoginFragment()};
        final String[] titles = {"密码登录", "验证码登录"};
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the page on screen reaches the resumed
        // state; the other stays started.
        vp_login_mode.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        // The tab labels come from getPageTitle, so they read from titles.
        tab_main.setupWithViewPager(vp_login_mode);
    }

    /**
     * 登录成功：保存登录信息，进入首页并关闭登录页。loginMode 为 "password" 或 "captcha"。
     */
    void onLoginSuccess(LoginInfo info, String loginMode) {
        // Saving first also sets the token request header, so requests from the next screen
        // already carry it.
        AppConfig.saveSession(info.getUserId(), info.getToken(), info.getUserName(), info.getBranchId());
        ARouter.getInstance().build("/course/main")
                .withString("login_mode", loginMode)
                .navigation(this);
        // Finishing removes the sign-in page from the back stack, so Back from the main screen
        // does not return here.
        finish();
    }
}
