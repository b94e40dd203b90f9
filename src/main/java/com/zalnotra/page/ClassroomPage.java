/*
 * Singleton whose three open methods all take the same route: set loadState to loading, ask
 * RoomClient to rejoin its remembered room, then record the outcome in loadState and pass it to
 * the listener. Results arrive on the main thread, except when no room is remembered; then the
 * callback runs at once on the caller's thread.
 */
package com.zalnotra.page;

import com.talmeno.utils.TKRoomUtil;
import com.zalnotra.room.RoomClient;
import com.zalnotra.listener.ClassroomPageListener;

/**
 * 课堂页面：打开时通过教室客户端重新进入当前教室，成功时 onClassReady，否则 onExitCode(code)。
 * 页面类型跟随课堂类型：1 直播（网页会议），2 回放（网页），3 AI 回放（原生）。
 */
public class ClassroomPage {
    /** 0 未打开，1 打开中，2 已就绪，3 打开失败 */
    public static int loadState;

    private static final ClassroomPage INSTANCE = new ClassroomPage();
    private ClassroomPageListener listener;

    public static ClassroomPage getInstance() {
        return INSTANCE;
    }

    public int getPageType() {
        return TKRoomUtil.getInstance().getClassType();
    }

    public void setListener(ClassroomPageListener listener) {
        this.listener = listener;
    }

    public void openWebMeetingPage() {
        open();
    }

    public void openWebPage() {
        open();
    }

    public void openNativePage() {
        open();
    }

    private void open() {
        loadState = 1;
        RoomClient.getInstance().rejoin(code -> {
            // Every nonzero code, including ERROR_NO_ROOM and ERROR_NETWORK, leaves state 3.
            loadState = code == 0 ? 2 : 3;
            // loadState is set before this check, so it shows the outcome even when no listener is
            // registered.
            if (listener == null) {
                return;
            }
            if (code == 0) {
                listener.onClassReady();
            } else {
                listener.onExitCode(code);
            }
        });
    }
}
