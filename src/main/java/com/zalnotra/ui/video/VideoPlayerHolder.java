/*
 * Wraps one of two player views, ExoView or ZegoView, chosen once from sdkType, and forwards each
 * call to whichever one exists. isExoPlayer and isZegoPlayer gate every forward, so with no view
 * the calls do nothing and the getters return defaults such as "", 0, null, false, or VISIBLE for
 * visibility. getPlayState turns each player's numeric state into a text label and passes any
 * error text to c_2. After release drops the view reference, the holder behaves as if it had no
 * player.
 */
package com.zalnotra.ui.video;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import b.c.a.c_2;
import b.c.a.g_2;
import b.d.a.a.j_2;

import com.zenvomex.corelib.util.TextUtil;
import com.zenvomex.rcmpt.common.MapUtil;
import com.talmeno.utils.ClassTime2Util;
import com.talmeno.utils.TKRoomUtil;

import java.util.Map;

public class VideoPlayerHolder {
    private ExoView exoView;
    private ZegoView zegoView;
    private int playerType;
    /**
     * 1 selects ExoView and 2 selects ZegoView; fixed by initPlayer.
     */
    private int sdkType;
    private VideoItemView owner = null;
    public int index = -1;


    public VideoPlayerHolder(Context context, int playerType, int position, VideoItemView owner) {
        // index and owner are assigned before initPlayer because a ZegoView receives both; passing
        // -1 makes the SDK come from TKRoomUtil.
        this.index = position;
        this.owner = owner;
        initPlayer(context, playerType, -1);
    }
    /**
     * The caller picks the SDK here, and owner stays null, so a ZegoView gets null as its owner.
     */
    public VideoPlayerHolder(Context context, int playerType, int sdkType, int position) {
        this.index = position;
        initPlayer(context, playerType, sdkType);
    }

    /**
     * State 3 splits into playing or paused by isPlay, 2 is buffering, 1 and 4 are stopped, and
     * any other value leaves an empty string.
     */
    private String getExoPlayState() {
        String playState = "";//播放的状态

        String errorMsg = "";//错误的信息

        if (exoView != null && exoView.mPlayer != null) {

            switch (exoView.mPlayer.getPlaybackState()) {

                case 3:

                    if (exoView.isPlay()) {

                        playState = "playing";//播放

                    } else {

                        playState = "paused";//暂停

                    }

                    break;

                case 2:

                    playState = "buffering";//缓存

                    break;

                case 4:

                    playState = "stopped";//停止

                    break;

                case 1:

                    playState = "stopped";//停止

                    break;

            }

            // A playback error of type 0, 1 or 2 overrides the label with "error" and picks a
            // message; other types keep the state label.
            j_2 playbackException = getPlaybackError();

            if (playbackException != null) {

                switch (playbackException.type) {

                    case 0:

                        playState = "error";//错误

                        errorMsg = "加载资源时出错";

                        break;

                    case 1:

                        playState = "error";//错误

                        errorMsg = "渲染时出错";

                        break;

                    case 2:

                        playState = "error";//错误

                        errorMsg = "意外的错误";

                        break;

                }

            }

            // Only when a message was picked is it passed to c_2 under TAG_PLAYER, with the
            // current seek time from ClassTime2Util.
            if (!TextUtil.isEmpty(errorMsg)) {

                Map params = MapUtil.of("state", errorMsg);

                c_2.g().a("TAG_PLAYER", ClassTime2Util.getInstance().getSeekTimeAI(), "Exo视频播放器：" + g_2.b(params));


            }

        }

        return playState;
    }

    /**
     * Relies on getPlayState having checked isZegoPlayer, so zegoView is set. 0 and 4 map to
     * stopped, 1 to playing, 2 to paused and 5 to "error_" plus the code, e.g. code -3 gives
     * "error_-3"; other values, 3 included, give an empty string.
     */
    private String getZegoPlayState() {

        String playState = "";//播放的状态

        int playerState = zegoView.getPlayStart();

        switch (playerState) {

            case 0:

                playState = "stopped";//停止

                break;

            case 1:

                playState = "playing";//播放

                break;

            case 2:

                playState = "paused";//暂停

                break;

            case 4:

                playState = "stopped";//停止

                break;

            case 5:

                int errorCode = zegoView.getErrorCode();

                // The error text from getErrorMessage is passed to c_2 under TAG_PLAYER before the
                // label is built.
                Map params = MapUtil.of("ErrorInfo", getErrorMessage(errorCode));

                c_2.g().a("TAG_PLAYER", ClassTime2Util.getInstance().getSeekTimeAI(), "Zego视频播放器：" + g_2.b(params));

                playState = "error_" + errorCode;//错误

                break;

        }

        return playState;

    }

    private void initPlayer(Context context, int playerType, int sdkType) {
        // Only 1 and 2 are kept as given; any other value is replaced by TKRoomUtil's
        // getOfflineStart, and if that is neither 1 nor 2, no view is created and every forward
        // does nothing.
        if (sdkType == 2 || sdkType == 1) {
            this.sdkType = sdkType;
        } else {
            this.sdkType = TKRoomUtil.getInstance().getOfflineStart();
        }
        this.playerType = playerType;
        if (this.sdkType == 2) {
            zegoView = new ZegoView(context, this.playerType, index, owner);
        } else if (this.sdkType == 1) {
            exoView = new ExoView(context);
        }
    }

    private boolean isExoPlayer() {
        return sdkType == 1 && exoView != null;
    }

    public boolean isZegoPlayer() {
        return sdkType == 2 && zegoView != null;
    }

    public void setUrl(String videoUrl) {
        if (isExoPlayer()) {
            exoView.setUrl(videoUrl);
        } else if (isZegoPlayer()) {
            if (zegoView != null) {
                zegoView.setUrl(videoUrl);
            }
        }
    }

    public ViewGroup.LayoutParams getLayoutParams() {
        if (isExoPlayer()) {
            return exoView.getLayoutParams();
        } else if (isZegoPlayer()) {
            return zegoView.getLayoutParams();
        }
        return null;
    }

    /**
     * Only ExoView can report an error; an exception from its player is printed and gives null, as
     * the Zego path does.
     */
    public j_2 getPlaybackError() {
        if (isExoPlayer()) {
            try {
                return exoView.mPlayer.f();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (isZegoPlayer()) {

        }
        return null;
    }

    public String getPlayState() {
        if (isExoPlayer()) {
            return getExoPlayState();
        } else if (isZegoPlayer()) {
            return getZegoPlayState();
        }
        return "";
    }

    public long getPosition() {
        if (isExoPlayer()) {
            return exoView.getPosition();
        } else if (isZegoPlayer()) {
            return zegoView.getPosition();
        }
        return 0;
    }

    public String getUrl() {
        if (isExoPlayer()) {
            return exoView.getUrl();
        } else if (isZegoPlayer()) {
            return zegoView.getUrl();
        }
        return "";
    }

    public View getView() {
        if (isExoPlayer()) {
            return exoView;
        } else if (isZegoPlayer()) {
            return zegoView;
        }
        return null;
    }

    public int getVisibility() {
        if (isExoPlayer()) {
            return exoView.getVisibility();
        } else if (isZegoPlayer()) {
            return zegoView.getVisibility();
        }
        // With no player this reports VISIBLE, which VideoItemView.createPlayer compares with the
        // visibility it asked for.
        return View.VISIBLE;
    }

    public boolean isPlay() {
        if (isExoPlayer()) {
            return exoView.isPlay();
        } else if (isZegoPlayer()) {
            return zegoView.isPlay();
        }
        return false;
    }

    public void pausePlay() {
        if (isExoPlayer()) {
            exoView.pausePlay();
        } else if (isZegoPlayer()) {
            zegoView.pausePlay();
        }
    }

    public void startPlay() {
        if (isExoPlayer()) {
            exoView.startPlay();
        } else if (isZegoPlayer()) {
            if (zegoView !=null) {

                zegoView.startPlay();
            }
        }
    }

    public void stopPlay() {
        if (isExoPlayer()) {
            exoView.stopPlay();
        } else if (isZegoPlayer()) {
            zegoView.stopPlay();
        }
    }

    /**
     * Exo is stopped and Zego is uninitialised, then the reference is dropped, so both isExoPlayer
     * and isZegoPlayer turn false and getView returns null.
     */
    public void release() {
        if (isExoPlayer()) {
            exoView.stopPlay();
            exoView = null;
        } else if (isZegoPlayer()) {
            zegoView.uninit();
            zegoView = null;
        }
    }

    /**
     * Does nothing unless the player is currently playing.
     */
    public void updateVolumeType() {
        if (!isPlay()) {
            return;
        }

        if (isExoPlayer()) {
            exoView.updataVolumeType();
        } else if (isZegoPlayer()) {
            zegoView.updataVolumeType();
        }
    }

    /**
     * Exo starts and then seeks, while Zego receives the position directly in startPlay when it is
     * not playing.
     */
    public void seekOrStart(long l) {
        if (isExoPlayer()) {
            if (exoView.isPlay()) {
                exoView.seekTo(l);
            } else {
                exoView.startPlay();
                exoView.seekTo(l);
            }
        } else if (isZegoPlayer()) {
            if (zegoView != null) {
                if (zegoView.isPlay()) {
                    zegoView.seekTo(l);
                } else {
                    zegoView.startPlay(l);
                }
            }
        }
    }
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        if (isExoPlayer()) {
            exoView.setLayoutParams(params);
        } else if (isZegoPlayer()) {
            zegoView.setLayoutParams(params);
        }
    }

    public boolean post(Runnable runnable) {
        if (isExoPlayer()) {
            return exoView.post(runnable);
        } else if (isZegoPlayer()) {
            return zegoView.post(runnable);
        }
        return false;
    }

    /**
     * Raw Exo state, or 0 for Zego or when there is no player.
     */
    public int getPlaybackState() {

        if (isExoPlayer()) {

            return exoView.mPlayer.getPlaybackState();

        }

        return 0;
    }

    public void setVisibility(int visibility) {
        if (isExoPlayer()) {
            exoView.setVisibility(visibility);
        } else if (isZegoPlayer()) {
            zegoView.setVisibility(visibility);
        }
    }

    public void clearView() {
        if (isZegoPlayer()) {
            zegoView.clearView();
        }
    }

    public void seekTo(long time) {
        if (isExoPlayer()) {
            exoView.seekTo(time);
        } else if (isZegoPlayer()) {
            // Zego seeks only once it reports a non-zero duration; Exo always forwards the seek.
            if (zegoView.getDuration() != 0) {
                zegoView.seekTo(time);
            }
        }
    }

    public void saveBitmap(String path) {
        // Only a Zego player writes a frame to the given path.
        if (!isExoPlayer() && isZegoPlayer()) {
            zegoView.getBitmap(path);
        }
    }

    /**
     * Gives text for Zego error codes -7 to -1; any other code keeps the default text.
     */
    private String getErrorMessage(int code) {
        String info = "位置异常";
        switch (code) {
            case -7:
                info = "视频播放超时";
                break;
            case -6:
                info = "文件播放过程中出现丢帧、视频解码性能不够";
                break;
            case -5:
                info = "文件解析过程中出现错误";
                break;

            case -4:
                info = "文件中没有可播放的音视频流";
                break;
            case -3:
                info = "文件无法解码";
                break;
            case -2:
                info = "配置文件获取失败、路径不存在";
                break;
            case -1:
                info = "文件格式不支持";
                break;
        }
        return info;
    }

}
