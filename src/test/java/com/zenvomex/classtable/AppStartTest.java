/*
 * Checks the first screen a user sees: once routes are registered, the launcher resolves to the
 * login activity. Its tab strip holds exactly two text tabs, its version label starts with V, and
 * the password page is on show. Tapping the second tab must move the pager to page 1 and show the
 * captcha field.
 */
package com.zenvomex.classtable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zenvomex.login.content.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherShowsLoginWithTwoTabsThatSwitchPages() throws Exception {
        // Routes are registered before the launcher starts so that any navigation the launcher
        // makes can resolve.
        Harness.discoverRoutes();
        Activity activity = Harness.startLauncher();
        assertTrue(activity instanceof LoginActivity);
        ViewPager pager = activity.findViewById(R.id.vp_login_mode);
        List<TextView> tabs = new ArrayList<>();
        collectTexts(activity.findViewById(R.id.tab_main), tabs);
        assertEquals(2, tabs.size());
        assertEquals("密码登录", tabs.get(0).getText().toString());
        assertEquals("验证码登录", tabs.get(1).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.tv_version)).getText().toString().startsWith("V"));
        assertEquals(View.VISIBLE, pager.findViewById(R.id.et_psw).getVisibility());

        // The click may post the page change to the main looper, so idle runs it before the pager
        // position is read.
        tabs.get(1).performClick();
        Harness.idle();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(pager.findViewById(R.id.et_captcha).isShown());
    }

    /**
     * Collects TextViews depth-first in child order, so tabs.get(0) is the leftmost tab. A view
     * that is neither a TextView nor a ViewGroup adds nothing.
     */
    private static void collectTexts(View view, List<TextView> out) {
        if (view instanceof TextView) {
            out.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
