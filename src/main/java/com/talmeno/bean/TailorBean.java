/*
 * Serializable cut segment on a lesson timeline, with start, end and offset in milliseconds and
 * per-student gift counts.
 */
package com.talmeno.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 剪切片段：startTime / endTime / offset 为毫秒，giftInfo 为片段结束时各学生的赠送数
 */
public class TailorBean implements Serializable {
    private long startTime;
    private long endTime;
    private long offset;
    /**
     * The setter stores the given list reference and the getter returns that same reference, so
     * later changes a caller makes to the list show through this bean; it is null until set.
     */
    private List<StuGiftBean> giftInfo;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getOffset() {
        return offset;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public List<StuGiftBean> getGiftInfo() {
        return giftInfo;
    }

    public void setGiftInfo(List<StuGiftBean> giftInfo) {
        this.giftInfo = giftInfo;
    }
}
