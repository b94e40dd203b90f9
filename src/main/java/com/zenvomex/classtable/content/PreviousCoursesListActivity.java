/*
 * Lists lessons that have already been taught and opens a lesson's playback when it is tapped.
 * With no playback items it only shows a toast, with one item it opens it directly, and with
 * several it lets the user pick through PlaybackListDialog. Every path that opens something ends
 * in openPlayback with an index into the lesson's playback list.
 */
package com.zenvomex.classtable.content;

import android.content.Context;
import android.content.Intent;

import com.talmeno.utils.TKRoomUtil;
import com.zalnotra.room.RoomClient;
import com.zenvomex.classtable.bean.LessonInfo;
import com.zenvomex.classtable.bean.PageData;
import com.zenvomex.corelib.net.BaseResponse;
import com.zenvomex.corelib.util.EmptyUtils;
import com.zenvomex.corelib.util.ToastUtils;
import com.zenvomex.rcmpt.AppConfig;
import com.zenvomex.rcmpt.base.UserManager;

import java.util.HashMap;

import io.reactivex.Observable;

/**
 * 已上课程：点击打开回放，多路回放时先选择
 */
public class PreviousCoursesListActivity extends CourseListActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, PreviousCoursesListActivity.class));
    }

    @Override
    protected String title() {
        return "已上课程";
    }

    @Override
    protected Observable<BaseResponse<PageData<LessonInfo>>> request(String stuId, int page) {
        return classTableApi.getPreviousLessons(stuId, page, PAGE_SIZE);
    }

    @Override
    protected void onLessonClick(LessonInfo lesson) {
        if (EmptyUtils.isEmptyList(lesson.getPlaybackUrlList())) {
            ToastUtils.show(this, "回放正在生成，请稍后……");
        } else if (lesson.getPlaybackUrlList().size() == 1) {
            openPlayback(lesson, 0);
        } else {
            // The dialog receives this same list, so the position it reports indexes
            // getPlaybackUrlList directly.
            new PlaybackListDialog(this, lesson.getPlaybackUrlList(), (itemView, position) -> openPlayback(lesson, position)).show();
        }
    }

    /** 匿名进入回放教室，结果交给教室客户端注册的页面 */
    private void openPlayback(LessonInfo lesson, int index) {
        TKRoomUtil.getInstance().setClassType(2);
        HashMap<String, Object> extradata = new HashMap<>();
        extradata.put("userId", "anonymous");
        extradata.put("role", -1);
        // Maps AppConfig.env to a number: "develop" gives 0, "simulation" gives 2, and any other
        // value gives 1.
        extradata.put("env", AppConfig.env.equals("develop") ? 0 : AppConfig.env.equals("simulation") ? 2 : 1);
        extradata.put("cv", AppConfig.clientVersion);
        // Fills in the room id, the student id and the chosen item's record path, in that order,
        // to build the parameter string.
        String params = String.format("host=global.talk-cloud.net&serial=%s&userid=%s&clientType=2&type=3&path=global.talk-cloud.net:8081/%s",
                lesson.getRoomId(), UserManager.getStuId(), lesson.getPlaybackUrlList().get(index).getRecordPath());
        RoomClient.getInstance().joinPlaybackRoom(this, params, extradata, false);
    }
}
