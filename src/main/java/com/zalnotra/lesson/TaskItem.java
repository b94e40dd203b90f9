/*
 * Describes one entry in a task group: texts, icons, a type, flags for completion, pop-up text,
 * visibility and open state, and free-form data attached once the task is done. It has getters and
 * setters only, and no flag is checked.
 */
package com.zalnotra.lesson;

import java.io.Serializable;

/**
 * @Description:    任务列表条目信息
 */
public class TaskItem implements Serializable {

    private String clickContent;//	点击的文案 js可以利用该文案判断任务是否完成
    /**
     * Declared as Object, so its runtime type is whatever was stored. Callers must check or cast
     * the value before using it.
     */
    private Object finishData;//	任务完成以后的数据
    private int finishStatus;//	任务是否完成 1完成 0未完成
    /**
     * These three flags use 1 and 2, while finishStatus uses 1 and 0. An unset int is 0, which for
     * isPopContent, isShow and openStatus matches neither listed value.
     */
    private int isPopContent;// 1展示文案，2不展示
    private int isShow;// 是否在列表显示 1显示，2不展示
    private int openStatus;// 点击打开状态 1打开，2关闭
    private String taskIcon;// 任务图标
    private String taskIconGray;// 任务灰色图标
    private String taskName;// 任务名字
    private int taskType;// 任务类型  1,2,3,4





    public String getClickContent() {
        return clickContent;
    }

    public Object getFinishData() {
        return finishData;
    }

    public int getFinishStatus() {
        return finishStatus;
    }

    public int getIsPopContent() {
        return isPopContent;
    }

    public int getIsShow() {
        return isShow;
    }

    public int getOpenStatus() {
        return openStatus;
    }

    public String getTaskIcon() {
        return taskIcon;
    }

    public String getTaskIconGray() {
        return taskIconGray;
    }

    public String getTaskName() {
        return taskName;
    }

    public int getTaskType() {
        return taskType;
    }

    public void setClickContent(String clickContent) {
        this.clickContent = clickContent;
    }

    public void setFinishData(Object finishData) {
        this.finishData = finishData;
    }

    public void setFinishStatus(int finishStatus) {
        this.finishStatus = finishStatus;
    }

    public void setIsPopContent(int isPopContent) {
        this.isPopContent = isPopContent;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public void setOpenStatus(int openStatus) {
        this.openStatus = openStatus;
    }

    public void setTaskIcon(String taskIcon) {
        this.taskIcon = taskIcon;
    }

    public void setTaskIconGray(String taskIconGray) {
        this.taskIconGray = taskIconGray;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }
}
