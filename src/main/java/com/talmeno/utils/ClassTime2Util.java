/*
 * Tracks playback clocks for a replayed class and maps between the raw recording timeline and a
 * shortened one in which cut (tailor) segments are skipped. Callers fill the public fields:
 * offsets from seek messages, the server clock difference, and the tailor and transition lists.
 * initTotalList then merges tailors, type "2" exercises and transitions into one list sorted by
 * start, all relative to seekTimeToData. getStepIn walks that list to find which part a time lands
 * in, storing the playback position and a step-in record. getExeUsedTime and clearExeUsedTime read
 * and reset that record, and initTotalList must run before any getStepIn call.
 */
package com.talmeno.utils;

import com.zenvomex.corelib.util.LogWriter;
import com.zenvomex.corelib.util.TextUtil;
import com.zenvomex.corelib.util.debug.DebugFlags;
import com.talmeno.bean.ExerciseBean;
import com.talmeno.bean.PartBean;
import com.talmeno.bean.StepInBean;
import com.talmeno.bean.TailorBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

//计算时间戳问题
public class ClassTime2Util {

    /**
     * seekTime的时钟
     */
    public long seekTimeToData;
    /**
     * 除去拼接时间的seekTime
     */
    public long seekTimeAIToData;
    /**
     * 除去拼接时间的duration
     */
    public long durationToData;
    /**
     * 未除去拼接时间的time
     */
    public long realTimeToData;
    /**
     * materia的时钟
     */
    public long materialRealTimeToData;
    public long deltaT;//服务器时间与本地时间差值
    public long playBackStartTime;//回放开始时间
    /**
     * 点击"进入教室"的时间戳,真实毫秒级
     */
    public long clickGoToClassTimeStamp;
    /**
     * 首次收到seekTime消息时的时间戳,真实毫秒级
     */
    public long classStartTimeStamp;
    /**
     * 当前教室对应的时间戳,seekTime的时钟对应的数据
     */
    public long currentPlayBackPosition;
    /**
     * 进入教室实际时间,seekTime的时钟对应的数据
     */
    public long classStartPosition;
    public boolean isNeedSelectNickname = false;
    /**
     * 裁剪列表
     */
    public List<TailorBean> tailorList;
    public List<TailorBean> transitionList;
    public List<PartBean> totalList;//Exercise和TailorBean的综合表，用于AI过渡态
    /**
     * 每次收到seekTime消息时的时间戳,用于判断距上次间隔时间
     */
    public long lastSeekTimeStamp;
    /**
     * 最近一次更新currentPlayBackPosition时的时间戳
     */
    public long recordPlayBackPositionStamp;
    /**
     * 本地记录
     * ai回放过程中，踏入exe或者trans后开始计时，过渡态也计算在内
     */
    private StepInBean mStepInBean;
    /**
     * 本地记录，用于暂停计算exe时间用
     */
    private long mStepInTimeStamp;

    /**
     * Milliseconds since classPlayTimeStamp was set, or -1 while it is still zero.
     */
    private long getClassPlayDuration() {
        if (classPlayTimeStamp == 0) {
            return -1;
        }
        return System.currentTimeMillis() - classPlayTimeStamp;
    }

    /**
     * 记录进入教室开始播放的时间戳
     */
    public long classPlayTimeStamp;

    /**
     * False until classPlayTimeStamp is set; true once more than 2000 ms have passed since then.
     */
    public boolean classPlayGreater2000() {
        if (classPlayTimeStamp == 0) {
            return false;
        }
        return System.currentTimeMillis() - classPlayTimeStamp > 2000;
    }

    /**
     * Resets the time offsets and drops both segment lists; the remaining fields keep their
     * values.
     */
    public void clear() {
        seekTimeToData = 0;
        seekTimeAIToData = 0;
        durationToData = 0;
        realTimeToData = 0;
        materialRealTimeToData = 0;
        deltaT = 0;
        playBackStartTime = 0;
        classStartPosition = 0;
        clickGoToClassTimeStamp = 0;
        classStartTimeStamp = 0;
        currentPlayBackPosition = 0;
        if (tailorList != null) {
            tailorList.clear();
            tailorList = null;
        }
        if (transitionList != null) {
            transitionList.clear();
            transitionList = null;
        }
    }

    /**
     * 清空练习的计时
     */
    public void clearExeUsedTime() {
        if (mStepInBean == null || mStepInBean.getStepIn() == null) {
            return;
        }
        // Only a step-in on an exercise part (type 1) is forgotten; tailor or transition step-ins
        // stay.
        if (mStepInBean.getStepIn().getType() == 1) {
            mStepInBean = null;
            mStepInTimeStamp = 0;
        }
    }

    /**
     * 用于裁剪进入教室的判断
     */
    public long decideTailor(long seekTime) {
        // Returns the end of the first tailor that strictly contains seekTime, plus one, shifted
        // by playBackStartTime. For example, tailor 100–200, seekTime 150 and playBackStartTime
        // 1000 give 1201. It returns -1 when no tailor contains seekTime or the list is empty.
        if (TextUtil.isEmpty(tailorList)) {
            return -1;
        }
        for (TailorBean tailor : tailorList) {
            if (seekTime > tailor.getStartTime() && seekTime < tailor.getEndTime()){
                return tailor.getEndTime() + 1 +playBackStartTime;
            }
        }
        return -1;
    }

    /**
     * 除去拼接时间的时钟
     */
    public long getAiClassActualTime() {
        if (!TKRoomUtil.getInstance().classTypeIsAI()) {
            return -1;
        }
        // Local now is shifted by deltaT onto the server clock, the time since the first seek
        // message is taken, and materialRealTimeToData is added; e.g. now 10000,
        // classStartTimeStamp 4000 and deltaT 500 give 6500 plus that value.
        return System.currentTimeMillis() - (classStartTimeStamp - deltaT) + materialRealTimeToData;
    }

    /**
     * 全时钟
     */
    public long getAllAiClassActualTime() {
        if (!TKRoomUtil.getInstance().classTypeIsAI()) {
            return -1;
        }
        // Same sum as getAiClassActualTime but based on realTimeToData instead of
        // materialRealTimeToData.
        return System.currentTimeMillis() - (classStartTimeStamp - deltaT) + realTimeToData;
    }

    public long getClassPosition() {
        // For an AI room this sums back to currentPlayBackPosition, since getSeekTimeAI subtracts
        // seekTimeToData from it.
        return seekTimeToData + getSeekTimeAI();
    }

    public long getClassPositionTimeStamp() {
        return getClassPosition() + playBackStartTime;
    }

    /**
     * Adds a caller-given delay to seekTimeToData instead of the AI position.
     */
    public long getClassPosition(long deleyTime) {
        return seekTimeToData + deleyTime;
    }

    public long getClassPositionTimeStamp(long deleyTime) {
        return getClassPosition(deleyTime) + playBackStartTime;
    }

    public long getExeUsedTime() {
        if (mStepInBean == null || mStepInBean.getStepIn() == null) {
            return -1;
        }
        if (mStepInBean.getStepIn().getType() == 1) {
            // Time inside an exercise is the offset stored at step-in plus the time since then;
            // e.g. stepInTime 20 and 500 ms since step-in give 520.
            return (System.currentTimeMillis() - mStepInTimeStamp) + mStepInBean.getStepInTime();
        }
        return -1;
    }

    /**
     * 除去拼接后的时钟
     */
    public long getSeekTimeAI() {
        if (!TKRoomUtil.getInstance().classTypeIsAI()) {
            return -1;
        }
        return currentPlayBackPosition - seekTimeToData;
    }

    public StepInBean getStepIn() {
        return getStepIn(getAiClassActualTime());
    }

    public long getTailorCount() {
        if (TextUtil.isEmpty(tailorList)) {
            return 0;
        }
        long total = 0;
        for (TailorBean tailor : tailorList) {
            // Total length cut out; e.g. tailors 100–200 and 500–550 give 150.
            total += (tailor.getEndTime() - tailor.getStartTime());
        }
        return total;
    }

    public long getTransitionTime() {
        // Goes through getStepIn, so it also overwrites currentPlayBackPosition and the stored
        // step-in record.
        StepInBean stepInBean = getStepIn(materialRealTimeToData);
        if (stepInBean == null || stepInBean.getStepIn() == null) {
            return -1;
        }
        // Returns how far into a transition part (type 2) the time lies, otherwise -1.
        if (stepInBean.getStepIn().getType() == 2) {
            return stepInBean.getStepInTime();
        }
        return -1;
    }

    public void initTotalList() {
        if (totalList == null) {
            totalList = new ArrayList<>();
        } else {
            totalList.clear();
        }
        if (!TextUtil.isEmpty(tailorList)) {
            for (TailorBean tailorBean : tailorList) {
                // Tailors ending at or before seekTimeToData lie wholly before the start and are
                // left out; kept ones become type 0 parts with times relative to seekTimeToData.
                if (tailorBean.getEndTime() <= seekTimeToData) {
                    continue;
                }
                PartBean partBean = new PartBean();
                partBean.setStart(tailorBean.getStartTime() - seekTimeToData);
                partBean.setEnd(tailorBean.getEndTime() - seekTimeToData);
                partBean.setType(0);
                partBean.setOffset(tailorBean.getOffset());
                totalList.add(partBean);
                if (DebugFlags.debugMode == 1) {
                    LogWriter.log("-=-=-=-=", "--\n增加此裁剪片段：\nStart：" + partBean.getStart()
                            + "\nEnd：" + partBean.getEnd()
                            + "\nOffset：" + partBean.getOffset());
                }
            }
        }
        List<ExerciseBean> exercises = ExerciseUtil.getInstance().getExercise();
        if (!TextUtil.isEmpty(exercises)) {
            for (ExerciseBean exerciseBean : exercises) {
                // Only exercises whose type string is "2" are added, and they become type 1 parts.
                if (!"2".equals(exerciseBean.getExerciseType())) {
                    continue;
                }
                PartBean partBean = new PartBean();
                partBean.setStart(exerciseBean.getStartTime() - seekTimeToData);
                partBean.setEnd(exerciseBean.getEndTime() - seekTimeToData);
                partBean.setType(1);
                partBean.setOffset(exerciseBean.getOffset());
                totalList.add(partBean);
            }
        }
        if (!TextUtil.isEmpty(transitionList)) {
            for (TailorBean transitionBean : transitionList) {
                PartBean partBean = new PartBean();
                // Transitions are added as type 2 parts without any start filter.
                partBean.setStart(transitionBean.getStartTime() - seekTimeToData);
                partBean.setEnd(transitionBean.getEndTime() - seekTimeToData);
                partBean.setType(2);
                partBean.setOffset(transitionBean.getOffset());
                totalList.add(partBean);
            }
        }
        // With no parts the list stays empty and currentPlayBackPosition keeps its value.
        if (TextUtil.isEmpty(totalList)) {
            return;
        }
        //根据开始时间进行排序
        Collections.sort(totalList, (o1, o2) -> {
            // Returns the sign of the long difference instead of casting it to int, so large gaps
            // cannot overflow the comparison.
            long end = o1.getStart() - o2.getStart();
            return end > 0 ? 1 : (end < 0 ? -1 : 0);
        });
        // Position restarts at zero until the next getStepIn sets it.
        currentPlayBackPosition = 0;
    }

    /**
     * seekTimeAIToData减法
     */
    public long seekTimeAiMinusTailor(long seekTime, long time, List<TailorBean> tailorBeans) {
        // Example: seekTime 1000, time 500 and one tailor 1200–1300 give timeStamp 1500, which is
        // past 1200, so 100 is removed and 400 returned; tailors starting at 0 are skipped.
        long timeStamp = seekTime + time;
        if (TextUtil.isEmpty(tailorBeans)) {
            return timeStamp;
        }
        long totalOffset = timeStamp;
        for (TailorBean tailor : tailorBeans) {
            if (tailor.getStartTime() == 0) {
                continue;
            }
            if (timeStamp > tailor.getStartTime()) {
                totalOffset -= (tailor.getEndTime() - tailor.getStartTime());
            }
        }
        return totalOffset - seekTime;
    }

    public StepInBean getStepIn(long seekTime) {
        long startTime = 0;
        long clickTime = 0;
        PartBean currentPart = null;
        long realSeekAITime = -1;
        // A part starting at exactly this sum does not get the +3 shift applied below.
        long extraSeekTime = seekTimeToData + seekTimeAIToData + durationToData;
        // clickTime sums the offsets of parts already passed, turning part starts into times on
        // seekTime's clock; totalList is iterated directly, so initTotalList must have built it.
        for (PartBean partBean : totalList) {
            //遍历此list，判断seektime命中的位置
            if (partBean.getEnd() < 0) {
                continue;
            }
            long sTime = partBean.getStart() - clickTime;
            // seekTime falls before this part, so the position is seekTime plus the offsets passed
            // so far.
            if (sTime > seekTime) {//入前
                realSeekAITime = seekTime + clickTime;
                break;
            }
            clickTime += partBean.getOffset();
            // seekTime falls inside this part: the position jumps to the part start (plus 3 unless
            // the start is 0 or extraSeekTime), and startTime records how far in it is. Example:
            // one part 100–300 with offset 50 and seekTime 120 gives sTime 100, clickTime 50 and
            // 250 > 120, so position 103 and startTime 20. SeekTime 80 would give 80, and seekTime
            // 400 would give 450.
            if (partBean.getEnd() - clickTime > seekTime) {//入中
                if (partBean.getStart() != 0 && partBean.getStart() != extraSeekTime) {
                    realSeekAITime = partBean.getStart() + 3;
                } else {
                    realSeekAITime = partBean.getStart();
                }
                currentPart = partBean;
                startTime = seekTime - sTime;
                break;
            }
        }
        // seekTime lies after every part reached, so all their offsets are added.
        if (realSeekAITime == -1) {//入后
            realSeekAITime = seekTime + clickTime;
        }
        // Stores the result on the raw clock and stamps the time, so getExeUsedTime can count on
        // from here.
        currentPlayBackPosition = realSeekAITime + seekTimeToData;
        recordPlayBackPositionStamp = System.currentTimeMillis();
        mStepInBean = new StepInBean();
        mStepInBean.setSeekTimeAi(realSeekAITime);
        mStepInBean.setStepIn(currentPart);
        mStepInBean.setStepInTime(startTime);
        mStepInTimeStamp = System.currentTimeMillis();
        return mStepInBean;
    }

    public static final ClassTime2Util getInstance() {
        return ClassTimeUtilHolder.INSTANCE;
    }

    private static class ClassTimeUtilHolder {
        private static final ClassTime2Util INSTANCE = new ClassTime2Util();
    }
}
