/*
 * Robolectric tests of the room client against a stub server. A Screen records join results and
 * room notifications as strings, so each test can compare the whole sequence at once. setUp starts
 * the stub, registers the screen and leaves any room joined by an earlier test. The join tests
 * check both the reported code and what the stub received. The last test runs the between-lessons
 * transit screen on real and looper time together, then checks its countdown, its rejoin, its
 * finish and its log line.
 */
package com.zalnotra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.talmeno.utils.TKRoomUtil;
import com.zalnotra.listener.JoinRoomListener;
import com.zalnotra.listener.RoomNotificationListener;
import com.zalnotra.page.ClassroomPage;
import com.zalnotra.room.KickReason;
import com.zalnotra.room.RoomClient;
import com.zalnotra.ui.ClassTransitActivity;
import com.zenvomex.classtable.Harness;
import com.zenvomex.corelib.util.LogWriter;
import com.zenvomex.stub.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ClassroomTest {
    /** Plays the screen that registers with the room client (IndexActivity in the app). */
    static class Screen implements JoinRoomListener, RoomNotificationListener {
        /**
         * Filled from callbacks and read by the test thread through Harness.waitFor.
         */
        final List<String> events = new ArrayList<>();

        @Override
        public void onJoinResult(int error) {
            events.add("join " + error);
        }

        @Override
        public void onKicked(int reason) {
            events.add("kicked " + reason);
        }

        @Override
        public void onClassBegin() {
            events.add("class started");
        }

        @Override
        public void onClassOver() {
            events.add("class closed");
        }
    }

    private final Screen screen = new Screen();

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        RoomClient.getInstance().setCallback(RuntimeEnvironment.getApplication(), screen);
        // Leaving first keeps a join from a previous test out of this one.
        RoomClient.getInstance().leave();
    }

    private void joinLive(String serial, String password) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("host", RoomClient.serverHost);
        params.put("serial", serial);
        params.put("userid", "2001");
        params.put("nickname", "王小明");
        params.put("userrole", 2);
        params.put("password", password);
        RoomClient.getInstance().joinRoom(RuntimeEnvironment.getApplication(), params, true);
        // Waits until the screen holds at least one event.
        Harness.waitFor(() -> !screen.events.isEmpty());
    }

    @Test
    public void liveJoinWithRightPasswordReachesRoomServer() {
        joinLive("900001", "1234");
        // "join 0" is the success result, and the stub saw one join carrying the serial and user
        // id sent.
        assertEquals("[join 0]", screen.events.toString());
        JSONObject join = StubServer.roomJoins().getJSONObject(0);
        assertEquals("900001", join.getString("serial"));
        assertEquals("2001", join.getString("userid"));
    }

    @Test
    public void wrongPasswordAndUnknownRoomReportTheirCodes() {
        joinLive("900001", "0000");
        // Both joins are refused, 4008 for the wrong password and 4007 for the unknown serial, and
        // the stub records no room join.
        joinLive("123456", "1234");
        // The second joinLive returns at once because an event is already present, so the test
        // waits for two.
        Harness.waitFor(() -> screen.events.size() == 2);
        assertEquals("[join 4008, join 4007]", screen.events.toString());
        assertTrue(StubServer.roomJoins().isEmpty());
    }

    @Test
    public void missingSerialIsRefusedWithoutRequest() {
        int before = StubServer.requests();
        // The query has an empty serial, and "role" -1 is passed in the extra map.
        RoomClient.getInstance().joinPlaybackRoom(RuntimeEnvironment.getApplication(), "serial=&userid=2001&type=3&path=x", new HashMap<>(java.util.Collections.singletonMap("role", -1)), false);
        Harness.waitFor(() -> !screen.events.isEmpty());
        assertEquals("[join " + RoomClient.ERROR_NO_ROOM + "]", screen.events.toString());
        // An unchanged request count shows the refusal came before any network call.
        assertEquals(before, StubServer.requests());
    }

    @Test
    public void roomNotificationsReachTheScreen() {
        // Calling the client's notification methods directly checks that each is forwarded to the
        // screen in the same order.
        RoomClient.getInstance().onClassBegin();
        RoomClient.getInstance().onKicked(KickReason.KICKED_BY_TEACHER);
        RoomClient.getInstance().onClassOver();
        assertEquals("[class started, kicked " + KickReason.KICKED_BY_TEACHER + ", class closed]", screen.events.toString());
    }

    @Test
    public void transitCountsDownOpensClassAndEndsAfterSevenSeconds() throws Exception {
        joinLive("900001", "1234");
        TKRoomUtil.getInstance().setClassType(3);
        // started by the classroom screen (not in the code) between two lessons
        Activity classroom = Robolectric.buildActivity(Activity.class).setup().get();
        ClassTransitActivity.start(classroom, 0);
        // ClassTransitActivity.start only records an intent on the plain activity, so the test
        // starts the transit screen itself.
        Intent intent = shadowOf(classroom).getNextStartedActivity();
        Activity transit = Harness.start(intent);
        TextView time = transit.findViewById(R.id.tv_time);
        // Back is expected to be ignored during the transit.
        transit.onBackPressed();
        assertTrue(!transit.isFinishing());
        List<String> shown = new ArrayList<>();
        // the screen counts on the wall clock and ticks on the looper's: both move together
        for (int ms = 0; ms < 6800; ms += 200) {
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            // Each distinct non-empty text is recorded once, so the list holds the countdown's
            // values in order.
            if (!time.getText().toString().isEmpty() && !shown.contains(time.getText().toString())) {
                shown.add(time.getText().toString());
            }
            // Checked at the first step past 3 s. waitFor gives loadState time to reach 2 before
            // the loop goes on.
            if (ms == 3200) {
                // the classroom page was opened after 3 s and rejoins the room
                assertTrue(Harness.waitFor(() -> ClassroomPage.loadState == 2));
            }
        }
        // Exactly three values, 3, 2 and 1, each shown once.
        assertEquals("[3, 2, 1]", shown.toString());
        // Up to 2 more seconds in 100 ms steps, stopping as soon as the screen finishes, which
        // brings the total near seven seconds.
        for (int ms = 0; ms < 2000 && !transit.isFinishing(); ms += 100) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(transit.isFinishing());
        // Two joins: the one from joinLive and the classroom page's rejoin.
        assertEquals(2, StubServer.roomJoins().size());
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        // The day's log file, named by its yyyy-MM-dd date, must hold the end-of-transit line with
        // overtime=false.
        assertTrue(new String(Files.readAllBytes(LogWriter.getLogFile(today).toPath()), "UTF-8").contains("转场结束 overtime=false"));
    }
}
