/*
 * Process-wide singleton holding the parameters for entering a classroom. ClassroomPage returns
 * this class type as its page type. The join times and the lesson id can only be set here, and
 * aiInfo has no setter in this class.
 */
package com.talmeno.utils;

import com.talmeno.bean.AIInfoBean;

/**
 * 进入教室的参数：课堂类型（1 直播，2 回放，3 AI 回放）、进入时间、AI 课程
 */
public class TKRoomUtil {
    private int classType;
    private int jionClassTime;
    private int jionClassTimeAI;
    private int lessonIdToAI;
    private AIInfoBean aiInfo;

    private static final TKRoomUtil INSTANCE = new TKRoomUtil();

    public static TKRoomUtil getInstance() {
        return INSTANCE;
    }

    public int getClassType() {
        return classType;
    }

    public void setClassType(int classType) {
        this.classType = classType;
    }

    /**
     * True only for type 3; types 1 and 2, and the default 0 before setClassType runs, give false.
     */
    public boolean classTypeIsAI() {
        return classType == 3;
    }

    public void setJionClassTime(int jionClassTime) {
        this.jionClassTime = jionClassTime;
    }

    public void setJionClassTimeAI(int jionClassTimeAI) {
        this.jionClassTimeAI = jionClassTimeAI;
    }

    public void setLessonIdToAI(int lessonIdToAI) {
        this.lessonIdToAI = lessonIdToAI;
    }

    public AIInfoBean getAiInfo() {
        return aiInfo;
    }
}
