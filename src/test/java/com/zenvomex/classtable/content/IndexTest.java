/*
 * Drives the course index screen against the stub server. Each test signs a user in, opens
 * /course/index through ARouter and waits until the expected number of cards has loaded and
 * loading has finished. It then taps cards and dialogs and checks what the stub recorded. A room
 * join is proven by the stub's roomJoins record, not by a started activity. Failures, room
 * passwords and paging are steered through the stub before the taps.
 */
package com.zenvomex.classtable.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenvomex.classtable.Harness;
import com.zenvomex.classtable.R;
import com.zenvomex.classtable.content.adapter.card.LessonCard;
import com.zenvomex.classtable.content.adapter.card.PlaceholderCard;
import com.zenvomex.classtable.content.adapter.card.ReportCard;
import com.zenvomex.classtable.content.adapter.card.UnStartLessonCard;
import com.zenvomex.login.content.LoginActivity;
import com.zenvomex.rcmpt.base.AppConfig;
import com.zenvomex.stub.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class IndexTest {

    @Before
    public void setUp() throws Exception {
        // The stub starts before routes and before any screen, since the first load in openIndex
        // already goes to it.
        StubServer.start();
        Harness.discoverRoutes();
        // Granting camera and microphone up front makes permission checks for them succeed without
        // a system prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    /** Opens /course/index for a signed-in user and waits for its cards. */
    static IndexActivity openIndex(int cards) throws Exception {
        // AppConfig needs init with the application before saveSession stores the session that the
        // screen loads with.
        AppConfig.init(RuntimeEnvironment.getApplication());
        AppConfig.saveSession("1001", "token-1001", "王妈妈", "10");
        // navigation() without a context starts from the application, so the intent is taken from
        // the application's shadow and built through Harness.start.
        ARouter.getInstance().build("/course/index").navigation();
        IndexActivity index = (IndexActivity) Harness.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Waiting for both the count and a finished loading state means that later taps find no
        // request still running.
        assertTrue(Harness.waitFor(() -> index.cards != null && index.cards.size() == cards && !index.isLoading()));
        return index;
    }

    /** Taps the card at position, scrolled into view as a user would. */
    private static void tapCard(IndexActivity index, int position) {
        RecyclerView cards = index.findViewById(R.id.rv_cards);
        // scrollToPosition followed by idle lays the row out; findViewHolderForAdapterPosition
        // returns null for rows that are not laid out.
        cards.scrollToPosition(position);
        Harness.idle();
        // The click goes to the row's itemView, the view a finger would hit, and idle afterwards
        // runs what the click posted.
        cards.findViewHolderForAdapterPosition(position).itemView.performClick();
        Harness.idle();
    }

    /**
     * True when any recorded join has this serial and type. Both are compared as strings: in these
     * tests, type "1" is the live lesson and "3" is a playback.
     */
    private static boolean joined(String serial, String type) {
        for (Object o : StubServer.roomJoins()) {
            if (((JSONObject) o).getString("serial").equals(serial) && ((JSONObject) o).getString("type").equals(type)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void cardsComeInOrderForAChildWithLessonsReportAndLaterLessons() throws Exception {
        // Nine cards: seven lessons first, the report at index 7 and the later-lessons card last
        // at 8; the first lesson has id 3001.
        IndexActivity index = openIndex(9);
        for (int i = 0; i < 7; i++) {
            assertTrue(index.cards.get(i) instanceof LessonCard);
        }
        assertEquals("3001", ((LessonCard) index.cards.get(0)).getBean().getLessonId());
        assertTrue(index.cards.get(7) instanceof ReportCard);
        assertTrue(index.cards.get(8) instanceof UnStartLessonCard);
        assertEquals("王小明", ((TextView) index.findViewById(R.id.tv_name)).getText().toString());

        // Tapping the last card starts the not-started list, which is built here and must load
        // three items.
        tapCard(index, 8);
        Activity later = Harness.start(Harness.nextStarted(index));
        assertTrue(later instanceof NotStartCoursesListActivity);
        RecyclerView list = later.findViewById(R.id.rv_data);
        assertTrue(Harness.waitFor(() -> list.getAdapter().getItemCount() == 3));
    }

    @Test
    public void failedLoadShowsPlaceholderAndTappingItReloads() throws Exception {
        // The index endpoint fails until recover is called, so the first load ends with a single
        // placeholder card.
        StubServer.fail("course/indexData", "500", "服务器开小差了");
        IndexActivity index = openIndex(1);
        assertTrue(index.cards.get(0) instanceof PlaceholderCard);
        // Recover comes before the tap, so the reload that the placeholder triggers gets all nine
        // cards.
        StubServer.recover("course/indexData");
        tapCard(index, 0);
        assertTrue(Harness.waitFor(() -> index.cards.size() == 9));
    }

    @Test
    public void liveLessonJoinsItsRoomAndAWrongPasswordShowsItsMessage() throws Exception {
        IndexActivity index = openIndex(9);
        tapCard(index, 1);
        // The live lesson at position 1 joins room 900001 as type 1, with the child's id 2001 as
        // userid rather than the signed-in user's 1001.
        assertTrue(Harness.waitFor(() -> joined("900001", "1") && !index.isLoading()));
        assertEquals("2001", StubServer.roomJoins().getJSONObject(0).getString("userid"));

        // After the stub changes the room's password, the same tap gets the wrong-password message
        // as a toast. No second join is recorded, so the count stays 1.
        StubServer.changeRoomPassword("900001", "9999");
        tapCard(index, 1);
        assertTrue(Harness.waitFor(() -> "教室密码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(1, StubServer.roomJoins().size());
    }

    @Test
    public void playbackWithNoneOneOrSeveralRecordings() throws Exception {
        IndexActivity index = openIndex(9);
        // Card 3 has no recordings: a toast appears at once and no wait is needed.
        tapCard(index, 3);
        assertEquals("回放正在生成，请稍后……", ShadowToast.getTextOfLatestToast());

        // Card 6 has one recording and joins room 800003 directly.
        tapCard(index, 6);
        assertTrue(Harness.waitFor(() -> joined("800003", "3") && !index.isLoading()));

        // Card 0 has several recordings, so it opens a chooser popup instead of joining.
        tapCard(index, 0);
        PopupWindow chooser = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(chooser.isShowing());
        RecyclerView recordings = chooser.getContentView().findViewById(R.id.rv_data);
        // No window lays out the popup's list here, so it is measured and laid out by hand to
        // create its view holders.
        recordings.measure(0, 0);
        recordings.layout(0, 0, 400, 400);
        assertEquals(2, recordings.getAdapter().getItemCount());
        // Choosing the second recording joins 800001 and closes the chooser.
        recordings.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(Harness.waitFor(() -> joined("800001", "3") && !index.isLoading()));
        assertTrue(!chooser.isShowing());
    }

    @Test
    public void aiReplayThatIsOverShowsTipAndOneInProgressJoins() throws Exception {
        IndexActivity index = openIndex(9);
        // Card 4 is a replay that is already over: it shows a dialog with the ended message and
        // makes no join.
        tapCard(index, 4);
        assertTrue(Harness.waitFor(() -> !index.isLoading()));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("本次课程已结束!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(StubServer.roomJoins().isEmpty());

        // Card 5 is in progress and joins 700002 with userrole 2.
        tapCard(index, 5);
        assertTrue(Harness.waitFor(() -> joined("700002", "3") && !index.isLoading()));
        assertEquals("2", StubServer.roomJoins().getJSONObject(0).getString("userrole"));
    }

    @Test
    public void choosingAnotherChildReloadsAndNumericNameHintShowsOncePerDay() throws Exception {
        IndexActivity index = openIndex(9);
        // The avatar opens the child chooser dialog; its list is laid out by hand, like the
        // popup's.
        index.findViewById(R.id.rl_avatar).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView children = dialog.findViewById(R.id.rv_cards);
        children.measure(0, 0);
        children.layout(0, 0, 600, 300);
        // Position 1 is the second child. Choosing it reloads to two cards and shows that child's
        // name in the header. Because the name is all digits, it also shows a hint popup.
        children.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(Harness.waitFor(() -> index.cards.size() == 2 && !index.isLoading()));
        assertEquals("20220101", ((TextView) index.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("美术 第1讲", ((LessonCard) index.cards.get(0)).getBean().getLessonName());
        PopupWindow hint = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(hint);

        // Calling onStart again reloads the screen. The latest popup is still the same object,
        // which shows that no second hint was opened that day.
        index.onStart();
        assertTrue(Harness.waitFor(() -> !index.isLoading()));
        assertSame(hint, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    @Test
    public void renameLogoutAndCloseInTheChildDialog() throws Exception {
        IndexActivity index = openIndex(9);
        index.findViewById(R.id.rl_avatar).performClick();
        Harness.idle();
        Dialog children = ShadowDialog.getLatestDialog();
        RecyclerView list = children.findViewById(R.id.rv_cards);
        list.measure(0, 0);
        list.layout(0, 0, 600, 300);
        // The rename button sits inside the first child's row, so the click goes to that child
        // view rather than to the row itself.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_rename).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        // Rename opens its own dialog on top of the chooser.
        assertNotSame(children, rename);
        ((EditText) rename.findViewById(R.id.et_nickname)).setText("明明");
        rename.findViewById(R.id.btn_submit).performClick();
        // The new name is awaited on the index header, showing that the rename reaches the screen.
        assertTrue(Harness.waitFor(() -> "明明".equals(((TextView) index.findViewById(R.id.tv_name)).getText().toString())));

        // The chooser is still open after renaming, and iv_close must hide it.
        children.findViewById(R.id.iv_close).performClick();
        Harness.idle();
        assertTrue(!children.isShowing());

        index.findViewById(R.id.rl_avatar).performClick();
        Harness.idle();
        // Logout in a freshly opened chooser clears the user id, starts login and finishes the
        // index.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_logout).performClick();
        Harness.idle();
        assertEquals(null, AppConfig.getUserId());
        assertEquals(LoginActivity.class.getName(), Harness.nextStarted(index).getComponent().getClassName());
        assertTrue(index.isFinishing());
    }

    @Test
    public void previousCoursesPageRefreshAndOpenPlaybacks() throws Exception {
        IndexActivity index = openIndex(9);
        index.findViewById(R.id.rl_previous_course).performClick();
        Intent intent = Harness.nextStarted(index);
        PreviousCoursesListActivity previous = (PreviousCoursesListActivity) Harness.start(intent);
        // The first page holds ten lessons.
        assertTrue(Harness.waitFor(() -> previous.lessons.size() == 10 && !previous.isLoading()));

        // autoLoadMore appends the next page, six more for a total of 16; autoRefresh then
        // replaces the list with the first ten again.
        previous.refreshLayout.autoLoadMore();
        assertTrue(Harness.waitFor(() -> previous.lessons.size() == 16));
        previous.refreshLayout.autoRefresh();
        assertTrue(Harness.waitFor(() -> previous.lessons.size() == 10));

        // one is the first lesson with exactly one playback and several is the last with more than
        // one. Both rely on the stub's first page containing each kind; otherwise an index stays
        // at -1.
        int one = -1;
        int several = -1;
        for (int i = 0; i < previous.lessons.size(); i++) {
            int count = previous.lessons.get(i).getPlaybackUrlList().size();
            if (count == 1 && one < 0) one = i;
            if (count > 1) several = i;
        }
        String room = previous.lessons.get(one).getRoomId();
        // Rows are clicked through rv_data's holders without scrolling, so both rows must be among
        // those already laid out.
        previous.rv_data.findViewHolderForAdapterPosition(one).itemView.performClick();
        assertTrue(Harness.waitFor(() -> joined(room, "3")));

        // On this screen, several recordings open a dialog chooser rather than a popup, and its
        // list has the id recycler.
        previous.rv_data.findViewHolderForAdapterPosition(several).itemView.performClick();
        Dialog choose = ShadowDialog.getLatestDialog();
        RecyclerView recordings = choose.findViewById(R.id.recycler);
        recordings.measure(0, 0);
        recordings.layout(0, 0, 400, 400);
        recordings.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(Harness.waitFor(() -> joined("800001", "3")));
        assertTrue(!choose.isShowing());
        JSONArray joins = StubServer.roomJoins();
        // The path checked belongs to the newest join, the one the chooser's second entry
        // produced.
        assertEquals("global.talk-cloud.net:8081/record/3001/2", joins.getJSONObject(joins.size() - 1).getString("path"));
    }
}
