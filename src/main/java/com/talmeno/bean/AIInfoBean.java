/*
 * Holds one serializable string, the AI lesson's transition message, null until set and reachable
 * only through its getter and setter.
 */
package com.talmeno.bean;

import java.io.Serializable;

/**
 * AI 课信息：转场提示语
 */
public class AIInfoBean implements Serializable {
    private String transitionMsg;

    public String getTransitionMsg() {
        return transitionMsg;
    }

    public void setTransitionMsg(String transitionMsg) {
        this.transitionMsg = transitionMsg;
    }
}
