/*
 * Holds a simpler set of playback clocks for a replayed AI class, shared through one lazily
 * created instance. Callers fill the public fields. getAiClassActualTime counts time since the
 * first seek message. getSeekTimeAI adds back cut (tailor) segment lengths to reach a position on
 * the raw timeline, and seekTimeAiMinusTailor does the reverse.
 */
package com.talmeno.utils;

import com.zenvomex.corelib.util.TextUtil;
import com.talmeno.bean.TailorBean;

import java.util.List;

public class ClassTimeUtil {

    public long seekTimeToData;
    public long seekTimeAIToData;
    public long durationToData;
    public long deltaT;//服务器时间与本地时间差值
    public long playBackStartTime;//回放开始时间
    public long clickGoToClassTimeStamp;//点击"进入教室"的时间戳,真实毫秒级
    public long classStartTimeStamp;//首次收到seekTime消息时的时间戳,真实毫秒级
    public long currentPlayBackPosition;//当前教室对应的时间戳,seekTime的时钟对应的数据
    public long classStartPosition;//进入教室实际时间,seekTime的时钟对应的数据
    public boolean isNeedSelectNickname = false;
    public long lastSeekTimeStamp;//每次收到seekTime消息时的时间戳,用于判断距上次间隔时间
    public List<TailorBean> tailorList;//裁剪列表

    public static final ClassTimeUtil getInstance() {
        return ClassTimeUtilHolder.INSTANCE;
    }

    public void clear() {
        seekTimeToData = 0;
        seekTimeAIToData = 0;
        durationToData = 0;
        deltaT = 0;
        playBackStartTime = 0;
        classStartPosition = 0;
        clickGoToClassTimeStamp = 0;
        classStartTimeStamp = 0;
        if (tailorList != null) {
            tailorList.clear();
            tailorList = null;
        }

    }

    public long getClassPosition() {
        return seekTimeToData + getSeekTimeAI();
    }

    public long getClassPositionTimeStamp() {
        return getClassPosition() + playBackStartTime;
    }

    public long getAiClassActualTime() {
        if (!TKRoomUtil.getInstance().classTypeIsAI()) {
            return -1;
        }
        // Elapsed time since the first seek message is added to classStartPosition and never falls
        // below seekTimeAIToData; e.g. now 10000, classStartTimeStamp 9000, classStartPosition
        // 5000, seekTimeAIToData 5500 and seekTimeToData 4000 give 2000.
        return Math.max(System.currentTimeMillis() - classStartTimeStamp + classStartPosition, seekTimeAIToData)
                - seekTimeToData;
    }

    /**
     * 除去拼接后的时钟
     */
    public long getSeekTimeAI() {
        if (!TKRoomUtil.getInstance().classTypeIsAI()) {
            return -1;
        }
        long aiSeekTime = getAiClassActualTime() + seekTimeToData;
        long totalOffset = 0;
        if (!TextUtil.isEmpty(tailorList)) {
            for (TailorBean tailor : tailorList) {
                // Tailors starting at 0 are never added.
                if (tailor.getStartTime() == 0) {
                    continue;
                }
                // The check uses the time already shifted by earlier tailors, so a later tailor
                // reached only through that shift is counted too; e.g. aiSeekTime 1500 with
                // tailors 1200–1300 and 1550–1600 adds 100, then 50.
                if ((aiSeekTime + totalOffset) > tailor.getStartTime()) {
                    totalOffset = totalOffset + tailor.getEndTime() - tailor.getStartTime();
                }
            }
        }
        return aiSeekTime + totalOffset - seekTimeToData;

    }

    public long getTailorCount() {
        // Sum of all tailor lengths; 0 for a null or empty list.
        if (TextUtil.isEmpty(tailorList)) {
            return 0;
        }
        long total = 0;
        for (TailorBean tailor : tailorList) {
            total += (tailor.getEndTime() - tailor.getStartTime());
        }
        return total;
    }

    /**
     * seekTimeAIToData计算
     * 若时间超过tailor的开始时间，则减去该裁剪片段的时长
     */
    public long seekTimeAiMinusTailor(long seekTime, long time, List<TailorBean> tailorBeans) {
        // Each tailor whose start the unshifted timeStamp passes has its length removed; e.g.
        // seekTime 1000, time 500 and tailor 1200–1300 return 400.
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
                totalOffset = totalOffset - (tailor.getEndTime() - tailor.getStartTime());
            }
        }
        return totalOffset - seekTime;
    }

    private static class ClassTimeUtilHolder {
        private static final ClassTimeUtil INSTANCE = new ClassTimeUtil();
    }
}
