/*
 * Plays one media stream into a TextureView through a ZegoMediaPlayer bound to a fixed player
 * index, and tracks playback in an integer code: 1 playing, 2 paused, 4 stopped or ended, 5 error.
 * Callers set a URL with setUrl, then startPlay creates the player on demand through init. Player
 * callbacks, filtered by index, update the state, the error code and the URL fields. Seeks go
 * through seekTo, seekToDirect or delaySeek; delaySeek polls every 100 ms on a Handler until the
 * duration is known. uninit releases the player, and a later start builds a new one.
 */
package com.zalnotra.ui.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;
import android.view.TextureView;
import android.view.View;

import com.zenvomex.corelib.util.TextUtil;
import com.zenvomex.corelib.util.LogWriter;
import com.talmeno.bmsocket.BmSocket;
import com.talmeno.utils.ExerciseUtil;
import com.zalnotra.tools.ClassConfig;
import com.zalnotra.ui.TeacherCallPopupManager;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.zego.zegoavkit2.IZegoMediaPlayerVideoPlayWithIndexCallback;
import com.zego.zegoavkit2.IZegoMediaPlayerWithIndexCallback;
import com.zego.zegoavkit2.ZegoMediaPlayer;
import com.zego.zegoavkit2.ZegoVideoDataFormat;

import java.util.HashMap;
import java.util.Map;

public class ZegoView extends TextureView {
    private boolean isLog = true;
    //播放器
    private ZegoMediaPlayer zegoView;
    /**
     * mLastPlayUrl is the URL startPlay last handed to the player, and startPlay skips when mUrl
     * equals it; it is cleared whenever playback stops or a new URL is set, so the same URL can
     * start again.
     */
    private String mLastPlayUrl = "", mUrl = "";
    private Handler mHandlerDelaye = new Handler();
    /**
     * At most one delayed-seek poll is pending at a time, and countDelaye counts the milliseconds
     * it has polled.
     */
    private Runnable mRunnableDelaye;
    private int countDelaye = 0;
    /**
     * The target of the pending delayed seek, advanced by 100 on every poll tick.
     */
    private long mDelaySeek;
    /**
     * The last position passed to seekToDirect; seekTo rejects targets within 1000 ms of it.
     */
    private long mLastSeekTime;
    // 播放器下标
    private int mPlayerIndex;
    // 播放状态
    private int mPlayStart;
    /**
     * Set by getBitmap just before a snapshot is requested and read back in onSnapshot.
     */
    private String mStuName;
    // 回调报错的错误码
    public int mErrorCode;
    private int role = -1;
    private VideoItemView videoItem = null;

    /**
     * Only stores the index, role and item; no player exists until init or one of the start
     * methods runs.
     */
    public ZegoView(Context context, int playerIndex, int role, VideoItemView videoItem) {
        super(context);
        mPlayerIndex = playerIndex;
        this.role = role;
        this.videoItem = videoItem;
        if (isLog) LogWriter.debug("-=-=-=-=", "mPlayerIndex：" + mPlayerIndex);
    }

    /**
     * Cancels the pending poll and resets its counter, so the next delaySeek starts a fresh
     * 10-second window.
     */
    private void clearHandler() {
        countDelaye = 0;
        if (mHandlerDelaye != null && mRunnableDelaye != null) {
            mHandlerDelaye.removeCallbacks(mRunnableDelaye);
            mRunnableDelaye = null;
        }
    }

    // 初始化view和回调
    public void init() {
        // Each call builds a new player, so the callbacks and the view are registered on that
        // object. The start methods call this only when no player exists, and uninit nulls the
        // field so the next start builds one again.
        zegoView = new ZegoMediaPlayer();
        zegoView.init(0, mPlayerIndex);
        zegoView.enableRepeatMode(false);
        // Volume is applied here and again before every start, so it follows the current popup
        // state.
        updataVolumeType();
        zegoView.enableAccurateSeek(true);
        //设置显示模式
        zegoView.setViewMode(2);
        setCallback();
        zegoView.setView(this);
    }

    // 增加回调函数
    private void setCallback() {
        // Every event handler returns early when the event's index differs from mPlayerIndex, so
        // events for other player indexes are ignored.
        zegoView.setEventWithIndexCallback(new IZegoMediaPlayerWithIndexCallback() {
            @Override
            public void onPlayStart(int i) {
                if (i != mPlayerIndex) {
                    return;
                }
                if (!mUrl.isEmpty() && isLog) {
                    LogWriter.info("-=-=-=-=", "--  开始播放：" + mUrl + "  mPlayerIndex：" + mPlayerIndex + " role:" + role);
                }
                mPlayStart = 1;
                mErrorCode = 0;
                // Re-armed on each start, so the frame callback below handles only the first frame
                // after it.
                isBitmap = true;
                if (zegoView != null) {
                    zegoView.setVideoPlayWithIndexCallback(new IZegoMediaPlayerVideoPlayWithIndexCallback() {
                        @Override
                        public void onPlayVideoData(byte[] bytes, int i, ZegoVideoDataFormat zegoVideoDataFormat, int i1) {
                            if (isBitmap) {
                                isBitmap = false;
                                BitmapFactory.Options opts = new BitmapFactory.Options();
                                opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
                                NBSBitmapFactoryInstrumentation.decodeByteArray(bytes, 0, bytes.length, opts);
                                Log.d("", "");
                            }
                        }
                    }, 6);
                }
            }

            // 播放结束
            @Override
            public void onPlayEnd(int i) {
                if (i != mPlayerIndex) {
                    return;
                }
                // The URL fields are cleared below, so startPlay does nothing until setUrl
                // supplies a URL again.
                mPlayStart = 4;
                mErrorCode = 0;
                if (videoItem != null) {
                    videoItem.setFullscreen(true);
                }
                if (isLog && !mUrl.isEmpty()) {
                    LogWriter.info("-=-=-=-=", "--  onPlayEnd：" + mUrl + "  mPlayerIndex：" + mPlayerIndex + " role:" + role);
                }
                mLastPlayUrl = "";
                mUrl = "";
            }

            @Override
            public void onPlayPause(int i) {
                if (i != mPlayerIndex) {
                    return;
                }
                mPlayStart = 2;
                mErrorCode = 0;

            }

            @Override
            public void onPlayStop(int i) {
                if (i != mPlayerIndex) {
                    return;
                }
                // A stop that stopPlay or setUrl asked for has already reset the state, and the URL
                // set since then is kept.
                boolean requested = mPlayStart == 4;
                mPlayStart = 4;
                mErrorCode = 0;
                if (videoItem != null) {
                    videoItem.setFullscreen(true);
                }
                if (isLog && !mUrl.isEmpty()) {
                    LogWriter.info("-=-=-=-=", "--  onPlayStop：" + mUrl + "  mPlayerIndex：" + mPlayerIndex + " role:" + role);
                }
                // Cancels any delayed seek still polling for a duration.
                clearHandler();
                if (!requested) {
                    mLastPlayUrl = "";
                    mUrl = "";
                }
            }

            // 播放暂停后恢复播放
            @Override
            public void onPlayResume(int playerIndex) {
                if (playerIndex != mPlayerIndex) {
                    return;
                }
                mPlayStart = 1;
                mErrorCode = 0;
            }

            @Override
            public void onReadEOF(int i) {

            }

            @Override
            public void onLoadComplete(int i) {

            }

            @Override
            public void onAudioBegin(int i) {

            }

            @Override
            public void onVideoBegin(int i) {

            }

            @Override
            public void onBufferBegin(int i) {

            }

            @Override
            public void onBufferEnd(int i) {

            }

            // 播放报错，有错误码
            @Override
            public void onPlayError(int errorCode, int playerIndex) {
                if (playerIndex != mPlayerIndex) {
                    return;
                }
                if (isLog) LogWriter.info("-=-=-=-=", "--播放异常  code:" + errorCode + "  playerIndex:" + playerIndex + " role:" + role);
                // State 5 makes seekTo refuse, since it accepts only 1 or 2, but startPlay still
                // runs because it refuses only state 1.
                mPlayStart = 5;
                mErrorCode = errorCode;
            }

            @Override
            public void onProcessInterval(long l, int i) {

            }

            @Override
            public void onSeekComplete(int i, long l, int i1) {

            }

            // 截图
            @Override
            public void onSnapshot(Bitmap bitmap, int playerIndex) {
                // Sends the bitmap through BmSocket together with the student name that getBitmap
                // stored.
                Map<String, Object> map = new HashMap<>();
                map.put("name", "privateZegoScreenCapture");
                map.put("bitmap", bitmap);
                map.put("stuName", mStuName);
                BmSocket.getInstance().message(map);
            }

        });
    }

    /**
     * 开始播放
     */
    public void startPlay() {
        if (TextUtil.isEmpty(mUrl)) {
            return;
        }
        // Example: after setUrl("a"), the first call records "a", sets state 1 and starts. A
        // second call sees mUrl equal to mLastPlayUrl and does nothing. Setting state 1 before
        // start also blocks repeat calls while the start is pending.
        if (!mUrl.equals(mLastPlayUrl) && mPlayerIndex >= 0 && mPlayStart != 1) {
            mLastPlayUrl = mUrl;
            mPlayStart = 1;
            if (isLog)
                LogWriter.debug("-=-=-=-=", "  start  mPlayerIndex：" + mPlayerIndex + "  mPlayStart：" + mPlayStart
                        + "  mUrl：" + mUrl + "  mLastPlayUrl：" + mLastPlayUrl);
            if (zegoView != null) {
                // An existing player is stopped before the new URL starts; otherwise one is
                // created first.
                zegoView.stop();
            } else {
                init();
            }
            updataVolumeType();
            zegoView.start(mUrl, false);
        }

    }

    public int getPlayStart() {
        return mPlayStart;
    }

    /**
     * 停止播放
     */
    public void stopPlay() {
        // The state guard makes repeated calls no-ops until something sets another state.
        if (zegoView != null && mPlayStart != 4) {
            mPlayStart = 4;
            if (isLog) LogWriter.debug("-=-=-=-=", "  stopPlay  mPlayerIndex：" + mPlayerIndex);
            // When stop is skipped here, the state, URLs and pending seek are still reset below,
            // so the object reports stopped while the player keeps running.
            if (!TextUtil.isEmpty(ClassConfig.exerciseId) && ExerciseUtil.getInstance().ingExerciseStart > 0 && mPlayerIndex == 0) {
                //答题情况下 禁止关闭老师音视频
            } else {
                zegoView.stop();
            }
            clearHandler();
            mLastPlayUrl = "";
            mUrl = "";
        }
    }

    public boolean isPlay() {
        if (zegoView == null) {
            return false;
        }
        // True only with a player and state 1; paused, ended or failed all report false.
        return mPlayStart == 1;
    }

    /**
     * 暂停播放
     */
    public void pausePlay() {
        if (isLog)
            LogWriter.debug("-=-=-=-=", "  pause  mPlayerIndex：" + mPlayerIndex + "  zegoView is null：" + (zegoView == null));
        if (zegoView == null) {
            return;
        }
        mPlayStart = 2;
        //暂停
        zegoView.pause();
    }

    /**
     * 清除view
     */
    public void clearView() {
        if (zegoView != null) {
            zegoView.clearView();
        }
    }

    // 释放播放器
    public void uninit() {
        if (zegoView == null) {
            return;
        }
        if (isLog) LogWriter.debug("-=-=-=-=", "  uninit  mPlayerIndex：" + mPlayerIndex);
        // stopPlay runs only while playing, but the state and URLs are forced to the stopped
        // values afterwards either way.
        if (isPlay()) {
            stopPlay();
        }
        mPlayStart = 4;
        mUrl = "";
        mLastPlayUrl = "";
        zegoView.uninit();
        // With the field null, every other method returns early or reports 0/false until the next
        // init.
        zegoView = null;
        clearHandler();
    }

    /**
     * 获取当前播放时间
     *
     * @return
     */
    public long getPosition() {
        // Returns 0 when no player exists, which the seek methods treat the same as a stream not
        // yet loaded.
        if (zegoView == null) {
            return 0;
        }
        return zegoView.getCurrentDuration();
    }

    /**
     * 获取视频总时长
     *
     * @return
     */
    public long getDuration() {
        if (zegoView == null) {
            return 0;
        }
        return zegoView.getDuration();
    }

    // 设置seek  time并播放
    public void seekTo(long time) {
        if (zegoView == null) {
            return;
        }
        // Example: if the last seek was to 5000, a request for 5800 differs by 800 and is refused,
        // while 6200 differs by 1200 and goes through. A zero duration also refuses the seek.
        if ((mPlayStart == 1 || mPlayStart == 2) && getDuration() != 0 && Math.abs(mLastSeekTime - time) >= 1000) {
            seekToDirect(time);
        } else {
            if (isLog) LogWriter.debug("-=-=-=-=", "---  seekTo失败");
        }
    }

    // 关闭SeekTo验证，直接调用
    public void seekToDirect(long time) {
        if (zegoView == null) {
            return;
        }
        if (isLog)
            LogWriter.debug("-=-=-=-=", "---  seekTo  time:" + time + "  duration:" + getDuration() + "  mPlayerIndex：" + mPlayerIndex + "  mPlayStart：" + mPlayStart);
        // A paused player is started on mUrl again before seeking, so the seek resumes playback.
        if (!TextUtil.isEmpty(mUrl) && mPlayStart == 2) {
            zegoView.start(mUrl, false);
        }
        //seek播放
        zegoView.seekTo(time);
        // Recorded even when the player rejects the seek, because seekTo compares requests against
        // it.
        mLastSeekTime = time;
    }

    /**
     * @param time 从 time 的地方Seek
     *             解决首次Seek失败
     */
    public void delaySeek(long time) {
        if (zegoView == null) {
            return;
        }
        if (isLog)
            LogWriter.debug("-=-=-=-=", "---  mDelaySeek  time:" + time + "  duration:" + getDuration() + "  mPlayerIndex：" + mPlayerIndex + "  mPlayStart：" + mPlayStart);
        // A known duration means the stream is loaded, so the seek happens at once with no
        // polling.
        if (getDuration() != 0) {//首次Seek是否成功
            if (isLog) LogWriter.debug("-=-=-=-=", "---  首次Seek成功 002");
            seekToDirect(time);
            return;
        } else {
            if (isLog) LogWriter.debug("-=-=-=-=", "---  首次Seek 002 失败");
            mDelaySeek = time;
        }
        // Any earlier poll is cancelled, so only one chain of ticks runs.
        if (mHandlerDelaye == null) {
            mHandlerDelaye = new Handler();
        } else if (mRunnableDelaye != null) {
            mHandlerDelaye.removeCallbacks(mRunnableDelaye);
            mRunnableDelaye = null;
        }
        if (isLog) LogWriter.debug("-=-=-=-=", "---  准备开始计时器");
        // Posted to the view's thread so the counter reset and scheduling happen there. A player
        // released by uninit before then schedules nothing.
        post(() -> {
            if (zegoView == null) {
                return;
            }
            countDelaye = 0;
            mRunnableDelaye = () -> runnableRun();
            if (isLog) LogWriter.debug("-=-=-=-=", "---  准备启动计时器");
            mHandlerDelaye.postDelayed(mRunnableDelaye, 100);
        });
    }

    private void runnableRun() {
        if (isLog) LogWriter.debug("-=-=-=-=", "---  runnableRun");
        // Example: delaySeek(30000) with duration 0 stores 30000. Each tick adds 100. If the
        // duration first appears on the fifth tick, the seek goes to 30500, allowing for the time
        // spent waiting.
        mDelaySeek = mDelaySeek + 100;
        countDelaye += 100;
        long duration = zegoView.getDuration();
        // The poll also continues while the advanced target is at or past the duration.
        if (duration == 0 || mDelaySeek >= duration) {
            if (isLog)
                LogWriter.debug("-=-=-=-=", "---  未在播放  duration：" + duration + "  seek：" + mDelaySeek);
            // 100 ticks of 100 ms each; after about ten seconds without a usable duration, the
            // seek is abandoned.
            if (countDelaye >= 10 * 1000) {
                clearHandler();
                return;
            }
            mHandlerDelaye.postDelayed(mRunnableDelaye, 100);
            return;
        }
        if (isLog)
            LogWriter.debug("-=-=-=-=", "---  seek成功  seek：" + mDelaySeek + "  duration：" + duration);
        seekToDirect(mDelaySeek);
        clearHandler();
    }

    /**
     * 设置数据源
     *
     * @param url
     */
    public void setUrl(String url) {
        if (TextUtil.isEmpty(url)) {
            return;
        }
        if (zegoView != null) {
            // State 4 is set before stop, so the resulting onPlayStop keeps the URL assigned
            // below. Clearing mLastPlayUrl lets startPlay start it even if it equals the previous
            // URL.
            mPlayStart = 4;
            mLastPlayUrl = "";
            zegoView.stop();
        }
        mUrl = url;
        if (isLog) LogWriter.debug("-=-=-=-=", "  setUrl：" + mUrl + "  mPlayerIndex：" + mPlayerIndex);
    }

    public String getUrl() {
        return mUrl;
    }

    public void updataVolumeType() {
        if (zegoView != null) {
            // Muted (0) while the teacher-call popup is active, otherwise 100.
            zegoView.setVolume(TeacherCallPopupManager.getInstance().isActive() ? 0 : 100);
        }
    }

    public int getErrorCode() {
        return mErrorCode;
    }


    /**
     * Skips startPlay's URL and state checks and leaves mPlayStart and mLastPlayUrl untouched; the
     * state becomes 1 only when onPlayStart arrives.
     */
    public void startPlay(long seekto) {
        if (zegoView == null) {
            init();
        }
        updataVolumeType();
        //开始播放并seekTo到seekto
        zegoView.start(mUrl, false, seekto);
    }

    /**
     * Reset in onPlayStart and cleared by the first frame callback after it.
     */
    private boolean isBitmap = false;
    public void getBitmap(String stuName) {

        // A snapshot is requested only while playing and visible; the name is stored first because
        // onSnapshot reads it when the bitmap arrives.
        if (zegoView != null && getPlayStart() == 1 && getVisibility() == View.VISIBLE) {
            mStuName = stuName;
            zegoView.takeSnapshot();
        }
    }

}
