/*
 * Lists the replay sources for one room: a room number and a list of PlaybackItem entries. Each
 * entry gives a JSON replay URL, an MP4 URL, a replay type and a path for H5 pages and courseware.
 */
package com.zalnotra.lesson;

import java.io.Serializable;
import java.util.List;

public class PlaybackList implements Serializable {
    private String roomId;// 房间号
    /**
     * Null until setPlayList runs. The getter returns this same list rather than a copy.
     */
    private List<PlaybackItem> playList;

    public List<PlaybackItem> getPlayList() {
        return playList;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setPlayList(List<PlaybackItem> playList) {
        this.playList = playList;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public static class PlaybackItem implements Serializable{

        private String playBackUrl;//JSON文件的URL地址
        private String playBackUrlMp4;// MP4视频的URL地址
        /**
         * Has no values listed here and is 0 when unset, so code that reads it cannot tell an
         * unset type from a real type 0.
         */
        private int playType;// 回放类型
        private String recordPath;// H5和课件的URL


        public String getPlayBackUrl() {
            return playBackUrl;
        }

        public String getPlayBackUrlMp4() {
            return playBackUrlMp4;
        }

        public int getPlayType() {
            return playType;
        }

        public String getRecordPath() {
            return recordPath;
        }

        public void setPlayBackUrl(String playBackUrl) {
            this.playBackUrl = playBackUrl;
        }

        public void setPlayBackUrlMp4(String playBackUrlMp4) {
            this.playBackUrlMp4 = playBackUrlMp4;
        }

        public void setPlayType(int playType) {
            this.playType = playType;
        }

        public void setRecordPath(String recordPath) {
            this.recordPath = recordPath;
        }
    }
}
