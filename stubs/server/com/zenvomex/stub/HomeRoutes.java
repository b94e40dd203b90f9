// Part of the API server stand-in (see StubServer): the home data, nicknames, log tasks and the
// plain content pages.
package com.zenvomex.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

class HomeRoutes {
    static final JSONArray logRecords = new JSONArray();

    static void register(Map<String, StubServer.Route> routes) {
        routes.put("course/homeData", p -> homeData(StubServer.userById(StubServer.required(p, "userId")),
                p.get("header.stuId")));
        routes.put("student/changeNickname", p -> {
            JSONObject user = StubServer.userById(StubServer.required(p, "userId"));
            StubServer.child(user, StubServer.required(p, "stuId"))
                    .put("stuName", StubServer.required(p, "stuName"));
            return null;
        });
        routes.put("log/deleteTask", p -> {
            String configId = StubServer.required(p, "configId");
            for (Object u : StubServer.seed.getJSONArray("users")) {
                StubServer.array((JSONObject) u, "uploadLogs").removeIf(t -> configId.equals(((JSONObject) t).getString("configId")));
            }
            return "deleted " + configId;
        });
        routes.put("log/recordUpload", p -> {
            JSONObject record = new JSONObject(true);
            for (String key : new String[]{"userId", "branchId", "path", "configId", "bucket", "date"}) {
                record.put(key, StubServer.required(p, key));
            }
            logRecords.add(record);
            return "recorded " + record.getString("configId");
        });
        routes.put("content/orders", p -> {
            StringBuilder text = new StringBuilder();
            for (Object o : StubServer.array(StubServer.userById(StubServer.required(p, "userId")), "orders")) {
                JSONObject order = (JSONObject) o;
                text.append(order.getString("name")).append("\n订单号：").append(order.getString("orderNo"))
                        .append("  ￥").append(order.getString("price")).append("  ").append(order.getString("status")).append("\n\n");
            }
            return text.length() == 0 ? "暂无订单" : text.toString().trim();
        });
        routes.put("content/parentSupervise", p -> {
            JSONObject user = StubServer.userById(StubServer.required(p, "userId"));
            long now = System.currentTimeMillis();
            StringBuilder text = new StringBuilder();
            for (Object c : user.getJSONArray("children")) {
                int today = 0;
                int done = 0;
                for (JSONObject lesson : lessonsOf(((JSONObject) c).getString("stuId"))) {
                    if (lesson.getBooleanValue("today")) {
                        today++;
                        done += end(lesson) <= now ? 1 : 0;
                    }
                }
                text.append(((JSONObject) c).getString("stuName")).append("：今日课程 ").append(today)
                        .append(" 节，已上完 ").append(done).append(" 节\n");
            }
            return text.toString().trim();
        });
        routes.put("content/customService", p -> {
            JSONObject service = StubServer.seed.getJSONObject("service");
            return "客服电话：" + service.getString("phone") + "\n服务时间：" + service.getString("hours")
                    + "\n客服微信：" + service.getString("wechat");
        });
    }

    static java.util.List<JSONObject> lessonsOf(String stuId) {
        java.util.List<JSONObject> list = new java.util.ArrayList<>();
        for (Object o : StubServer.array(StubServer.seed, "lessons")) {
            if (stuId.equals(((JSONObject) o).getString("stuId"))) {
                list.add((JSONObject) o);
            }
        }
        return list;
    }

    static long start(JSONObject lesson) {
        return StubServer.startedAt + lesson.getLongValue("startInMin") * 60000L;
    }

    static long end(JSONObject lesson) {
        return start(lesson) + lesson.getLongValue("durationMin") * 60000L;
    }

    /** The current child: the one the app sent (stuId header) if it is the user's, else the first. */
    static JSONObject currentChild(JSONObject user, String stuId) {
        for (Object c : user.getJSONArray("children")) {
            if (((JSONObject) c).getString("stuId").equals(stuId)) {
                return (JSONObject) c;
            }
        }
        return user.getJSONArray("children").getJSONObject(0);
    }

    private static JSONObject homeData(JSONObject user, String stuId) {
        JSONObject child = currentChild(user, stuId);
        JSONObject data = new JSONObject(true);
        data.put("stuId", child.getString("stuId"));
        data.put("stuName", child.getString("stuName"));
        data.put("stuAvatar", child.getString("stuAvatar"));
        data.put("userName", user.getString("userName"));
        data.put("nowTime", System.currentTimeMillis());
        JSONArray today = new JSONArray();
        for (JSONObject lesson : lessonsOf(child.getString("stuId"))) {
            if (lesson.getBooleanValue("today")) {
                JSONObject item = new JSONObject(true);
                item.put("lessonId", lesson.getString("lessonId"));
                item.put("lessonName", lesson.getString("lessonName"));
                item.put("teaName", lesson.getString("teaName"));
                item.put("startTime", start(lesson));
                item.put("endTime", end(lesson));
                today.add(item);
            }
        }
        if (!lessonsOf(child.getString("stuId")).isEmpty()) { // a child with no lessons gets no lesson list
            data.put("lessonList", new JSONObject().fluentPut("today", new JSONObject().fluentPut("dataList", today)));
        }
        data.put("educationUrl", new JSONArray().fluentAdd(StubServer.seed.getJSONObject("educationUrl")));
        JSONArray stuList = new JSONArray();
        for (Object c : user.getJSONArray("children")) {
            JSONObject item = (JSONObject) ((JSONObject) c).clone();
            item.put("current", c == child);
            stuList.add(item);
        }
        data.put("stuList", stuList);
        data.put("isReading", today.isEmpty() ? 0 : 1);
        JSONArray logs = new JSONArray();
        for (Object o : StubServer.array(user, "uploadLogs")) {
            JSONObject task = (JSONObject) o;
            logs.add(new JSONObject(true).fluentPut("configId", task.getString("configId"))
                    .fluentPut("model", task.getString("model"))
                    .fluentPut("date", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(
                            new Date(System.currentTimeMillis() + task.getLongValue("dayOffset") * 86400000L))));
        }
        data.put("uploadLogList", logs);
        data.put("isShowGiveLessonButton", user.getIntValue("isShowGiveLessonButton"));
        data.put("giveLessonUrl", user.getString("giveLessonUrl"));
        return data;
    }
}
