/*
 * A single mutable static, null until something assigns it.
 */
package com.zenvomex.rcmpt.common;

/**
 * 课堂提示用到的当前学生
 */
public class TipStrings {
    public static String stuId;
}
