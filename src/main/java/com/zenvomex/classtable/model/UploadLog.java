/*
 * Carries one upload task as three strings, each null until its setter is called. No format is
 * checked here, so whatever text arrives for date or model is kept as is.
 */
package com.zenvomex.classtable.model;

/**
 * 日志上传任务：上传某天（date）的日志，model 为空时所有机型都上传
 */
public class UploadLog {
    private String model;
    private String date;
    private String configId;

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getConfigId() {
        return configId;
    }

    public void setConfigId(String configId) {
        this.configId = configId;
    }
}
