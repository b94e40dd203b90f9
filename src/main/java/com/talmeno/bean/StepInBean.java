/*
 * Groups where entry into the classroom lands: a seek time for the AI lesson, the PartBean span
 * that entry falls in, and the entry time. All three are mutable fields with no checks, and stepIn
 * stays null until set.
 */
package com.talmeno.bean;

/**
 * 进入教室时命中的位置
 */
public class StepInBean {
    private long seekTimeAi;
    private PartBean stepIn;
    private long stepInTime;

    public long getSeekTimeAi() {
        return seekTimeAi;
    }

    public void setSeekTimeAi(long seekTimeAi) {
        this.seekTimeAi = seekTimeAi;
    }

    public PartBean getStepIn() {
        return stepIn;
    }

    public void setStepIn(PartBean stepIn) {
        this.stepIn = stepIn;
    }

    public long getStepInTime() {
        return stepInTime;
    }

    public void setStepInTime(long stepInTime) {
        this.stepInTime = stepInTime;
    }
}
