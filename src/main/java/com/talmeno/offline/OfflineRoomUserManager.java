/*
 * Keeps an in-memory registry of RoomUser objects keyed by peerId for offline rooms, reached
 * through one lazily created instance held by a nested holder class. getRoomUser(HashMap) turns
 * raw user data into a registered user, creating one through newEmptyUser when the peerId is new.
 * changedUserProperty then patches users already in the map. The local user's own audio and video
 * flags are handled apart: they are forced on when built from data and never taken from property
 * updates. getMySelf keeps a separate cached user outside the map, and clear empties both.
 */
package com.talmeno.offline;

import androidx.annotation.NonNull;

import com.zenvomex.corelib.util.TextUtil;
import com.zenvomex.rcmpt.base.AppConfig;
import com.talkcloud.room.RoomUser;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class OfflineRoomUserManager {

    /**
     * Maps peerId to user; addRoomUser skips null users and empty peerIds, so every key here is a
     * non-empty peerId.
     */
    private Map<String, RoomUser> userMap = new HashMap();
    /**
     * Filled on demand by getMySelf and reset by clear; it is never put into userMap.
     */
    private RoomUser _myself;

    private OfflineRoomUserManager() {
    }

    public static final OfflineRoomUserManager getInstance() {
        return OfflineRoomUserManagerHolder.INSTANCE;
    }

    public void addRoomUser(RoomUser user) {
        if (user == null || TextUtil.isEmpty(user.peerId)) {
            return;
        }
        // A second user with the same peerId replaces the first.
        userMap.put(user.peerId, user);
    }

    /**
     * Returns the updated user, or null when properties is empty, the peerId is unknown or a value
     * has the wrong type; a type error can leave fields set before it already changed.
     */
    public RoomUser changedUserProperty(String peerId, HashMap<String, Object> properties) {
        if (TextUtil.isEmpty(properties)) {
            return null;
        }
        try {
            if (!containsRoomUser(peerId)) {
                return null;
            }
            RoomUser user = getRoomUser(peerId);
            if (properties.containsKey("nickname")) { // 昵称
                user.nickName = (String) properties.get("nickname");
            }
            if (properties.containsKey("publishstate")) {
                user.publishState = (Integer) properties.get("publishstate");
            }

            if (properties.containsKey("candraw")) {
                user.canDraw = (Boolean) properties.get("candraw");
            }
            // Audio and video flags of the local user, whose id comes from AppConfig, are left
            // untouched, while nickname, publishstate and candraw above apply to anyone.
            if (!peerId.equals(AppConfig.getUserId())) {
                if (properties.containsKey("hasaudio")) {
                    user.hasAudio = (Boolean) properties.get("hasaudio");
                }
                if (properties.containsKey("hasvideo")) {
                    user.hasVideo = (Boolean) properties.get("hasvideo");
                }
                if (properties.containsKey("disableaudio")) {
                    user.disableaudio = (Boolean) properties.get("disableaudio");
                }
                if (properties.containsKey("disablevideo")) {
                    user.disablevideo = (Boolean) properties.get("disablevideo");
                }
            }

            // 更新用户属性
            if (TextUtil.isEmpty(properties)) {
                user.properties = new ConcurrentHashMap();
            } else {
                // Every key, including those already copied to fields above, is also merged into
                // the user's own properties map, overwriting equal keys.
                for (String key : properties.keySet()) {
                    user.properties.put(key, properties.get(key));
                }
            }
            return user;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public void clear() {
        this.userMap.clear();
        this._myself = null;
    }

    public boolean containsRoomUser(String peerId) {
        return userMap.containsKey(peerId);
    }

    /**
     * Builds the user on first call; a null from newEmptyUser is not cached, so the next call
     * tries again.
     */
    public RoomUser getMySelf() {
        if (_myself == null) {
            _myself = newEmptyUser();
        }
        return _myself;
    }

    public RoomUser getRoomUser(String peerId) {
        return userMap.get(peerId);
    }

    /**
     * Returns the registry map itself, so changes made through it change this manager.
     */
    public Map<String, RoomUser> getUsers() {
        return userMap;
    }

    public RoomUser newEmptyUser() {
        RoomUser user = null;
        try {
            // Reflection reaches the no-argument constructor even when it is not public; any
            // failure is printed and null is returned.
            Constructor<RoomUser> constructor = RoomUser.class.getDeclaredConstructor();
            constructor.setAccessible(true);
            user = constructor.newInstance();
        } catch (NoSuchMethodException | IllegalAccessException | InstantiationException | InvocationTargetException e) {
            e.printStackTrace();
        }
        return user;
    }

    public RoomUser removeRoomUser(@NonNull String peerId) {
        RoomUser user = getRoomUser(peerId);
        if (user == null) {
            return null;
        }
        // Removes by the stored user's peerId, which equals the key it was added under.
        userMap.remove(user.peerId);
        return user;
    }

    /**
     * Example: for data {peerId:"a", nickname:"N"} with "a" unknown, a new user "a" is registered
     * and gets nickname N; if "a" is the AppConfig user id, the nickname comes from AppConfig
     * instead.
     */
    public RoomUser getRoomUser(HashMap userData) {
        if (TextUtil.isEmpty(userData) || userData.get("peerId") == null) {
            return null;
        }
        RoomUser user = null;
        try {
            String userid = (String) userData.get("peerId");
            if (containsRoomUser(userid)) {
                user = getRoomUser(userid);
            } else {
                user = newEmptyUser();
                user.peerId = userid;
                addRoomUser(user);
            }
            // The local user is always shown with audio and video available and enabled, whatever
            // the data says.
            if (userid.equals(AppConfig.getUserId())) {
                user.nickName = AppConfig.getNickName();
                user.hasAudio = true;
                user.hasVideo = true;
                user.disableaudio = false;
                user.disablevideo = false;
            } else {
                if (userData.containsKey("nickname")) {
                    user.nickName = (String) userData.get("nickname");
                }

                if (userData.containsKey("hasaudio")) {
                    user.hasAudio = (Boolean) userData.get("hasaudio");
                }
                if (userData.containsKey("hasvideo")) {
                    user.hasVideo = (Boolean) userData.get("hasvideo");
                }
                if (userData.containsKey("disableaudio")) {
                    user.disableaudio = (Boolean) userData.get("disableaudio");
                }
                if (userData.containsKey("disablevideo")) {
                    user.disablevideo = (Boolean) userData.get("disablevideo");
                }
            }
            if (userData.containsKey("role")) {
                user.role = (Integer) userData.get("role");
            }

            //用户属性
            HashMap<String, Object> attrMap = (HashMap<String, Object>) userData.get("properties");
            // Missing or empty properties replace the user's map with a fresh empty one, dropping
            // earlier entries; otherwise the entries are merged in.
            if (TextUtil.isEmpty(attrMap)) {
                user.properties = new ConcurrentHashMap();
            } else {
                for (String key : attrMap.keySet()) {
                    user.properties.put(key, attrMap.get(key));
                }
            }
            // Unlike changedUserProperty, these three values go into properties only, not into
            // fields.
            if (userData.containsKey("candraw")) {
                user.properties.put("candraw", userData.get("candraw"));
            }
            if (userData.containsKey("primaryColor")) { // 用户画笔颜色
                user.properties.put("primaryColor", userData.get("primaryColor"));
            }

            if (userData.containsKey("publishstate")) {
                user.properties.put("publishstate", userData.get("publishstate"));
            }
        } catch (Exception ex) {
            // Wrong value types end here with null, but a user created above stays in userMap.
            ex.printStackTrace();
            user = null;
        }
        return user;
    }

    private static class OfflineRoomUserManagerHolder {
        private static final OfflineRoomUserManager INSTANCE = new OfflineRoomUserManager();
    }
}
