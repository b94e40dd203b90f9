// Stand-in for TalkCloud's room SDK (not served): a room member, fields only.
package com.talkcloud.room;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RoomUser {
    public String peerId;
    public String nickName;
    public int publishState;
    public boolean canDraw;
    public boolean hasAudio;
    public boolean hasVideo;
    public boolean disableaudio;
    public boolean disablevideo;
    public int role;
    public Map<String, Object> properties = new ConcurrentHashMap<>();
}
