/*
 * One span of a lesson timeline: start, end, an int type code and an offset, all plain mutable
 * fields with no checks. Unlike ExerciseBean and TailorBean it does not implement Serializable.
 */
package com.talmeno.bean;

/**
 * 课堂时间轴上的一段：type 0 剪切，1 练习，2 转场
 */
public class PartBean {
    private long start;
    private long end;
    /**
     * Any int is accepted; values outside the documented codes are stored unchanged.
     */
    private int type;
    private long offset;

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getOffset() {
        return offset;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }
}
