/*
 * Serializable record of one exercise on a lesson timeline: an index, an id string, a type string,
 * and three millisecond times. Each value is a private field behind a plain getter and setter with
 * no checks, so unset numbers read as 0 and unset strings as null.
 */
package com.talmeno.bean;

import java.io.Serializable;

/**
 * 试卷：offsetIndex 为题目序号，startTime / endTime / offset 为毫秒
 */
public class ExerciseBean implements Serializable {
    /**
     * Nothing here compares this index with other exercises, so duplicates or gaps are stored as
     * given.
     */
    private int offsetIndex;
    private String exerciseId;
    private String exerciseType;
    private long startTime;
    private long endTime;
    private long offset;

    public int getOffsetIndex() {
        return offsetIndex;
    }

    public void setOffsetIndex(int offsetIndex) {
        this.offsetIndex = offsetIndex;
    }

    public String getExerciseId() {
        return exerciseId;
    }

    public void setExerciseId(String exerciseId) {
        this.exerciseId = exerciseId;
    }

    public String getExerciseType() {
        return exerciseType;
    }

    public void setExerciseType(String exerciseType) {
        this.exerciseType = exerciseType;
    }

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
}
