/*
 * Wraps a PlayerView around a player built lazily and held in mPlayer, loading media by URL and
 * offering play, pause, seek, stop and status queries. Each constructor runs init, which builds
 * the player once, attaches a listener that logs playback states and errors, and binds the player
 * to the view. setUrl turns a URL into a media source and hands it to the player, rebuilding the
 * player first if stopPlay has released it. mUrl and retryCount are shared with the error
 * listener, which reloads the current URL after an unexpected-type error. Every query and control
 * method checks mPlayer for null, so between stopPlay and the next setUrl they return defaults or
 * do nothing.
 */
package com.zalnotra.ui.video;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;

import androidx.annotation.Nullable;

import b.d.a.a.j0;
import b.d.a.a.j_2;
import b.d.a.a.l;
import b.d.a.a.p;
import b.d.a.a.s0.o;
import b.d.a.a.s0.r;
import b.d.a.a.s0.y;
import b.d.a.a.u0.c_2;
import b.d.a.a.u0.g_2;
import b.d.a.a.v0.q;
import b.d.a.a.w0.h0;

import com.zenvomex.corelib.util.LogWriter;
import com.zalnotra.ui.TeacherCallPopupManager;
import com.google.android.exoplayer2.ui.PlayerView;

import java.io.IOException;

public class ExoView extends PlayerView {

    /**
     * Tag for the second error log, b.c.a.c_2.g().a, which gets the same messages as LogWriter.
     */
    private String logTag = "ExoViewError";
    /**
     * Public, so outside code can reach it. It is null after stopPlay until setUrl calls
     * initPlayer again.
     */
    public j0 mPlayer;
    /**
     * Read by the error listener to log and reload the failing source. It is set only after the
     * source reaches the player, and it is reset to empty by stopPlay, which blocks any further
     * reloads.
     */
    private String mUrl = "";
    /**
     * Counts reloads triggered by unexpected-type errors. Reloads stop once it reaches 3.
     */
    private int retryCount = 0;

    public ExoView(Context context) {
        super(context);
        init();
    }

    public ExoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ExoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Builds the player before configuring the view. setUseController(false) hides PlayerView's
     * built-in playback controls.
     */
    private void init() {
        initPlayer();
        setUseController(false);
        setResizeMode(1);
    }

    /**
     * The null guard lets setUrl call this safely after stopPlay without building a second player
     * while one exists. A rebuilt player gets only the listener below, so callbacks added through
     * addListener must be added again.
     */
    private void initPlayer() {
        if (mPlayer == null) {
            mPlayer = l.a(getContext(), new c_2(new b.d.a.a.u0.a_2.a_3()));
            // Of all the overrides, only the error and state callbacks below add behaviour. Every
            // other override passes its arguments straight to a static method on b.d.a.a.l0.b_2,
            // with this listener as the first argument.
            mPlayer.a(new b.d.a.a.l0.c_2() {
                @Override
                public void a(b.d.a.a.l0.c_2.a_2 eventTime, j_2 error) {
                    LogWriter.log("ExoView", "播放失败:" + mUrl);
                    b.c.a.c_2.g().a(logTag, "播放失败:" + mUrl);
                    // Types 0, 1 and 2 each log the matching exception's message. Any other type
                    // logs only the URL line above.
                    switch (error.type) {
                        case 0:
                            LogWriter.log("ExoView", "TYPE_SOURCE: " + error.getSourceException().getMessage());
                            b.c.a.c_2.g().a(logTag, "TYPE_SOURCE: " + error.getSourceException().getMessage());
                            break;

                        case 1:
                            LogWriter.log("ExoView", "TYPE_RENDERER: " + error.getRendererException().getMessage());
                            b.c.a.c_2.g().a(logTag, "TYPE_RENDERER: " + error.getRendererException().getMessage());
                            break;

                        case 2:
                            LogWriter.log("ExoView", "TYPE_UNEXPECTED: " + error.getUnexpectedException().getMessage());
                            b.c.a.c_2.g().a(logTag, "TYPE_UNEXPECTED: " + error.getUnexpectedException().getMessage());
                            // reload the current url, at most three times
                            if (mUrl != null && !mUrl.isEmpty() && retryCount < 3) {
                                retryCount++;
                                setUrl(mUrl);
                            }
                            break;
                    }
                }

                @Override
                public void a(b.d.a.a.l0.c_2.a_2 eventTime, boolean playWhenReady, int playbackState) {
                    // 2 = buffering, 3 = ready, 4 = ended, anything else is treated as idle
                    switch (playbackState) {
                        case 2:
                            LogWriter.log("ExoView", "STATE_BUFFERING");
                            break;

                        case 3:
                            LogWriter.log("ExoView", "STATE_READY");
                            break;

                        case 4:
                            LogWriter.log("ExoView", "STATE_ENDED");
                            break;

                        default:
                            LogWriter.log("ExoView", "STATE_IDLE,  playWhenReady：" + playWhenReady + "  playbackState：" + playbackState + "   mUrl：" + mUrl);
                            break;
                    }
                }

                @Override
                public void a(b.d.a.a.l0.c_2.a_2 eventTime) {
                    b.d.a.a.l0.b_2.h(this, eventTime);
                }

                @Override
                public void a(b.d.a.a.l0.c_2.a_2 eventTime, float volume) {
                    b.d.a.a.l0.b_2.a(this, eventTime, volume);
                }

                @Override
                public void a(b.d.a.a.l0.c_2.a_2 eventTime, int value) {
                    b.d.a.a.l0.b_2.b(this, eventTime, value);
                }

                @Override
                public void a(b.d.a.a.l0.c_2.a_2 eventTime, int width, int height) {
                    b.d.a.a.l0.b_2.a(this, eventTime, width, height);
                }

                @Override
                public void a(b.d.a.a.l0.c_2.a_2 eventTime, int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
                    b.d.a.a.l0.b_2.a(this, eventTime, width, height, unappliedRotationDegrees, pixelWidthHeightRatio);
                }

                @Override
                public void a(b.d.a.a.l0.c_2.a_2 eventTime, int count, long elapsedMs) {
                    b.d.a.a.l0.b_2.a(this, eventTime, count, elapsedMs);
                }

                @Override
                public void a(b.d.a.a.l0.c_2.a_2 eventTime, int value, long first, long second) {
                    b.d.a.a.l0.b_2.b(this, eventTime, value, first, second);
                }

                @Override
                public void a(b.d.a.a.l0.c_2.a_2 eventTime, int trackType, b.d.a.a.n0.d_2 counters) {
                    b.d.a.a.l0.b_2.b(this, eventTime, trackType, counters);
                }

                @Override
                public void a(b.d.a.a.l0.c_2.a_2 eventTime, int trackType, p format) {
                    b.d.a.a.l0.b_2.a(this, eventTime, trackType, format);
                }

                @Override
                public void a(b.d.a.a.l0.c_2.a_2 eventTime, int trackType, String decoderName, long durationMs) {
                    b.d.a.a.l0.b_2.a(this, eventTime, trackType, decoderName, durationMs);
                }

                @Override
                public void a(b.d.a.a.l0.c_2.a_2 eventTime, @Nullable Surface surface) {
                    b.d.a.a.l0.b_2.a(this, eventTime, surface);
                }

                @Override
                public void a(b.d.a.a.l0.c_2.a_2 eventTime, b.d.a.a.r0.a_2 data) {
                    b.d.a.a.l0.b_2.a(this, eventTime, data);
                }

                @Override
                public void a(b.d.a.a.l0.c_2.a_2 eventTime, r.b_2 loadEventInfo, r.c_2 mediaLoadData) {
                    b.d.a.a.l0.b_2.b(this, eventTime, loadEventInfo, mediaLoadData);
                }

                @Override
                public void a(b.d.a.a.l0.c_2.a_2 eventTime, r.b_2 loadEventInfo, r.c_2 mediaLoadData, IOException error, boolean wasCanceled) {
                    b.d.a.a.l0.b_2.a(this, eventTime, loadEventInfo, mediaLoadData, error, wasCanceled);
                }

                @Override
                public void a(b.d.a.a.l0.c_2.a_2 eventTime, r.c_2 mediaLoadData) {
                    b.d.a.a.l0.b_2.a(this, eventTime, mediaLoadData);
                }

                @Override
                public void a(b.d.a.a.l0.c_2.a_2 eventTime, y trackGroups, g_2 trackSelections) {
                    b.d.a.a.l0.b_2.a(this, eventTime, trackGroups, trackSelections);
                }

                @Override
                public void a(b.d.a.a.l0.c_2.a_2 eventTime, b.d.a.a.y playbackParameters) {
                    b.d.a.a.l0.b_2.a(this, eventTime, playbackParameters);
                }

                @Override
                public void a(b.d.a.a.l0.c_2.a_2 eventTime, Exception exception) {
                    b.d.a.a.l0.b_2.a(this, eventTime, exception);
                }

                @Override
                public void a(b.d.a.a.l0.c_2.a_2 eventTime, boolean flag) {
                    b.d.a.a.l0.b_2.a(this, eventTime, flag);
                }

                @Override
                public void b(b.d.a.a.l0.c_2.a_2 eventTime) {
                    b.d.a.a.l0.b_2.d(this, eventTime);
                }

                @Override
                public void b(b.d.a.a.l0.c_2.a_2 eventTime, int value) {
                    b.d.a.a.l0.b_2.c(this, eventTime, value);
                }

                @Override
                public void b(b.d.a.a.l0.c_2.a_2 eventTime, int value, long first, long second) {
                    b.d.a.a.l0.b_2.a(this, eventTime, value, first, second);
                }

                @Override
                public void b(b.d.a.a.l0.c_2.a_2 eventTime, int trackType, b.d.a.a.n0.d_2 counters) {
                    b.d.a.a.l0.b_2.a(this, eventTime, trackType, counters);
                }

                @Override
                public void b(b.d.a.a.l0.c_2.a_2 eventTime, r.b_2 loadEventInfo, r.c_2 mediaLoadData) {
                    b.d.a.a.l0.b_2.a(this, eventTime, loadEventInfo, mediaLoadData);
                }

                @Override
                public void b(b.d.a.a.l0.c_2.a_2 eventTime, boolean flag) {
                    b.d.a.a.l0.b_2.b(this, eventTime, flag);
                }

                @Override
                public void c(b.d.a.a.l0.c_2.a_2 eventTime) {
                    b.d.a.a.l0.b_2.b(this, eventTime);
                }

                @Override
                public void c(b.d.a.a.l0.c_2.a_2 eventTime, int value) {
                    b.d.a.a.l0.b_2.d(this, eventTime, value);
                }

                @Override
                public void c(b.d.a.a.l0.c_2.a_2 eventTime, r.b_2 loadEventInfo, r.c_2 mediaLoadData) {
                    b.d.a.a.l0.b_2.c(this, eventTime, loadEventInfo, mediaLoadData);
                }

                @Override
                public void d(b.d.a.a.l0.c_2.a_2 eventTime) {
                    b.d.a.a.l0.b_2.f(this, eventTime);
                }

                @Override
                public void d(b.d.a.a.l0.c_2.a_2 eventTime, int value) {
                    b.d.a.a.l0.b_2.a(this, eventTime, value);
                }

                @Override
                public void e(b.d.a.a.l0.c_2.a_2 eventTime) {
                    b.d.a.a.l0.b_2.a(this, eventTime);
                }

                @Override
                public void f(b.d.a.a.l0.c_2.a_2 eventTime) {
                    b.d.a.a.l0.b_2.e(this, eventTime);
                }

                @Override
                public void g(b.d.a.a.l0.c_2.a_2 eventTime) {
                    b.d.a.a.l0.b_2.i(this, eventTime);
                }

                @Override
                public void h(b.d.a.a.l0.c_2.a_2 eventTime) {
                    b.d.a.a.l0.b_2.c(this, eventTime);
                }

                @Override
                public void i(b.d.a.a.l0.c_2.a_2 eventTime) {
                    b.d.a.a.l0.b_2.g(this, eventTime);
                }
            });
            // Applies the popup-dependent value as soon as the player exists, before the view is
            // bound to it.
            updataVolumeType();
            // Binds the new player to this PlayerView so its video shows in the view.
            setPlayer(mPlayer);
        }
    }

    /**
     * A null callback, or a call made while mPlayer is null, is ignored rather than stored for
     * later.
     */
    public void addListener(b.d.a.a.l0.c_2 callBack) {
        if (mPlayer != null && callBack != null) {
            mPlayer.a(callBack);
        }
    }

    /**
     * Returns 0 while no player exists. Otherwise it returns whatever the player reports.
     */
    public long getDuration() {
        return mPlayer == null ? 0 : mPlayer.getDuration();
    }

    /**
     * Returns an empty string while no player exists.
     */
    public String getExoStatus() {
        if (mPlayer == null) {
            return "";
        }

        // 1 = idle, 2 = buffering, 3 = ready, 4 = ended
        String status = "";
        // Playback states 1 and 4 both map to "stopped". State 3 splits on isPlay. Any other state
        // leaves status empty.
        switch (mPlayer.getPlaybackState()) {
            case 1:
                status = "stopped";
                break;
            case 2:
                status = "buffering";
                break;
            case 3:
                status = isPlay() ? "playing" : "paused";
                break;
            case 4:
                status = "stopped";
                break;
        }

        // 0 = source, 1 = renderer, 2 = unexpected
        j_2 error = mPlayer.f();
        // A player error of type 0, 1 or 2 overrides the state mapping. For example, state 3 while
        // playing gives "playing", but with a type-0 error present the result is "error".
        if (error != null) {
            switch (error.type) {
                case 0:
                case 1:
                case 2:
                    status = "error";
                    break;
            }
        }

        return status;
    }

    public long getPosition() {
        return mPlayer == null ? 0 : mPlayer.getCurrentPosition();
    }

    public String getUrl() {
        return mUrl;
    }

    /**
     * True only when the playback state is 4. False while no player exists.
     */
    public boolean isEnded() {
        return mPlayer == null ? false : mPlayer.getPlaybackState() == 4;
    }

    /**
     * False while no player exists. Otherwise it returns mPlayer.e().
     */
    public boolean isPlay() {
        return mPlayer == null ? false : mPlayer.e();
    }


    /**
     * The log line is written only when the view was playing, but false is passed to mPlayer.b in
     * every case.
     */
    public void pausePlay() {
        if (mPlayer != null) {
            if (isPlay()) {
                LogWriter.log("ExoView", "mPlayer.setPlayWhenReady(false)");
            }
            mPlayer.b(false);
        }
    }

    /**
     * Does nothing while no player exists. Otherwise it passes the time unchanged to mPlayer.a.
     */
    public void seekTo(long time) {
        if (mPlayer == null) {
            return;
        }

        mPlayer.a(time);
    }

    /**
     * Rebuilds the player if stopPlay released it, so this is the only way to resume after a stop.
     * url must be non-null, because Uri.parse rejects null.
     */
    public void setUrl(String url) {
        if (mPlayer == null) {
            initPlayer();
        }

        // Builds a new data source factory on every call, tagged with "MyApplication" through
        // h0.a.
        q mediaDataSourceFactory = new q(getContext(), h0.a(getContext(), "MyApplication"), null);
        o mMediaSource = new o.b_2(mediaDataSourceFactory).a(Uri.parse(url));
        LogWriter.log("ExoView", "setUrl:" + url);
        mPlayer.a(mMediaSource);
        // Assigned after the source reaches the player, so if the preceding calls throw, mUrl
        // keeps its previous value.
        mUrl = url;
    }

    /**
     * Acts only when not already playing. The popup-dependent value is refreshed just before true
     * is passed to mPlayer.b.
     */
    public void startPlay() {

        if (mPlayer != null) {
            if (!isPlay()) {
                updataVolumeType();
                LogWriter.log("ExoView", "mPlayer.setPlayWhenReady(true)");
                mPlayer.b(true);
            }
        }
    }

    /**
     * Order matters: pausePlay runs while the player still exists, and mUrl is cleared so the old
     * listener cannot reload it. The player is then passed to u and dropped, so later calls return
     * defaults until setUrl rebuilds it.
     */
    public void stopPlay() {
        if (mPlayer == null) {
            return;
        }

        pausePlay();
        mUrl = "";
        mPlayer.u();
        mPlayer = null;
    }

    /**
     * Passes 0.0F to mPlayer.a while TeacherCallPopupManager reports active, otherwise 1.0F. The
     * popup state is read only when this runs: at player creation, on startPlay, or when called
     * directly.
     */
    public void updataVolumeType() {
        if (mPlayer != null) {
            mPlayer.a(TeacherCallPopupManager.getInstance().isActive() ? 0.0F : 1.0F);
        }
    }
}
