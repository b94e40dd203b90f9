/*
 * Builds a flat string map of join parameters, either from a live-room params map or by splitting
 * a playback query string, and passes it to check. check rejects a missing serial or userid at
 * once; otherwise a new thread POSTs the map as a form to the room server and reads a result code
 * from the JSON reply. Code 0 stores the map as the remembered room, which rejoin reuses and which
 * leave or onKicked clear. Results reach callbacks through the main-thread handler, except in
 * rejoin when no room is remembered.
 */
package com.zalnotra.room;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zalnotra.listener.JoinRoomListener;
import com.zalnotra.listener.RoomNotificationListener;
import com.zenvomex.rcmpt.common.TipStrings;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 教室房间客户端：检查进入参数，向房间服务器（设置项 serverHost）检查教室，结果交给 JoinRoomListener；
 * 进入后记住教室，教室的通知（踢出、上课、下课）交给 RoomNotificationListener。
 */
public class RoomClient {
    /** 房间服务器地址（设置项） */
    public static String serverHost;

    /** 缺少教室号 */
    public static final int ERROR_NO_ROOM = 4007;
    /** 缺少用户 */
    public static final int ERROR_NO_USER = 4109;
    /** 连不上房间服务器 */
    public static final int ERROR_NETWORK = -1;

    private static final RoomClient INSTANCE = new RoomClient();

    /**
     * Tied to the main looper, so codes produced on the room-check thread reach listeners on the
     * UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private JoinRoomListener resultCallback;
    private RoomNotificationListener roomCallback;
    /** 进入的教室：serial、userid、password、userrole、nickname、type */
    private Map<String, String> room;

    public static RoomClient getInstance() {
        return INSTANCE;
    }

    /** 注册进入结果的回调；它也是 RoomNotificationListener 时同时接收教室通知 */
    public void setCallback(Context context, JoinRoomListener callback) {
        resultCallback = callback;
        // A callback that is not also a RoomNotificationListener clears any earlier notification
        // listener; passing null clears both.
        roomCallback = callback instanceof RoomNotificationListener ? (RoomNotificationListener) callback : null;
    }

    /** 进入直播教室 */
    public void joinRoom(Context context, HashMap<String, Object> params, boolean autoJoin) {
        Map<String, String> join = new HashMap<>();
        // Absent keys become empty strings, so check rejects a missing serial or userid before any
        // request is sent.
        for (String key : new String[]{"serial", "userid", "password", "userrole", "nickname"}) {
            Object value = params.get(key);
            join.put(key, value == null ? "" : String.valueOf(value));
        }
        join.put("type", "1");
        // The method reference binds the current callback now, so a later setCallback does not
        // redirect this result.
        check(join, resultCallback == null ? null : resultCallback::onJoinResult);
    }

    /** 进入回放教室，params 为 "serial=..&userid=..&type=3&path=.." */
    public void joinPlaybackRoom(Context context, String params, HashMap<String, Object> extradata, boolean autoJoin) {
        Map<String, String> join = new HashMap<>();
        // Example: "serial=12&userid=7&type=3" gives three entries. Pairs with no '=' or starting
        // with '=' are dropped, a repeated key keeps its last value, and values are not
        // URL-decoded.
        for (String pair : params.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                join.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        join.remove("host");
        // extradata must not be null; a missing role is stored as the text "null".
        join.put("userrole", String.valueOf(extradata.get("role")));
        join.put("password", "");
        check(join, resultCallback == null ? null : resultCallback::onJoinResult);
    }

    /** 重新进入刚才的教室，没有时结果为 ERROR_NO_ROOM */
    public void rejoin(Result result) {
        // Unlike every other outcome, this one is reported at once on the caller's thread.
        if (room == null) {
            result.onResult(ERROR_NO_ROOM);
            return;
        }
        check(new HashMap<>(room), result);
    }

    /** 离开教室，忘记刚才的教室 */
    public void leave() {
        room = null;
    }

    // 教室发来的通知

    public void onKicked(int reason) {
        // The room is forgotten before the listener is notified, so a rejoin made inside the
        // listener gets ERROR_NO_ROOM.
        room = null;
        if (roomCallback != null) roomCallback.onKicked(reason);
    }

    public void onClassBegin() {
        if (roomCallback != null) roomCallback.onClassBegin();
    }

    public void onClassOver() {
        if (roomCallback != null) roomCallback.onClassOver();
    }

    public interface Result {
        void onResult(int code);
    }

    private void check(final Map<String, String> join, final Result result) {
        // isEmpty also treats the text "null" as empty, which is what String.valueOf gives for
        // null values.
        if (isEmpty(join.get("serial"))) {
            deliver(result, ERROR_NO_ROOM);
            return;
        }
        if (isEmpty(join.get("userid"))) {
            deliver(result, ERROR_NO_USER);
            return;
        }
        new Thread(() -> {
            int code = request(join);
            // Only a zero result records the room and sets TipStrings.stuId; a failed check keeps
            // the previous room.
            if (code == 0) {
                room = join;
                TipStrings.stuId = join.get("userid");
            }
            deliver(result, code);
        }, "room-check").start();
    }

    private void deliver(final Result result, final int code) {
        if (result != null) {
            mainHandler.post(() -> result.onResult(code));
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty() || "null".equals(s);
    }

    /** 向房间服务器检查教室，返回它的结果码 */
    private static int request(Map<String, String> join) {
        try {
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> e : join.entrySet()) {
                if (body.length() > 0) body.append('&');
                body.append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL("http://" + serverHost + "/room/checkroom").openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[1024];
                for (int n; (n = in.read(buffer)) > 0; ) answer.write(buffer, 0, n);
            }
            // A reply such as {"result":0} gives 0. An HTTP error status, a non-JSON body or a
            // missing result throws and becomes ERROR_NETWORK.
            return new JSONObject(answer.toString("UTF-8")).getInt("result");
        } catch (Exception e) {
            return ERROR_NETWORK;
        }
    }
}
