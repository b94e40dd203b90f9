/*
 * Robolectric tests for classroom helper singletons. They cover step-in times around a tailored
 * part of playback, the user's own gift count, choosing the current exercise, and how offline room
 * users merge properties. Each test sets public fields of the shared singletons directly. Two
 * tests save a session through AppConfig so the helpers find the signed-in user id and name.
 */
package com.talmeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.talkcloud.room.RoomUser;
import com.talmeno.bean.ExerciseBean;
import com.talmeno.bean.StepInBean;
import com.talmeno.bean.StuGiftBean;
import com.talmeno.bean.TailorBean;
import com.talmeno.offline.OfflineRoomUserManager;
import com.talmeno.utils.ClassTime2Util;
import com.talmeno.utils.ExerciseUtil;
import com.talmeno.utils.GiftUtil;
import com.talmeno.utils.TKRoomUtil;
import com.zenvomex.rcmpt.base.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class ClassHelpersTest {

    /**
     * Builds one tailored part from its start, end and offset.
     */
    private static TailorBean tailor(long start, long end, long offset) {
        TailorBean t = new TailorBean();
        t.setStartTime(start);
        t.setEndTime(end);
        t.setOffset(offset);
        return t;
    }

    @Test
    public void stepInBeforeInsideAndAfterAPart() {
        ClassTime2Util util = ClassTime2Util.getInstance();
        util.seekTimeToData = 0;
        // One part runs from 5000 to 8000 with offset 2000, and no exercises are set before
        // initTotalList runs.
        util.tailorList = new ArrayList<>(Collections.singletonList(tailor(5000, 8000, 2000)));
        ExerciseUtil.getInstance().setExercise(null);
        util.initTotalList();

        // A time before the part comes back unchanged.
        assertEquals(4000, util.getStepIn(4000).getSeekTimeAi());
        StepInBean inside = util.getStepIn(5500);
        assertEquals(5003, inside.getSeekTimeAi());
        // Inside the part, the step-in time is how far past the start it is: 5500 − 5000 = 500.
        assertEquals(500, inside.getStepInTime());
        assertNotNull(inside.getStepIn());
        StepInBean after = util.getStepIn(7000);
        // After the part, the offset is added: 7000 + 2000 = 9000, and no step-in is attached.
        assertEquals(9000, after.getSeekTimeAi());
        assertNull(after.getStepIn());
    }

    @Test
    public void myGiftCountSubtractsTheTailorGrowth() {
        AppConfig.init(RuntimeEnvironment.getApplication());
        // The saved user id "1001" matches the gift's stuId, so this gift counts as the user's
        // own.
        AppConfig.saveSession("1001", "t", "家长", "10");
        TKRoomUtil.getInstance().setClassType(3);
        ClassTime2Util util = ClassTime2Util.getInstance();
        TailorBean tailor = tailor(0, 1000, 0);
        StuGiftBean gift = new StuGiftBean();
        gift.setStuId("1001");
        gift.setGiftNumber(8);
        tailor.setGiftInfo(Collections.singletonList(gift));
        util.tailorList = new ArrayList<>(Collections.singletonList(tailor));
        util.seekTimeToData = 5000;
        util.currentPlayBackPosition = 5000;

        GiftUtil gifts = GiftUtil.getInstance();
        // These counters are set directly; with them, the expected count for 10 is 8.
        gifts.uploadGiftCount = 3;
        gifts.aiGiftCount = 2;
        gifts.tailorStartGiftCount = 5;
        assertEquals(8, gifts.countMyGiftNum(10));
    }

    @Test
    public void exerciseFoundByOffsetIndexThenById() {
        ExerciseBean first = new ExerciseBean();
        first.setOffsetIndex(1);
        first.setExerciseId("e1");
        ExerciseBean second = new ExerciseBean();
        second.setOffsetIndex(2);
        second.setExerciseId("e2");
        ExerciseUtil util = ExerciseUtil.getInstance();
        util.setExercise(Arrays.asList(first, second));
        // exeIndex 2 matches second by offsetIndex even though exeId names e1, showing the index
        // is tried first.
        util.exeIndex = 2;
        util.exeId = "e1";
        assertEquals(second, util.getExe());
        // No exercise has offsetIndex 9, so the lookup falls back to the id and finds e1.
        util.exeIndex = 9;
        assertEquals(first, util.getExe());
        // Neither index nor id matches, so the result is null.
        util.exeId = "none";
        assertNull(util.getExe());
    }

    @Test
    public void propertiesMergeAndLocalUserKeepsAudioVideo() {
        AppConfig.init(RuntimeEnvironment.getApplication());
        // peerId "me" equals the saved user id, which makes this the local user.
        AppConfig.saveSession("me", "t", "王妈妈", "10");
        OfflineRoomUserManager users = OfflineRoomUserManager.getInstance();
        users.clear();
        HashMap<String, Object> data = new HashMap<>();
        data.put("peerId", "me");
        data.put("hasaudio", false);
        data.put("properties", new HashMap<>(Collections.singletonMap("a", 1)));
        RoomUser me = users.getRoomUser(data);
        // The local user keeps audio on although the data says hasaudio false, and takes its
        // nickname from the saved session.
        assertTrue(me.hasAudio);
        assertEquals("王妈妈", me.nickName);

        HashMap<String, Object> change = new HashMap<>();
        change.put("hasvideo", false);
        change.put("b", 2);
        // The change merges keys into properties: "a" stays and "b" is added. hasvideo false does
        // not turn off the local user's video.
        users.changedUserProperty("me", change);
        assertTrue(me.hasVideo);
        assertEquals(1, me.properties.get("a"));
        assertEquals(2, me.properties.get("b"));

        HashMap<String, Object> other = new HashMap<>();
        other.put("peerId", "t1");
        users.getRoomUser(other);
        // The same change does turn off video for another user.
        users.changedUserProperty("t1", change);
        assertFalse(users.getRoomUser("t1").hasVideo);
    }
}
