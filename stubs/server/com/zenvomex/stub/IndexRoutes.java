// Part of the API server stand-in (see StubServer): the lesson cards, rooms, AI seek times and
// the paged course lists of /course/index.
package com.zenvomex.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class IndexRoutes {
    static void register(Map<String, StubServer.Route> routes) {
        routes.put("course/indexData", p -> {
            JSONObject user = StubServer.userById(StubServer.required(p, "userId"));
            String stuId = p.get("stuId");
            JSONObject child = HomeRoutes.currentChild(user, stuId == null || stuId.isEmpty() ? p.get("header.stuId") : stuId);
            long now = System.currentTimeMillis();
            JSONObject data = new JSONObject(true);
            data.put("stuId", child.getString("stuId"));
            data.put("stuName", child.getString("stuName"));
            data.put("stuAvatar", child.getString("stuAvatar"));
            data.put("userAvatar", user.getString("avatar"));
            data.put("userName", user.getString("userName"));
            JSONArray stuList = new JSONArray();
            for (Object c : user.getJSONArray("children")) {
                stuList.add(((JSONObject) ((JSONObject) c).clone()).fluentPut("current", c == child));
            }
            data.put("stuList", stuList);
            JSONArray today = new JSONArray();
            int unStart = 0;
            for (JSONObject lesson : HomeRoutes.lessonsOf(child.getString("stuId"))) {
                if (lesson.getBooleanValue("today")) {
                    today.add(lessonInfo(lesson, child, now));
                } else if (HomeRoutes.start(lesson) > now) {
                    unStart++;
                }
            }
            data.put("todayLessonList", today);
            data.put("reportBaseUrl", StubServer.seed.getString("reportBaseUrl"));
            data.put("reportNotReadInfo", child.getJSONObject("unreadReport"));
            data.put("unStartLesson", unStart);
            return data;
        });
        routes.put("course/roomInfo", p -> {
            JSONObject lesson = lesson(StubServer.required(p, "lessonId"));
            JSONObject child = childOf(lesson);
            JSONObject data = new JSONObject(true);
            data.put("roomId", lesson.getString("roomId"));
            data.put("password", room(lesson.getString("roomId")).getString("password"));
            data.put("startTime", String.valueOf(HomeRoutes.start(lesson) / 1000));
            data.put("serverTime", String.valueOf(System.currentTimeMillis() / 1000));
            data.put("user", new JSONObject(true).fluentPut("stuId", child.getString("stuId")).fluentPut("stuName", child.getString("stuName")));
            return data;
        });
        routes.put("course/seekTime", p -> {
            JSONObject lesson = lesson(StubServer.required(p, "lessonId"));
            long seek = Math.max(0, (System.currentTimeMillis() - HomeRoutes.start(lesson)) / 1000);
            return new JSONObject(true).fluentPut("seekTime", seek).fluentPut("seekTimeAi", 0);
        });
        routes.put("course/previousLessons", p -> page(p, true));
        routes.put("course/notStartLessons", p -> page(p, false));
    }

    private static JSONObject lesson(String lessonId) {
        for (Object o : StubServer.array(StubServer.seed, "lessons")) {
            if (((JSONObject) o).getString("lessonId").equals(lessonId)) {
                return (JSONObject) o;
            }
        }
        throw new StubServer.Fail("2001", "课程不存在");
    }

    private static JSONObject room(String serial) {
        for (Object o : StubServer.array(StubServer.seed, "rooms")) {
            if (((JSONObject) o).getString("serial").equals(serial)) {
                return (JSONObject) o;
            }
        }
        throw new StubServer.Fail("2002", "教室不存在");
    }

    private static JSONObject childOf(JSONObject lesson) {
        for (Object u : StubServer.seed.getJSONArray("users")) {
            for (Object c : ((JSONObject) u).getJSONArray("children")) {
                if (((JSONObject) c).getString("stuId").equals(lesson.getString("stuId"))) {
                    return (JSONObject) c;
                }
            }
        }
        throw new StubServer.Fail("1011", "没有这个孩子");
    }

    /** Finished lessons newest first (previous), or lessons of later days soonest first. */
    private static JSONObject page(Map<String, String> p, boolean previous) {
        String stuId = StubServer.required(p, "stuId");
        int page = Integer.parseInt(StubServer.required(p, "page"));
        int size = Integer.parseInt(StubServer.required(p, "pageSize"));
        long now = System.currentTimeMillis();
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject lesson : HomeRoutes.lessonsOf(stuId)) {
            if (previous ? HomeRoutes.end(lesson) <= now : !lesson.getBooleanValue("today") && HomeRoutes.start(lesson) > now) {
                found.add(lesson);
            }
        }
        found.sort(Comparator.comparingLong(HomeRoutes::start));
        if (previous) {
            java.util.Collections.reverse(found);
        }
        JSONObject child = childOf(new JSONObject().fluentPut("stuId", stuId));
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
            list.add(lessonInfo(found.get(i), child, now));
        }
        return new JSONObject(true).fluentPut("list", list).fluentPut("hasMore", page * size < found.size());
    }

    /** A lesson as the app's LessonInfo: buttonType 1 not started, 2 enter, 3 playback. */
    static JSONObject lessonInfo(JSONObject lesson, JSONObject child, long now) {
        long start = HomeRoutes.start(lesson);
        long end = HomeRoutes.end(lesson);
        boolean ai = lesson.getIntValue("isAi") == 1;
        int buttonType;
        if (ai) {
            buttonType = start <= now ? 2 : 1;
        } else if (end <= now) {
            buttonType = 3;
        } else {
            buttonType = start - 30 * 60000L <= now ? 2 : 1;
        }
        SimpleDateFormat day = new SimpleDateFormat(lesson.getBooleanValue("today") ? "HH:mm" : "MM-dd HH:mm", Locale.CHINA);
        JSONObject info = new JSONObject(true);
        for (String key : new String[]{"lessonId", "lessonName", "teaName", "teaId", "roomId", "grade", "courseType", "termId", "claId"}) {
            info.put(key, lesson.get(key));
        }
        info.put("lessonTime", day.format(new Date(start)) + "-" + new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(end)));
        info.put("buttonType", buttonType);
        info.put("isAi", lesson.getIntValue("isAi"));
        info.put("isAiBind", lesson.getIntValue("isAiBind"));
        info.put("startTimeStamp", start / 1000);
        JSONArray playbacks = new JSONArray();
        for (Object path : StubServer.array(lesson, "playbacks")) {
            playbacks.add(new JSONObject(true).fluentPut("recordPath", path)
                    .fluentPut("playBackUrl", "http://127.0.0.1:" + StubServer.PORT + "/" + path + ".m3u8").fluentPut("playType", 1));
        }
        info.put("playbackUrlList", playbacks);
        if (ai) {
            JSONObject replay = new JSONObject(true).fluentPut("recordPath", "record/" + lesson.getString("lessonId") + "/ai")
                    .fluentPut("playbackUrl", "http://127.0.0.1:" + StubServer.PORT + "/record/" + lesson.getString("lessonId") + "/ai.m3u8")
                    .fluentPut("duration", lesson.getIntValue("aiDurationSec"));
            info.put("aiInfo", new JSONObject(true).fluentPut("serial", lesson.getString("roomId"))
                    .fluentPut("stuId", child.getString("stuId")).fluentPut("nickName", child.getString("stuName"))
                    .fluentPut("playbackUrlList", new JSONArray().fluentAdd(replay)));
        }
        return info;
    }
}
