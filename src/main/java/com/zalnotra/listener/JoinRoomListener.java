package com.zalnotra.listener;

/**
 * 进入教室的结果
 */
public interface JoinRoomListener {
    /** 0 成功，其他为错误码 */
    void onJoinResult(int error);
}
