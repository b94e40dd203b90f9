package com.zalnotra.e;

/**
 * 进入教室的结果
 */
public interface a_2 {
    /** 0 成功，其他为错误码 */
    void a(int error);
}
