/*
 * Records the stars for one lesson and student: a total and an array of stars per question type.
 * The four-argument constructor stores the caller's array itself, not a copy.
 */
package com.zalnotra.lesson;

import java.io.Serializable;

public class LessonStarInfo implements Serializable {


    private int lessonId;//	课程id
    private String stuId;//	学生id
    private int starNum;//	课重星星总数


    /**
     * Indexes 0 to 3 map to the listed question types. The elements are Integer and may be null,
     * and the length is unchecked, so reading index 3 of a shorter array throws
     * ArrayIndexOutOfBoundsException.
     */
    private Integer[] question;//	每个题型可以获得的星星，下标按题型 0为单选题，1为多选题，2为填空题，3为判断题

    public LessonStarInfo() {
    }

    public int getLessonId() {
        return lessonId;
    }

    public Integer[] getQuestion() {
        return question;
    }

    public int getStarNum() {
        return starNum;
    }

    public String getStuId() {
        return stuId;
    }

    public void setLessonId(int lessonId) {
        this.lessonId = lessonId;
    }

    public void setQuestion(Integer[] question) {
        this.question = question;
    }

    public void setStarNum(int starNum) {
        this.starNum = starNum;
    }

    public void setStuId(String stuId) {
        this.stuId = stuId;
    }

    public LessonStarInfo(int lessonId, String stuId, int starNum, Integer[] question ){
        this.lessonId = lessonId;
        this.stuId = stuId;
        this.starNum = starNum;
        this.question = question;
    }
}
