/*
 * Schedules publishing of one live-room stream against a queue of time ranges and can record
 * main-channel audio to an MP4 file. init stores the room and stream settings, and setTimeSlots
 * resets everything through stopAll before it queues the ranges. startScheduler then drops expired
 * ranges and runs a timer that compares class time with the head range to start or stop
 * publishing. The queue, the publishing flag and the timer handle are shared with stopAll, and
 * init must come before any call that reaches liveRoom.
 */
package com.zalnotra.media;

import com.zenvomex.corelib.utils.AppEnvironment;
import com.zenvomex.corelib.utils.LogWriter;
import com.zenvomex.rcmpt.logging.AppLogger;
import com.blankj.utilcode.util.q;
import com.talmeno.face.utils.VADLog;
import com.talmeno.utils.ClassTime2Util;
import com.zalnotra.lesson.LessonPlaybackInfo;
import com.zalnotra.tools.controller.ToolsController;
import com.zego.zegoavkit2.mediarecorder.ZegoMediaRecordChannelIndex;
import com.zego.zegoavkit2.mediarecorder.ZegoMediaRecordFormat;
import com.zego.zegoavkit2.mediarecorder.ZegoMediaRecordType;
import com.zego.zegoavkit2.mediarecorder.ZegoMediaRecorder;
import com.zego.zegoliveroom.ZegoLiveRoom;

import d.b.f_2;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class ZegoStreamPublisher {

    public static ZegoStreamPublisher instance;
    ZegoLiveRoom liveRoom;

    /**
     * Ranges are kept in queue order, and the scheduler only ever reads the head.
     */
    private Deque<LessonPlaybackInfo.ZegoTimeRange> timeSlots = new ArrayDeque<>();
    /**
     * Tracks whether startPublishing was called without a matching stop, so stopAll knows whether
     * to stop the room.
     */
    private boolean publishing = false;
    private Map<String,Object> eventParams = new HashMap<>();

    private String streamId;
    private String streamTitle;
    private int publishFlags;

    private d.b.y.b_2 timerDisposable;

    private ZegoStreamPublisher() {

    }

    public static ZegoStreamPublisher getInstance() {
        if (instance == null) {
            instance = new ZegoStreamPublisher();
        }
        return instance;
    }

    /**
     * Accepted only in class mode 2 with a non-null list; otherwise it only logs. Because stopAll
     * also disposes any running timer, startScheduler must be called again afterwards.
     */
    public void setTimeSlots(List<LessonPlaybackInfo.ZegoTimeRange> timeSlots) {
        if (AppEnvironment.getInstance().getClassMode() == 2 &&
                timeSlots != null) {
            stopAll();
            for (LessonPlaybackInfo.ZegoTimeRange timeSlot : timeSlots) {
                this.timeSlots.offer(timeSlot);
            }
        } else {
            LogWriter.write("TAG_ZEGO", "推流控制失败，时间区间为 null");
        }
    }

    private ZegoMediaRecorder recorder = null;

    public String makeRecordPath() {
        String fileName = "zgmedia_" + System.currentTimeMillis() + ".mp4";
        String parent = q.a().getExternalCacheDir().getPath();
        return parent + "/" + fileName;
    }

    /**
     * Each step checks its own state, so repeated calls do nothing extra; nulling the recorder
     * lets startRecording create a new one.
     */
    public void stopAll() {
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
        }
        if (timeSlots != null) {
            timeSlots.clear();
        }
        if (publishing) {
            publishing = false;
            liveRoom.stopPublishing();
        }
        if (recorder != null) {
            recorder.stopRecord(ZegoMediaRecordChannelIndex.MAIN);
            recorder = null;
        }
    }

    public void startScheduler() {
        // Class time is divided by 1000 and truncated to int to compare with the range bounds; for
        // example, 25900 becomes 25.
        int currentTime = (int) (ClassTime2Util.getInstance().getAllAiClassActualTime() / 1000L);
        // Drops ranges that have already ended so the timer does not briefly publish them: with
        // (10,20) and (30,-1) at time 25 the first is removed and the loop stops at the second,
        // since an end of -1 never expires.
        while (!timeSlots.isEmpty() && timeSlots.peek().getEndTime() != -1
                && timeSlots.peek().getEndTime() < currentTime) {
            timeSlots.poll();
        }
        // Polls every 5 seconds and starts/stops publishing according to the head time range
        timerDisposable = f_2.a(0L, 5L, TimeUnit.SECONDS)
                .b()
                .a(20000L)
                .b(d.b.f0.b_2.a())
                .a(d.b.x.b.a_2.a())
                .a(time -> {

                    if (!timeSlots.isEmpty()) {
                        int currentTime1 = (int) (ClassTime2Util.getInstance().getAllAiClassActualTime() / 1000L);
                        LessonPlaybackInfo.ZegoTimeRange zegoTimeRange = timeSlots.peek();
                        // Once time reaches the end, the range is removed, so the next tick
                        // handles the following range or, with none left, disposes the timer.
                        if (publishing) {
                            if (currentTime1 >= zegoTimeRange.getEndTime()) {
                                timeSlots.poll();
                                publishing = false;
                                VADLog.e("TAG_ZEGO","停止推流");
                                AppLogger.logEvent(eventParams, "zegoStopPublish");
                                liveRoom.stopPublishing();
                                ToolsController.getInstance().stop();
                            } else if (publishing) {
                                VADLog.e("TAG_ZEGO","推流中....");
                            }
                        } else {
                            // An end of -1 is open-ended: starting clears the queue, so the next
                            // tick disposes the timer while publishing continues until stopAll.
                            if (zegoTimeRange.getEndTime() == -1) {
                                if (currentTime1 >= zegoTimeRange.getStartTime()) {
                                    publishing = true;
                                    timeSlots.clear();
                                    VADLog.e("TAG_ZEGO","开始推流");
                                    liveRoom.startPublishing(streamId, streamTitle, publishFlags);
                                }
                            } else {
                                // Only the start is checked, so a range whose end has already
                                // passed still starts and is stopped on the next tick.
                                if (currentTime1 >= zegoTimeRange.getStartTime()) {
                                    publishing = true;
                                    VADLog.e("TAG_ZEGO","开始推流");
                                    liveRoom.startPublishing(streamId, streamTitle, publishFlags);
                                }
                            }
                        }
                    } else {
                        if (timerDisposable != null && !timerDisposable.isDisposed()) {
                            VADLog.e("TAG_ZEGO","区间推流停止工作");
                            timerDisposable.dispose();
                        }
                    }
                });
    }

    public void startRecording() {
        // Skipped in class mode 1; the recorder is kept in a field so stopAll can stop it.
        if (AppEnvironment.getInstance().getClassMode() != 1) {
            recorder = new ZegoMediaRecorder();
            recorder.startRecord(ZegoMediaRecordChannelIndex.MAIN,
                    ZegoMediaRecordType.AUDIO,
                    makeRecordPath(),
                    true,
                    3000,
                    ZegoMediaRecordFormat.MP4,
                    true);
        }
    }

    public void init(ZegoLiveRoom liveRoom, String streamId, String streamTitle, int publishFlags) {
        this.liveRoom = liveRoom;
        this.streamId = streamId;
        this.streamTitle = streamTitle;
        this.publishFlags = publishFlags;
    }
}
