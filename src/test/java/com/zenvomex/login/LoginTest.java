/*
 * Robolectric tests drive the sign-in and password-reset screens against StubServer. Each test
 * starts from setUp's StubServer.start() and Harness.discoverRoutes(), then opens the launcher
 * through Harness. The helpers find a fragment's view by class, type into its EditTexts and click
 * a button, and every click is followed by Harness.idle(). The outcome is read either as an
 * activity started from the page (Harness.nextStarted) or as the latest toast. Harness.waitFor
 * polls for whichever comes first, and its boolean result is asserted where a test needs the wait
 * to succeed.
 */
package com.zenvomex.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zenvomex.classtable.Harness;
import com.zenvomex.login.content.CaptchaLoginFragment;
import com.zenvomex.login.content.ForgetPswActivity;
import com.zenvomex.login.content.PswLoginFragment;
import com.zenvomex.rcmpt.base.AppConfig;
import com.zenvomex.stub.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Every test signs in or resets with this number, and StubServer.sentCaptcha is looked up with
     * it to read back the code the stub recorded.
     */
    private static final String PHONE = "13800000001";

    /**
     * Runs before every test, so each one starts with StubServer started and routes discovered.
     */
    @Before
    public void setUp() throws Exception {
        StubServer.start();
        Harness.discoverRoutes();
    }

    /**
     * Returns the view of the first attached fragment that is an instance of type. The activity
     * must be a FragmentActivity, or the cast throws ClassCastException.
     */
    private static View page(Activity activity, Class<? extends Fragment> type) {
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        // Fails with the missing fragment type named, instead of a NullPointerException later in
        // findViewById.
        throw new AssertionError("no " + type);
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        Harness.idle();
    }

    /**
     * Returns the intent of the activity started after a password attempt, or null when the
     * attempt ended in a toast instead.
     */
    private static Intent signInWithPassword(Activity login, String password) {
        // Without this reset, a toast left over from an earlier step would end the wait below at
        // once and make a successful sign-in look like a refusal.
        ShadowToast.reset();
        View page = page(login, PswLoginFragment.class);
        type(page, R.id.et_phone, PHONE);
        type(page, R.id.et_psw, password);
        click(page, R.id.btn_login);
        // The lambda can only capture effectively final locals, so it stores the started intent
        // into this one-slot array as a side effect of the wait condition.
        Intent[] started = new Intent[1];
        // The || short-circuits: when an intent was started, the toast is not checked. Otherwise
        // the wait continues until a toast appears.
        Harness.waitFor(() -> (started[0] = Harness.nextStarted(login)) != null || ShadowToast.getLatestToast() != null);
        return started[0];
    }

    @Test
    public void passwordSignInOpensHomeWithLoginMode() throws Exception {
        Activity login = Harness.startLauncher();
        Intent home = signInWithPassword(login, "123456");
        assertNotNull(home);
        assertEquals("com.zenvomex.classtable.content.main.MainActivity", home.getComponent().getClassName());
        assertEquals("password", home.getStringExtra("login_mode"));
        assertTrue(login.isFinishing());
        // The stub's account for PHONE with password 123456 is expected to leave user id 1001 in
        // AppConfig.
        assertEquals("1001", AppConfig.getUserId());
    }

    @Test
    public void captchaSignInWithTheCodeSent() throws Exception {
        Activity login = Harness.startLauncher();
        View page = page(login, CaptchaLoginFragment.class);
        type(page, R.id.et_phone, PHONE);
        click(page, R.id.btn_send);
        // Sign-in reads the code with second argument 1, while the reset test uses 2. Each test
        // reads back the code with the same pair it was sent with.
        assertTrue(Harness.waitFor(() -> StubServer.sentCaptcha(PHONE, 1) != null));
        // The wait's result is not asserted here, so the assertFalse below is what fails the test
        // if the send button never turns disabled after the code is sent.
        Harness.waitFor(() -> !page.findViewById(R.id.btn_send).isEnabled());
        assertFalse(page.findViewById(R.id.btn_send).isEnabled());

        // Types exactly the code the stub server recorded for PHONE, so only a correct code can
        // lead to a started activity.
        type(page, R.id.et_captcha, StubServer.sentCaptcha(PHONE, 1));
        click(page, R.id.btn_login);
        Intent[] home = new Intent[1];
        assertTrue(Harness.waitFor(() -> (home[0] = Harness.nextStarted(login)) != null));
        assertEquals("captcha", home[0].getStringExtra("login_mode"));
    }

    @Test
    public void wrongPasswordShowsServerMessageAndStays() throws Exception {
        Activity login = Harness.startLauncher();
        // A wrong password must start nothing (null from the helper) and leave the server's own
        // message as the latest toast.
        assertEquals(null, signInWithPassword(login, "wrong"));
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void emptyPhoneIsRefusedBeforeAnyRequest() throws Exception {
        Activity login = Harness.startLauncher();
        // Counting StubServer requests before and after the click shows the empty phone number is
        // refused on the client, with no request sent.
        int before = StubServer.requests();
        click(page(login, PswLoginFragment.class), R.id.btn_login);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        assertEquals(before, StubServer.requests());
    }

    @Test
    public void resetPasswordChecksCaptchaThenReplacesPassword() throws Exception {
        Activity login = Harness.startLauncher();
        // The forget link starts ForgetPswActivity as a separate activity, so the test takes its
        // intent and starts it through Harness.
        click(page(login, PswLoginFragment.class), R.id.tv_forget);
        Intent forgetIntent = Harness.nextStarted(login);
        assertEquals(ForgetPswActivity.class.getName(), forgetIntent.getComponent().getClassName());
        Activity forget = Harness.start(forgetIntent);
        // Fields are looked up from the decor view so that whichever step is currently showing
        // inside the window is searched.
        View root = forget.getWindow().getDecorView();

        type(root, R.id.et_phone, PHONE);
        click(root, R.id.btn_send);
        assertTrue(Harness.waitFor(() -> StubServer.sentCaptcha(PHONE, 2) != null));
        // Picks a code that is always different from the one sent. If the stub sent 000000 the
        // test types 111111; otherwise it types 000000.
        type(root, R.id.et_captcha, "000000".equals(StubServer.sentCaptcha(PHONE, 2)) ? "111111" : "000000");
        click(root, R.id.btn_next);
        assertTrue(Harness.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));

        type(root, R.id.et_captcha, StubServer.sentCaptcha(PHONE, 2));
        click(root, R.id.btn_next);
        // The second step is showing once et_psw_again can be found in the window.
        assertTrue(Harness.waitFor(() -> forget.findViewById(R.id.et_psw_again) != null));
        type(root, R.id.et_psw, "newpass");
        type(root, R.id.et_psw_again, "other");
        click(root, R.id.btn_done);
        // The mismatch is checked with no wait, so this toast must already be shown by the time
        // the click helper returns.
        assertEquals("两次密码不一致，请重新输入", ShadowToast.getTextOfLatestToast());
        type(root, R.id.et_psw_again, "newpass");
        click(root, R.id.btn_done);
        assertTrue(Harness.waitFor(forget::isFinishing));
        assertEquals("密码修改成功，请重新登录", ShadowToast.getTextOfLatestToast());

        // Fresh launcher pages sign in against the same stub server, which must now refuse the old
        // password and accept the new one.
        assertEquals(null, signInWithPassword(Harness.startLauncher(), "123456"));
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertNotNull(signInWithPassword(Harness.startLauncher(), "newpass"));
    }

    @Test
    public void resetPageKeepsOneFirstStepWhenRecreatedAndItsCountdownEndsWithThePage() throws Exception {
        ActivityController<ForgetPswActivity> controller = Robolectric.buildActivity(ForgetPswActivity.class).setup();
        // Recreating the activity restores its fragments, and the assertion below requires that
        // the first step is not added a second time on top of the restored one.
        controller.recreate();
        ForgetPswActivity forget = controller.get();
        assertEquals(1, forget.getSupportFragmentManager().getFragments().size());

        ShadowToast.reset();
        View root = forget.getWindow().getDecorView();
        type(root, R.id.et_phone, PHONE);
        // Both clicks on the send button happen while StubServer.hold(true) is set, and
        // hold(false) is called only after the second one.
        StubServer.hold(true);
        click(root, R.id.btn_send);
        click(root, R.id.btn_send);
        StubServer.hold(false);
        // Exactly two toasts must be shown after the reset above.
        assertTrue(Harness.waitFor(() -> ShadowToast.shownToastCount() == 2));
        controller.pause().stop().destroy();
        // Runs two seconds of main-looper tasks after destroy. The test expects that any countdown
        // tick still posted by the page finds it gone and no longer runs, so idling here must not
        // throw.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }
}
