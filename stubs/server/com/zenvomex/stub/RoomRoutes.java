// Part of the classroom room server stand-in (see StubServer): checks a join (room, password,
// role) with the room server's codes and records who joined.
package com.zenvomex.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

class RoomRoutes {
    static final int ROOM_NOT_FOUND = 4007;
    static final int WRONG_PASSWORD = 4008;
    static final int NO_RIGHT = 4109;
    static final JSONArray joins = new JSONArray();
    /** The room server's own copy of the rooms (a separate service from the API server). */
    static JSONArray rooms = new JSONArray();

    /** type 1 live (a student, with the room's password), 3 playback (anonymous -1 or a student) */
    static int checkRoom(Map<String, String> p) {
        JSONObject room = null;
        for (Object o : rooms) {
            if (((JSONObject) o).getString("serial").equals(p.get("serial"))) {
                room = (JSONObject) o;
            }
        }
        if (room == null) {
            return ROOM_NOT_FOUND;
        }
        String role = p.get("userrole");
        if (!"2".equals(role) && !("-1".equals(role) && "3".equals(p.get("type")))) {
            return NO_RIGHT;
        }
        if ("1".equals(p.get("type")) && !room.getString("password").equals(p.get("password"))) {
            return WRONG_PASSWORD;
        }
        joins.add(new JSONObject(true).fluentPut("serial", p.get("serial")).fluentPut("userid", p.get("userid"))
                .fluentPut("userrole", role).fluentPut("type", p.get("type")).fluentPut("path", p.get("path")));
        return 0;
    }
}
