package com.zalnotra.lesson;

import java.io.Serializable;

/**
 * @Description:    课中勋章
 */
public class MedalInfo implements Serializable {
    /**
     * Codes 1 to 11 are listed. An instance built with the no-arg constructor reads 0 until
     * setMedalType runs.
     */
    private int medalType;  // 勋章的类型  1.自主预习 2.预习习惯 3.专注听讲 4.完成练习 5.锁定第一名 6.细心审题 7.巩固小达人 8.高分霸主 9.积极发言 10.小组长 11.牛人PK
    private String stuId;// 学生id

    public MedalInfo() {

    }

    public int getMedalType() {
        return medalType;
    }

    public String getStuId() {
        return stuId;
    }

    public void setMedalType(int medalType) {
        this.medalType = medalType;
    }

    public void setStuId(String stuId) {
        this.stuId = stuId;
    }
}
