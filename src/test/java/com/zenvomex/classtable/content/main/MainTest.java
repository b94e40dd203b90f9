/*
 * Drives the home activity at /course/main against the stub server. It covers the lessons tab, the
 * mine page, tab switching, child switching, nickname and eye-protection settings, logout, and the
 * log upload done for password logins. Each test starts like a new process by clearing the
 * fragments' static instances and the eye-protection flag, since both outlive an activity.
 * openHome stores a session and starts the home the way the login screen does. Tests then wait on
 * the stub's answers and read results from views, AppConfig and the stub's records.
 */
package com.zenvomex.classtable.content.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONArray;
import com.zenvomex.classtable.Harness;
import com.zenvomex.classtable.R;
import com.zenvomex.classtable.content.GiveClassActivity;
import com.zenvomex.classtable.content.HomeEduActivity;
import com.zenvomex.classtable.content.order.OrderActivity;
import com.zenvomex.classtable.manager.EyeProtectionManager;
import com.zenvomex.classtable.widget.NoScrollViewPager;
import com.zenvomex.corelib.util.LogWriter;
import com.zenvomex.login.content.LoginActivity;
import com.zenvomex.login.content.PswLoginFragment;
import com.zenvomex.rcmpt.base.AppConfig;
import com.zenvomex.stub.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        Harness.discoverRoutes();
        newProcess();
        // The eye-protection flag is static, so a test that switched it on would otherwise leave
        // it on for the next test.
        EyeProtectionManager.enabled = false;
    }

    /** A new app process: the home's fragments are created anew. */
    private static void newProcess() throws Exception {
        // IndexFragment and MineFragment each keep a static instance; setting it to null makes the
        // next home create new ones, as a restarted process would.
        for (Class<?> c : new Class<?>[]{IndexFragment.class, MineFragment.class}) {
            Field instance = c.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /** Opens /course/main for a signed-in user, as the login screen does. */
    static Activity openHome(String userId, String loginMode) throws Exception {
        AppConfig.init(RuntimeEnvironment.getApplication());
        // Every user gets the token "token-" plus the id, and the same fourth value.
        AppConfig.saveSession(userId, "token-" + userId, "家长", "10");
        // login_mode is passed as an extra; it is null in most tests and "password" in the
        // log-upload test.
        ARouter.getInstance().build("/course/main").withString("login_mode", loginMode).navigation();
        // navigation() without a context starts from the application, so the intent is read from
        // the application's shadow.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Harness.start(intent);
    }

    private static RecyclerView lessons(Activity home) {
        return home.findViewById(R.id.rv_lessons);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static View tab(Activity home, int index) {
        // Tabs are the children of ll_tab_bar in order: 0 is the lessons tab, 1 opens the parents'
        // course page, and 2 is mine.
        return ((android.view.ViewGroup) home.findViewById(R.id.ll_tab_bar)).getChildAt(index);
    }

    private static View mine(Activity home) {
        // Tab 2 shows pager page 1, so the mine view is taken from MineFragment's instance rather
        // than by page index.
        tab(home, 2).performClick();
        Harness.idle();
        return MineFragment.getInstance().getView();
    }

    @Test
    public void homeShowsTodaysLessonsWithTheirStates() throws Exception {
        Activity home = openHome("1001", null);
        // Seven items in the adapter and at least three rows laid out, so the first three children
        // exist to read their states: ended, in class and not started.
        assertTrue(Harness.waitFor(() -> lessons(home).getAdapter().getItemCount() == 7 && lessons(home).getChildCount() >= 3));
        assertEquals("已结束", text(lessons(home).getChildAt(0), R.id.tv_lesson_state));
        assertEquals("上课中", text(lessons(home).getChildAt(1), R.id.tv_lesson_state));
        assertEquals("未开始", text(lessons(home).getChildAt(2), R.id.tv_lesson_state));
        assertEquals(View.GONE, home.findViewById(R.id.ll_loading).getVisibility());
        // The child's id and the home URL are both stored from the home answer.
        assertEquals("2001", AppConfig.getStuId());
        assertEquals("王小明", text(MineFragment.getInstance().getView(), R.id.tv_nickname));
        assertEquals("http://127.0.0.1:18480/h5/parents", HomeUrlConfig.getHomeUrl());
    }

    @Test
    public void homeWithoutALessonListStillShowsTheChild() throws Exception {
        // User 1003 has a child but no lesson list: the empty view shows instead of the error
        // view, and the nickname is still filled in.
        Activity home = openHome("1003", null);
        assertTrue(Harness.waitFor(() -> home.findViewById(R.id.ll_loading).getVisibility() == View.GONE));
        assertTrue(home.findViewById(R.id.tv_empty).isShown());
        assertFalse(home.findViewById(R.id.ll_error).isShown());
        assertEquals("赵小雨", text(MineFragment.getInstance().getView(), R.id.tv_nickname));
    }

    @Test
    public void failedHomeShowsErrorAndRetryReloads() throws Exception {
        // The home endpoint fails with its message. The message appears in tv_error, and an entry
        // is written to today's log file, named by a yyyy-MM-dd date in Locale.US.
        StubServer.fail("course/homeData", "500", "服务器开小差了");
        Activity home = openHome("1001", null);
        assertTrue(Harness.waitFor(() -> home.findViewById(R.id.ll_error).isShown()));
        assertEquals("服务器开小差了", text(home.getWindow().getDecorView(), R.id.tv_error));
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        assertTrue(new String(Files.readAllBytes(LogWriter.getLogFile(today).toPath()), "UTF-8").contains("首页接口报错"));

        // After recover, retry loads the seven lessons and hides the error view.
        StubServer.recover("course/homeData");
        home.findViewById(R.id.btn_retry).performClick();
        assertTrue(Harness.waitFor(() -> lessons(home).getAdapter().getItemCount() == 7 && lessons(home).getChildCount() >= 3));
        assertFalse(home.findViewById(R.id.ll_error).isShown());
    }

    @Test
    public void tabsFollowPagesAndParentsCourseOpensItsPage() throws Exception {
        Activity home = openHome("1001", null);
        NoScrollViewPager pager = home.findViewById(R.id.vp_root);
        assertTrue(Harness.waitFor(() -> lessons(home).getAdapter().getItemCount() == 7));
        // A down event is not intercepted, so the pager takes no swipes.
        assertFalse(pager.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)));

        // Tab 2 selects pager page 1. The selected tab's light icon has alpha 1 and the others
        // have 0.
        tab(home, 2).performClick();
        Harness.idle();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(1f, tab(home, 2).findViewById(R.id.iv_icon_light).getAlpha(), 0);
        assertEquals(0f, tab(home, 0).findViewById(R.id.iv_icon_light).getAlpha(), 0);

        // Tab 1 opens a separate activity with the home URL instead of a page. After idle, the
        // pager is back at page 0 and the first tab is lit.
        tab(home, 1).performClick();
        Intent edu = Harness.nextStarted(home);
        assertEquals(HomeEduActivity.class.getName(), edu.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18480/h5/parents", edu.getStringExtra("url"));
        Harness.idle();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(1f, tab(home, 0).findViewById(R.id.iv_icon_light).getAlpha(), 0);
    }

    @Test
    public void switchingChildRefreshesHomeAndOneChildCannotSwitch() throws Exception {
        Activity home = openHome("1001", null);
        assertTrue(Harness.waitFor(() -> lessons(home).getAdapter().getItemCount() == 7 && lessons(home).getChildCount() >= 3));
        View mine = mine(home);
        // iv_change_children switches to the other child at once: nickname and stuId change before
        // any wait, and then the lessons reload to one row. A second click switches back.
        mine.findViewById(R.id.iv_change_children).performClick();
        assertEquals("20220101", text(mine, R.id.tv_nickname));
        assertEquals("2002", AppConfig.getStuId());
        assertTrue(Harness.waitFor(() -> lessons(home).getAdapter().getItemCount() == 1 && lessons(home).getChildCount() == 1));
        assertEquals("美术 第1讲", text(lessons(home).getChildAt(0), R.id.tv_lesson_name));
        mine.findViewById(R.id.iv_change_children).performClick();
        assertEquals("王小明", text(mine, R.id.tv_nickname));

        // User 1002 has a single child, so switching shows a toast instead. The new home is first
        // awaited until the mine view shows that child.
        Activity other = openHome("1002", null);
        assertTrue(Harness.waitFor(() -> "李多多".equals(text(MineFragment.getInstance().getView(), R.id.tv_nickname))));
        mine(other).findViewById(R.id.iv_change_children).performClick();
        assertEquals("没有其他孩子可以切换哦", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nicknameChangeIsSavedAndEmptyNameRefused() throws Exception {
        Activity home = openHome("1001", null);
        View mine = mine(home);
        assertTrue(Harness.waitFor(() -> "王小明".equals(text(mine, R.id.tv_nickname))));
        mine.findViewById(R.id.ll_nickname_root).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.et_nickname);
        // A blank name of one space is refused with a toast, and the dialog stays open.
        name.setText(" ");
        dialog.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        Harness.idle();
        name.setText("小明明");
        dialog.findViewById(R.id.btn_submit).performClick();
        // A valid name closes the dialog and updates both the view and AppConfig. It is still
        // shown after a new process and a fresh home.
        assertTrue(Harness.waitFor(() -> !dialog.isShowing()));
        assertEquals("小明明", text(mine, R.id.tv_nickname));
        assertEquals("小明明", AppConfig.getStuName());
        newProcess();
        openHome("1001", null);
        assertTrue(Harness.waitFor(() -> "小明明".equals(text(MineFragment.getInstance().getView(), R.id.tv_nickname))));
    }

    @Test
    public void eyeProtectionNeedsOverlayPermission() throws Exception {
        Activity home = openHome("1001", null);
        View mine = mine(home);
        assertTrue(Harness.waitFor(() -> "王小明".equals(text(mine, R.id.tv_nickname))));
        Switch eye = mine.findViewById(R.id.sb_eye_protection);
        // With overlay drawing denied, the switch stays off, the flag stays false and a toast asks
        // for the permission. Once it is allowed, each click toggles both.
        ShadowSettings.setCanDrawOverlays(false);
        mine.findViewById(R.id.rl_eye_protection).performClick();
        assertFalse(eye.isChecked());
        assertFalse(EyeProtectionManager.enabled);
        assertEquals("请先允许显示悬浮窗", ShadowToast.getTextOfLatestToast());

        ShadowSettings.setCanDrawOverlays(true);
        mine.findViewById(R.id.rl_eye_protection).performClick();
        assertTrue(eye.isChecked());
        assertTrue(EyeProtectionManager.enabled);
        mine.findViewById(R.id.rl_eye_protection).performClick();
        assertFalse(EyeProtectionManager.enabled);
    }

    @Test
    public void minePagesOpenWithTheirContent() throws Exception {
        Activity home = openHome("1001", null);
        View mine = mine(home);
        // The activity is laid out again after the mine tab shows, so the logout button has a
        // width to place the bee against.
        Harness.layout(home);
        Harness.idle();
        View bee = mine.findViewById(R.id.iv_honeybee);
        View logout = mine.findViewById(R.id.btn_logout);
        assertEquals(1f, bee.getAlpha(), 0);
        // The bee is shown at full alpha, shifted by half the logout button's width and raised
        // above it in z.
        assertEquals(logout.getWidth() / 2f, bee.getTranslationX(), 0);
        assertTrue(logout.getWidth() > 0 && bee.getZ() > logout.getZ());
        // The study row appears only after loading; its URL carries the user id and an app
        // parameter.
        assertTrue(Harness.waitFor(() -> mine.findViewById(R.id.rl_study).getVisibility() == View.VISIBLE));
        mine.findViewById(R.id.rl_study).performClick();
        Intent study = Harness.nextStarted(home);
        assertEquals(GiveClassActivity.class.getName(), study.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18480/h5/give-lesson?userId=1001&app=\"android\"", study.getStringExtra("url"));

        mine.findViewById(R.id.rl_order).performClick();
        // The order row starts OrderActivity, built here, whose content must include the stub's
        // order.
        Activity orders = Harness.start(Harness.nextStarted(home));
        assertTrue(orders instanceof OrderActivity);
        assertTrue(Harness.waitFor(() -> text(orders.getWindow().getDecorView(), R.id.tv_content).contains("数学思维 秋季班")));
        // The info text starts with the version.
        assertTrue(text(MineFragment.getInstance().getView(), R.id.tv_info).startsWith("V 1.0.0"));
    }

    @Test
    public void logoutClearsSessionAndTheNextAccountsHomeStartsLoading() throws Exception {
        Activity home = openHome("1001", null);
        assertTrue(Harness.waitFor(() -> lessons(home).getAdapter().getItemCount() == 7));
        // Logout clears the user id, starts login and finishes the home.
        mine(home).findViewById(R.id.btn_logout).performClick();
        Harness.idle();
        assertNull(AppConfig.getUserId());
        Intent login = Harness.nextStarted(home);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(home.isFinishing());

        // The finished home is destroyed before login starts, as Android would do, and its
        // controller leaves Harness's map.
        Harness.destroy(home);
        Activity signIn = Harness.start(login);
        View page = null;
        for (Fragment f : ((FragmentActivity) signIn).getSupportFragmentManager().getFragments()) {
            // The loop keeps the view of the last PswLoginFragment found; page stays null if none
            // is attached.
            page = f instanceof PswLoginFragment ? f.getView() : page;
        }
        ((EditText) page.findViewById(R.id.et_phone)).setText("13800000002");
        ((EditText) page.findViewById(R.id.et_psw)).setText("abcdef");
        page.findViewById(R.id.btn_login).performClick();
        // A one-element array lets the lambda store the intent it waits for. nextStarted removes
        // that intent from the queue, so it has to be kept here.
        Intent[] started = new Intent[1];
        assertTrue(Harness.waitFor(() -> (started[0] = Harness.nextStarted(signIn)) != null));

        // the first frame, before the new account's answer arrives
        StubServer.hold(true);
        // The next home is built directly rather than through Harness.start, which would release
        // the hold before these checks. Its first frame must show the loading view and no lessons
        // from the previous account.
        Activity next = Robolectric.buildActivity(MainActivity.class, started[0]).setup().get();
        Harness.layout(next);
        assertEquals(View.VISIBLE, next.findViewById(R.id.ll_loading).getVisibility());
        assertEquals(0, lessons(next).getAdapter().getItemCount());
        // After the release, the new account's single lesson arrives.
        StubServer.hold(false);
        assertTrue(Harness.waitFor(() -> lessons(next).getChildCount() == 1));
        assertEquals("围棋 第1讲", text(lessons(next).getChildAt(0), R.id.tv_lesson_name));
        assertEquals(1, lessons(next).getAdapter().getItemCount());
    }

    @Test
    public void logUploadsMatchingItemsRecordsThemAndDropsTasksWithoutLog() throws Exception {
        // Opened with login mode password, the home makes the stub record one upload and keep two
        // tasks for user 1001.
        Activity home = openHome("1001", "password");
        assertTrue(Harness.waitFor(() -> StubServer.logRecords().size() == 1 && StubServer.logTasks("1001").size() == 2));
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        assertEquals("c1", StubServer.logRecords().getJSONObject(0).getString("configId"));
        // The upload path is built from the session's fourth value and today's date, and the same
        // file must exist under bucket in the files directory.
        assertEquals("/applog/10/" + today + ".log", StubServer.logRecords().getJSONObject(0).getString("path"));
        JSONArray left = StubServer.logTasks("1001");
        assertEquals("c1", left.getJSONObject(0).getString("configId"));
        assertEquals("c2", left.getJSONObject(1).getString("configId"));
        assertTrue(new File(home.getFilesDir(), "bucket/applog/10/" + today + ".log").isFile());
    }
}
