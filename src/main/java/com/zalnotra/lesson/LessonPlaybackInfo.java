/*
 * Holds the data for replaying a lesson: durations and saved positions, the material id, the
 * stream settings in ZegoStreamInfo2 and their time ranges, cut and highlight fragments,
 * exercises, medals and gifts. Three nested static classes describe a time range with start and
 * end, a stream's push switch, room id and stream id, and a gift count for one student. Every type
 * is a plain holder with getters and setters. Nothing checks ranges or ties one field to another.
 */
package com.zalnotra.lesson;

import com.talmeno.bean.ExerciseBean;
import com.talmeno.bean.TailorBean;

import java.io.Serializable;
import java.util.List;

public class LessonPlaybackInfo implements Serializable {
    /**
     * duration and realTime are set separately, and nothing here derives one from the other or
     * checks that one is at most the other.
     */
    private int duration;// 回放时长
    private int realTime;// 实际播放时长
    private long materialRealTime;// 回放课件实际结束时间
    private int streamNumber;// 流id
    /**
     * Two saved positions are kept apart: seekTime for normal replay and seekTimeAi for AI replay.
     * Writing one leaves the other unchanged.
     */
    private int seekTime;// 普通回放进度保存
    private String materialId;// 课件id

    /**
     * Null until setZego runs, so readers of getZego must handle a missing stream.
     */
    private ZegoStreamInfo2 zego;  // 即构相关信息
    /**
     * Nothing here checks that each range's start comes before its end, or that the ranges are
     * sorted or free of overlap.
     */
    private List<ZegoTimeRange> zegoTimeArr; // 即构回放时间段
    private List<TailorBean> tailorList;//剪切课件列表
    /**
     * Uses the same TailorBean element type as tailorList, so the two lists can only be told apart
     * by which field holds them.
     */
    private List<TailorBean> transitionFragment;//精彩片段
    private List<ExerciseBean> exerciseData;//试卷数据
    private List<LessonMedal> stuMedals;// 课中获得勋章
    private List<LessonGiftInfo> stuLessonGift; // 课中带走的礼品。
    private int seekTimeAi;// AI回放进度保存




    /**
     * The empty constructor leaves both ends at 0, while the two-argument one sets both at once.
     * For example, new ZegoTimeRange(30, 90) prints as ZegoTime{startTime=30, endTime=90}.
     */
    public static class ZegoTimeRange implements Serializable{
        private int startTime;// 回放开始时间
        private int endTime;// 回放结束时间

        public ZegoTimeRange() {
        }

        public int getEndTime() {
            return endTime;
        }

        public int getStartTime() {
            return startTime;
        }

        public void setEndTime(int endTime) {
            this.endTime = endTime;
        }

        public void setStartTime(int startTime) {
            this.startTime = startTime;
        }

        @Override
        public String toString() {
            // The printed label is ZegoTime, not the class name, so a search of log output for
            // this range should use that text.
            return "ZegoTime{" +
                    "startTime=" + startTime +
                    ", endTime=" + endTime +
                    '}';
        }

        public ZegoTimeRange(int startTime, int endTime) {
            this.startTime = startTime;
            this.endTime = endTime;
        }
    }


    public static class ZegoStreamInfo2 implements Serializable{
        /**
         * An unset value is 0, which is neither 1 (on) nor 2 (off).
         */
        private int pushSwitch;//即构推流开关  1打开  2不开
        private String roomID;//房间ID
        private String streamID;//流id

        public int getPushSwitch() {
            return pushSwitch;
        }

        public String getRoomID() {
            return roomID;
        }

        public String getStreamID() {
            return streamID;
        }

        public void setPushSwitch(int pushSwitch) {
            this.pushSwitch = pushSwitch;
        }

        public void setRoomID(String roomID) {
            this.roomID = roomID;
        }

        public void setStreamID(String streamID) {
            this.streamID = streamID;
        }
    }

    /**
     * Pairs a gift count with a student id. Both fields default to 0 and null, and the count is
     * not checked for negatives.
     */
    public static class LessonGiftInfo implements Serializable{
        private int giftNumber;// 礼品数量
        private String stuId;// 学生id

        public int getGiftNumber() {
            return giftNumber;
        }

        public String getStuId() {
            return stuId;
        }

        public void setGiftNumber(int giftNumber) {
            this.giftNumber = giftNumber;
        }

        public void setStuId(String stuId) {
            this.stuId = stuId;
        }
    }

    public int getDuration() {
        return duration;
    }

    public List<ExerciseBean> getExerciseData() {
        return exerciseData;
    }

    public String getMaterialId() {
        return materialId;
    }

    public long getMaterialRealTime() {
        return materialRealTime;
    }

    public int getRealTime() {
        return realTime;
    }

    public int getSeekTime() {
        return seekTime;
    }

    public int getSeekTimeAi() {
        return seekTimeAi;
    }

    public int getStreamNumber() {
        return streamNumber;
    }

    public List<LessonGiftInfo> getStuLessonGift() {
        return stuLessonGift;
    }

    public List<LessonMedal> getStuMedals() {
        return stuMedals;
    }

    public List<TailorBean> getTailorList() {
        return tailorList;
    }

    public List<TailorBean> getTransitionFragment() {
        return transitionFragment;
    }

    public ZegoStreamInfo2 getZego() {
        return zego;
    }

    public List<ZegoTimeRange> getZegoTimeArr() {
        return zegoTimeArr;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setExerciseData(List<ExerciseBean> exerciseData) {
        this.exerciseData = exerciseData;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    public void setMaterialRealTime(long materialRealTime) {
        this.materialRealTime = materialRealTime;
    }

    public void setRealTime(int realTime) {
        this.realTime = realTime;
    }

    public void setSeekTime(int seekTime) {
        this.seekTime = seekTime;
    }

    public void setSeekTimeAi(int seekTimeAi) {
        this.seekTimeAi = seekTimeAi;
    }

    public void setStreamNumber(int streamNumber) {
        this.streamNumber = streamNumber;
    }

    public void setStuLessonGift(List<LessonGiftInfo> stuLessonGift) {
        this.stuLessonGift = stuLessonGift;
    }

    public void setStuMedals(List<LessonMedal> stuMedals) {
        this.stuMedals = stuMedals;
    }

    public void setTailorList(List<TailorBean> tailorList) {
        this.tailorList = tailorList;
    }

    public void setTransitionFragment(List<TailorBean> transitionFragment) {
        this.transitionFragment = transitionFragment;
    }

    public void setZego(ZegoStreamInfo2 zego) {
        this.zego = zego;
    }

    public void setZegoTimeArr(List<ZegoTimeRange> zegoTimeArr) {
        this.zegoTimeArr = zegoTimeArr;
    }
}
