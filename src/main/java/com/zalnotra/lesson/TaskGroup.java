/*
 * Groups tasks under one name and a type flag, where 1 marks tasks and 3 marks functions, and
 * holds that group's TaskItem entries. An unset type is 0, which matches neither value.
 */
package com.zalnotra.lesson;

import java.io.Serializable;
import java.util.List;

public class TaskGroup implements Serializable {


    private String groupName; //	任务分组名字
    private int groupType; //	分组标识 1任务 3功能
    private List<TaskItem> tasks; // 分组内的任务

    public String getGroupName() {
        return groupName;
    }

    public int getGroupType() {
        return groupType;
    }

    public List<TaskItem> getTasks() {
        return tasks;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public void setTasks(List<TaskItem> tasks) {
        this.tasks = tasks;
    }
}
