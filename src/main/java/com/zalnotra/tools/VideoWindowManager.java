/*
 * Places and drives VideoItemView windows over a room layout, replaying each user's recorded media
 * files against a timeline position. start creates a teacher window, a local window and student
 * placeholders up to the room's stream count, then sizes them once views are measured; addPlayer
 * records StreamInfo objects in playerMap and binds them to windows. seek and seekAll pass a
 * position to updatePlayback, which finds the covering file through getRecordAt and either resyncs
 * an already loaded player via syncWindow or loads and seeks a new one via updateSegment. The
 * single instance keeps windowList, playerMap and lastStreamIndex until reset clears them.
 */
package com.zalnotra.tools;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zenvomex.corelib.utils.TextUtil;
import com.zenvomex.rcmpt.base.AppConfig;
import com.talmeno.manage.ServiceRoom;
import com.talmeno.utils.ClassTime2Util;
import com.talmeno.utils.ExerciseUtil;
import com.talmeno.utils.TKRoomUtil;
import com.zalnotra.lesson.FileBean;
import com.zalnotra.lesson.Lesson;
import com.zalnotra.lesson.MaterialGroup;
import com.zalnotra.lesson.StreamInfo;
import com.zalnotra.ui.TeacherCallPopupManager;
import com.zalnotra.ui.holder.MainRoomViewHolder;
import com.zalnotra.ui.video.VideoItemView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoWindowManager {
    private String roomId = "";
    private String materialId = "";
    private Context context;

    /**
     * Cleared by start once windows are built and set again by reset, including when start finds
     * no material to replay.
     */
    public boolean isIdle = true;
    public List<VideoItemView> windowList;
    public Lesson materialData;
    public Map<String, StreamInfo> playerMap;
    /**
     * Counter for window positions: createWindow pre-increments it for every non-local window, so
     * after start sets it to -1 the first such window gets position 0.
     */
    private int lastStreamIndex = -1;
    public MainRoomViewHolder layout;
    /**
     * Screen x of the root layout, captured after layout in start; getVideoLeft and getVideoRight
     * subtract it to give x values relative to that root.
     */
    private int screenOriginX;

    private VideoWindowManager() {
    }

    public static final VideoWindowManager getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static final VideoWindowManager instance = new VideoWindowManager();
    }

    public void start(Context context, String roomId, String materialId, MainRoomViewHolder layout, VideoItemView.VideoItemListener listener) {
        this.context = context;
        this.roomId = roomId;
        this.materialId = materialId;
        this.layout = layout;
        this.lastStreamIndex = -1;

        // Posted so the location is read only after the root has been laid out.
        layout.rootLayout.post(
                () -> {
                    int[] loc = new int[2];
                    layout.rootLayout.getLocationOnScreen(loc);
                    this.screenOriginX = loc[0];
                }
        );

        this.materialData = FileCacheManager.getInstance().getLesson(this.roomId);

        // Evaluated only when a lesson is cached; TextUtil.isEmpty below then covers both a null
        // and an empty group list.
        List<MaterialGroup> teacherGroup = materialData == null ? null : materialData.getMaterialBean(materialId).getList();

        // With nothing to replay, the offline flags are cleared and reset returns the manager to
        // idle with no windows.
        if (this.materialData == null || TextUtil.isEmpty(teacherGroup)) {
            TKRoomUtil.getInstance().setOfflineOn(false);
            TKRoomUtil.getInstance().setOfflineStart(0);
            reset();
            return;
        }

        //老师占位
        for (MaterialGroup group : teacherGroup) {
            // Only the first group with role 0 gets a window, and because it is created first it
            // takes position 0.
            if (group.getRole() == 0) {
                this.createWindow(group.getUserId(), group.getRole(), listener);
                break;
            }
        }

        //本地占位
        this.createWindow(AppConfig.getUserId(), -1, listener);

        //学生占位
        for (int i = 0; i <= TKRoomUtil.getInstance().getStreamNumber() - 2; i++) {
            // The loop runs streamNumber-1 times, but createWindow stops adding once windowList
            // reaches streamNumber; with 4 streams, teacher (0), local (-1) and two students (1,
            // 2) fill the list and the third call returns early.
            this.createWindow("", 2, listener);
        }

        // Posted to the whiteboard card so relayoutWindows reads its measured width, from which
        // student sizes are derived.
        layout.whiteboardCardView.post(() -> {
            this.relayoutWindows();
        });

        isIdle = false;
    }

    public void reset() {
        isIdle = true;

        if (!TextUtil.isEmpty(playerMap))
            playerMap.clear();

        if (!TextUtil.isEmpty(windowList)) {
            // Each player is stopped, hidden and released before its view is removed from
            // studentsLayout.
            for (VideoItemView window : windowList) {
                window.playerHolder.stop();
                window.playerHolder.setVisibility(View.GONE);
                window.playerHolder.release();

                this.layout.studentsLayout.removeView(window.itemRoot);
            }
            windowList.clear();
        }

        // materialId, context and layout are kept; a later start overwrites them.
        this.roomId = "";
        this.materialData = null;
        this.lastStreamIndex = -1;
    }

    //用于初始化或重新定位窗口的方法，根据窗口的位置（老师、学生等）设置窗口的布局参数。
    public void relayoutWindows() {

        // Student windows are sized directly; teacher and local windows are posted to their
        // placeholders so coordinates and width are read after layout. All three kinds are marked
        // ready, and only the local window starts visible.
        if (TextUtil.isEmpty(this.windowList)) return;

        for (VideoItemView window : this.windowList) {

            if (window.position == 2) {
                //student
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)window.itemRoot.getLayoutParams();

                // One seventh of the whiteboard width in a 4:3 box: a 1400 px board gives 200 x
                // 150 px.
                int itemWidth = (this.layout.whiteboardCardView.getWidth() / 7);
                layoutParams.leftMargin = 0;

                layoutParams.topMargin = 0;

                window.widthHint = itemWidth;
                layoutParams.width = itemWidth;
                layoutParams.height = itemWidth * 3 / 4;

                window.itemRoot.setLayoutParams(layoutParams);
                window.setItemVisibility(View.GONE);

                window.ready = true;

            } else if (window.position == 0) {
                //teacher
                layout.teacherPlaceholderLayout.post(
                        () -> {
                            int [] coord = new int[2];
                            layout.teacherPlaceholderLayout.getLocationInWindow(coord);

                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)window.itemRoot.getLayoutParams();

                            int itemWidth = layout.teacherPlaceholderLayout.getWidth();
                            // The placeholder's in-window coordinates are used directly as
                            // margins, so the window sits over its placeholder.
                            layoutParams.leftMargin = coord[0];

                            layoutParams.topMargin = coord[1];

                            window.widthHint = itemWidth;
                            layoutParams.width = itemWidth;
                            layoutParams.height = itemWidth * 3 / 4;

                            window.itemRoot.setLayoutParams(layoutParams);
                            window.setItemVisibility(View.GONE);

                            window.ready = true;
                        }
                );
            } else if (window.position == -1) {
                //local
                    layout.studentPlaceholderLayout.post(
                            () -> {
                                int [] coord = new int[2];
                                layout.studentPlaceholderLayout.getLocationInWindow(coord);

                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)window.itemRoot.getLayoutParams();

                                int itemWidth = layout.studentPlaceholderLayout.getWidth();
                                layoutParams.leftMargin = coord[0];

                                layoutParams.topMargin = coord[1];

                                window.widthHint = itemWidth;
                                layoutParams.width = itemWidth;
                                layoutParams.height = itemWidth * 3 / 4;

                                window.itemRoot.setLayoutParams(layoutParams);
                                window.setItemVisibility(View.VISIBLE);
                                window.ready = true;
                            }
                    );
                }
        }
    }

    /**
     * Scans windowList, which must be non-null, for the first window at position 0; null when none
     * exists.
     */
    public VideoItemView getTeacherWindow() {
        for (VideoItemView window : this.windowList) {
            if (window.position == 0) {
                return window;
            }
        }
        return null;
    }

    /**
     * Same scan for the local window at position -1.
     */
    public VideoItemView getSmallWindow() {
        for (VideoItemView window : this.windowList) {
            if (window.position == -1) {
                return window;
            }
        }
        return null;
    }

    private void createWindow(String userId, int role, VideoItemView.VideoItemListener listener) {
        if (this.playerMap == null) this.playerMap = new HashMap<>();

        if (this.windowList == null) this.windowList = new ArrayList<>();

        // The room's stream number caps the list, counting the local window.
        if (this.windowList.size() >= TKRoomUtil.getInstance().getStreamNumber()) return;

        if (userId == null) {
            userId = "";
        }

        // The local window (role -1) gets position -1 and does not advance the counter; every
        // other role takes the next index.
        int position = (role != -1) ? ++this.lastStreamIndex : -1;

        VideoItemView videoItem = new VideoItemView(context, userId, role, position);

        // The local window's container is handed to the layout and anchored to the student
        // placeholder; only the teacher window receives the listener.
        if (role == -1) {
            layout.setZegoLayout(videoItem.zegoParent);
            videoItem.setAnchorView(layout.studentPlaceholderLayout);

        } else if (role == 0) {
            videoItem.setListener(listener);
            videoItem.setAnchorView(layout.teacherPlaceholderLayout);
        } else {
            videoItem.setAnchorView(layout.studentListView);
        }


        this.windowList.add(videoItem);
        this.layout.studentsLayout.addView(videoItem.itemRoot);


        // Shrinks the freshly added view to 1 x 1 by editing its params in place; relayoutWindows
        // later assigns the real size.
        ViewGroup.LayoutParams layoutParams = videoItem.itemRoot.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = 1;
            layoutParams.height = 1;
        }

        // For role 1 windows while the teacher call popup is active, the check is repeated after
        // the view's next layout pass before the popup content is returned to this layout.
        if (role == 1) {
            if (TeacherCallPopupManager.getInstance().isActive()) {
                videoItem.zegoParent.post(
                        () -> {
                            if (TeacherCallPopupManager.getInstance().isActive()) {
                                TeacherCallPopupManager.getInstance().returnContentToMyLayout();
                            }
                        }
                );
            }
        }
    }

    private void notifyChanged() {
    }

    /**
     * True only when the window's stream is paused, the offline start state is not 2, and the
     * player is either loaded with load state 1 or holds a current record of type 1. A null
     * window, stream or player gives false.
     */
    private boolean canPlay(VideoItemView window) {
        if (window != null)
        if (window.streamInfo == null | window.playerHolder == null) {
            return false;
        } else if (window.streamInfo.isPaused()) {

            if (TKRoomUtil.getInstance().getOfflineStart() == 2) return false;

            return (window.playerHolder.isLoaded() && window.playerHolder.getLoadState() == 1) || (window.playerHolder.getCurrentRecord() != null && window.playerHolder.getCurrentRecord().type == 1);
        }
        return false;
    }

    /**
     * Looks up a window already bound to userId without binding a new one; an unknown user is
     * ignored.
     */
    public void seek(String userId, long position) {
        VideoItemView window = this.findWindow(userId);
        if (window != null) {
            this.updatePlayback(window, position);
        }
    }

    public void seekAll(long position) {
        // Negative positions are ignored before any live stream is stopped.
        if (position < 0) return;
        for (VideoItemView window : this.windowList) {
            if (window.streamInfo == null) {
                continue;
            }
            //AV cancel enable
            ServiceRoom.getInstance().unPlayVideo(window.streamInfo.getUserId());
            // Live video and audio for each bound user are stopped through ServiceRoom before
            // recorded playback is updated, including for the local user, who is then skipped.
            ServiceRoom.getInstance().unPlayAudio(window.streamInfo.getUserId());

            if (window.streamInfo.getUserId().equals(AppConfig.getUserId()))
                continue;

            // Unpaused student windows refresh their on-screen state; when classPlayGreater2000
            // holds, student windows keep playing without a new position.
            if (window.position == 2 && !window.streamInfo.isPaused()) {
                window.checkOnScreen();
            }
            if (window.position == 2 && ClassTime2Util.getInstance().classPlayGreater2000()) {
                continue;
            }
            updatePlayback(window, position);
        }
    }

    /**
     * Finds the cached file whose segment covers the current class position from ClassTime2Util,
     * bounds inclusive; only groups with role 0 or 2 can match. Returns null on an empty userId, a
     * missing context or roomId, or when no segment covers that time.
     */
    public File getRecordFile(String userId, long position) {
        if (TextUtil.isEmpty(userId) || context == null || TextUtil.isEmpty(roomId))
            return null;

        List<MaterialGroup> groupArr = FileCacheManager.getInstance().getMaterial(roomId, materialId).getList();
        for (MaterialGroup group : groupArr) {

            if (!group.getUserId().equals(userId)) continue;

            List<FileBean> files = group.getList();

            for (FileBean file : files) {
                long segStart = file.getStart();
                long segEnd = segStart + file.getDuration();
                long time = ClassTime2Util.getInstance().getClassPosition();

                boolean ready;
                if (group.getRole() == 0) {
                    ready = segStart <= time;
                } else if (group.getRole() == 2) {
                    ready = segStart <= time;
                } else {
                    ready = false;
                }

                if (ready && time <= segEnd) {
                    // getFileIfExists decides whether the matched segment has a local file.
                    return FileCacheManager.getInstance().getFileIfExists(context, file, roomId);
                }
            }
        }

        return null;
    }

    /**
     * Pauses every bound window's player except the teacher window whose player URL equals the
     * current exercise id while an exercise has started (ingExerciseStart > 0).
     */
    public void refresh() {
        if (TextUtil.isEmpty(this.windowList)) return;

        for (VideoItemView window : this.windowList) {
            if (window != null && window.streamInfo != null) {
                if (TextUtil.isEmpty(ClassConfig.exerciseId)
                        || ExerciseUtil.getInstance().ingExerciseStart <= 0
                        || window.position != 0 || !window.playerHolder.getUrl().equals(ClassConfig.exerciseId)) {
                    window.playerHolder.pause();
                }
            }
        }
    }

    /**
     * Applies a timeline position to one window: checks guards, resolves the covering segment and
     * its local path, sets visibility from the stream state, then either resyncs a player already
     * on that file or loads the new file.
     */
    public void updatePlayback(VideoItemView window, long position) {
        if (window == null || window.streamInfo == null) {
            return;
        }

        // With ClassConfig.enabled false, no window is updated.
        if (!ClassConfig.enabled) {

            return;
        }

            if (position < 0) {
                return;
            }

        // The local window never plays recorded media.
        if (window.position == -1) {
            return;
        }

        FileBean segment = this.getRecordAt(window.streamInfo.getUserId(), position);

        // No segment near this position: the teacher window is hidden, and other windows keep
        // their current state.
        if (segment == null) {
            if (window.position == 0) {
                window.setItemVisibility(View.GONE);
                window.playerHolder.setVisibility(View.GONE);
            }
            return;
        }

        String filePath = FileCacheManager.getInstance().getFilePath(context, segment);
        // An empty path means the segment has no local file, so the player is stopped and cleared
        // and the window falls back by stream state.
        if (TextUtil.isEmpty(filePath)) {
            window.playerHolder.stop();
            window.playerHolder.clear();

            // Paused video streams only hide the player; unpaused ones hide the teacher window
            // entirely or reattach others. Streams without video are reattached and hidden.
            if (window.streamInfo.isVideoEnabled()) {
                if (window.streamInfo.isPaused()) {
                    window.playerHolder.setVisibility(View.GONE);
                } else {
                    if (window.position == 0) {
                        window.setItemVisibility(View.GONE);
                        window.playerHolder.setVisibility(View.GONE);
                    } else {
                        window.reattach();
                    }
                }
            } else {
                window.reattach();
                window.setItemVisibility(View.GONE);
                window.playerHolder.setVisibility(View.GONE);
            }
            return;
        } else {
            window.setPlayerWindow(segment);
            if (window.position == 0) {
                // Status 0 leaves teacher visibility untouched; statuses 1 and 4 reattach and hide
                // the player, and any other nonzero status shows it.
                if (window.streamInfo.getStatus() != 0) {
                    if (window.streamInfo.isVideoEnabled()) {
                        window.setItemVisibility(View.VISIBLE);
                    }

                    if (window.streamInfo.getStatus() == 1 ||
                            window.streamInfo.getStatus() == 4) {
                        window.reattach();
                        window.playerHolder.setVisibility(View.GONE);
                    } else {
                        window.playerHolder.setVisibility(View.VISIBLE);
                    }
                }

            } else if (window.position == 2) {
                window.checkOnScreen();
            }
        }

        // Same file already loaded: only drift is corrected via syncWindow; otherwise
        // updateSegment loads filePath and seeks into it.
        if (window.playerHolder.isLoaded() && filePath.equals(window.playerHolder.getUrl())) {
            this.syncWindow(window, position);
        } else {
            updateSegment(window, filePath, position);
        }
    }

    public void updateSegment(VideoItemView window, String filePath, long position) {
        // When classPlayGreater2000 holds, student windows just switch URL and play from the start
        // of the file.
        if (window.position == 2 && ClassTime2Util.getInstance().classPlayGreater2000()) {
            window.playerHolder.setUrl(filePath);
            window.playerHolder.play();
            return;
        }


        List<MaterialGroup> groupArr = FileCacheManager.getInstance().getMaterial(this.roomId, this.materialId).getList();

        groupLoop:
        for (MaterialGroup group : groupArr) {
            if (!group.getUserId().equals(window.streamInfo.getUserId())) continue;
            boolean needSeek = false;
            List<FileBean> fileList = group.getList();
            for (FileBean file : fileList) {
                long segStart = file.getStart();
                long segEnd = segStart + file.getDuration();

                // These bounds have no 2000 ms margin, so a position matched by getRecordAt only
                // through its margin sets no URL here.
                if (segStart <= position && position <= segEnd) {
                    needSeek = true;
                } else {
                    continue;
                }

                if (needSeek) {
                    window.playerHolder.setUrl(filePath);
                    // The offset inside the file is position minus segment start: a segment
                    // starting at 10000 ms, hit at 12500 ms, seeks to 2500 ms.
                    long segmentTime = position - segStart;
                    window.playerHolder.seekTo(segmentTime);
                }
                // The labeled break ends both loops at the first covering file.
                break groupLoop;
            }
        }
    }

    /**
     * For each of the user's files covering position, compares the expected offset with the
     * player's position and corrects it when they differ by more than 2000 ms.
     */
    public void syncWindow(VideoItemView window, long position) {

        if (window == null || window.streamInfo == null) return;

        List<MaterialGroup> groupArr = FileCacheManager.getInstance().getMaterial(roomId, materialId).getList();

        for (MaterialGroup group : groupArr) {
            if (!group.getUserId().equals(window.streamInfo.getUserId())) continue;

            List<FileBean> fileList = group.getList();
            for (FileBean file : fileList) {
                long segStart = file.getStart();
                long segEnd = segStart + file.getDuration();

                if (segStart <= position && position <= segEnd) {
                    long segmentTime = position - segStart;
                    long playTime = window.playerHolder.getPosition();

                    // Example: expected 5000 ms with the player at 2500 ms gives a gap of 2500 >
                    // 2000, so the position is set; when the offline start state is 1 and the
                    // player is not loaded, seekTo is called first.
                    if (Math.abs(segmentTime - playTime) > 2000) {
                        if (TKRoomUtil.getInstance().getOfflineStart() == 1 && !window.playerHolder.isLoaded())
                            window.playerHolder.seekTo(segmentTime);
                        window.playerHolder.setPlaybackPosition(segmentTime);
                    }

                    // A playable window gets a new player and the position is applied again
                    // through updatePlayback, which can come back here through syncWindow.
                    if (this.canPlay(window)) {
                        window.recreatePlayer(window.position);


                        this.updatePlayback(window, position);
                    }
                }
            }
        }
    }

    /**
     * Null for an empty id or for a user with no recorded stream.
     */
    public StreamInfo getPlayer(String userId) {
        if (!TextUtil.isEmpty(userId))
        if (!TextUtil.isEmpty(this.playerMap) && this.playerMap.containsKey(userId)) {
            return this.playerMap.get(userId);
        }
        return null;
    }

    /**
     * Returns the first role-0 stream in HashMap iteration order, which is unspecified; playerMap
     * must be non-null.
     */
    public StreamInfo getMainPlayer() {
        for (String key : this.playerMap.keySet()) {
            StreamInfo streamInfo = this.playerMap.get(key);
            if (streamInfo.getRole() == 0) {
                return streamInfo;
            }
        }
        return null;
    }

    /**
     * A later stream with the same user id replaces the earlier one. Only a teacher stream (role
     * 0) may claim a free window; other streams are bound only to a window that already holds that
     * user's stream.
     */
    public void addPlayer(StreamInfo streamInfo) {
        if (streamInfo != null && !TextUtil.isEmpty(streamInfo.getUserId())) {
            if (this.playerMap == null) {
                this.playerMap = new HashMap<>();
            }

            this.playerMap.put(streamInfo.getUserId(), streamInfo);

            VideoItemView window = this.getOrCreateWindow(streamInfo.getUserId(), streamInfo.getRole() == 0);
            if (window != null) {
                window.streamInfo = streamInfo;
            }
        }
    }

    public VideoItemView findWindow(String userId) {
        return this.getOrCreateWindow(userId, false);
    }

    /**
     * With isCreate, every window holding an unpaused, unlocked stream first has its view reset.
     * Then a window already bound to userId is returned; failing that, and only with isCreate and
     * a known stream, the first window without a stream is returned.
     */
    public VideoItemView getOrCreateWindow(String userId, boolean isCreate) {
        if (isCreate) {
            if (!TextUtil.isEmpty(this.windowList)) {
                for (VideoItemView window : this.windowList) {
                    if (window != null && window.streamInfo != null && !window.streamInfo.isPaused() && !window.streamInfo.isLocked()) {
                        window.resetView();
                    }
                }
            }
        }
        if (!TextUtil.isEmpty(this.windowList)) {

            for (VideoItemView window : this.windowList) {
                if (window != null && window.streamInfo != null) {
                    if (userId.equals(window.streamInfo.getUserId())) {
                        if (isCreate) {
                            this.notifyChanged();
                        }
                        return window;
                    }
                }
            }

            if (isCreate) {
                StreamInfo player = this.getPlayer(userId);
                if (player == null) {
                    return null;
                }
                for (VideoItemView window : this.windowList) {
                    if (window != null && window.streamInfo == null) {
                        // The window receives the stream only when its position equals the
                        // stream's role; the first free window is returned in both cases.
                        if (player.getRole() == window.position) {
                            window.streamInfo = this.playerMap.get(userId);
                            if (player.getRole() == 0) {

                                // Teacher windows show the stream's name in playerName and hide
                                // nameText.
                                window.playerName.setText(player.getName());
                                window.nameText.setVisibility(View.GONE);

                            }
                        }
                        this.notifyChanged();
                        return window;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Finds the user's file whose span covers position; when classPlayGreater2000 holds, each span
     * is widened by 2000 ms on both sides. Start 10000 with duration 5000 matches 10000..15000, or
     * 8000..17000 with the margin.
     */
    public FileBean getRecordAt(String userId, long position) {
        if (TextUtil.isEmpty(userId)) {
            return null;
        }

        List<MaterialGroup> groupArr = FileCacheManager.getInstance().getMaterial(this.roomId, this.materialId).getList();
        for (MaterialGroup group : groupArr) {
            if (!group.getUserId().equals(userId)) continue;
            List<FileBean> fileList = group.getList();
            for (FileBean file : fileList) {
                long segStart = file.getStart();
                long segEnd = segStart + file.getDuration();
                long floatTime = !ClassTime2Util.getInstance().classPlayGreater2000() ? 0 : 2000;
                if ((segStart - floatTime) <= position && position <= (segEnd + floatTime)) {
                    return file;
                }
            }
        }
        return null;
    }

    /**
     * x and y are clamped below at 0; then y scales the free horizontal space and x the free
     * vertical space. On a 1400 x 900 board with a 200 px item, left = 1200 * y + getVideoLeft()
     * and top = 750 * x + getVideoTop().
     */
    public void setWindowPosition(String userId, float x, float y, boolean hasVideo) {
        VideoItemView window = this.findWindow(userId);
        if (window == null || window.streamInfo == null) {
            return;
        }

        // Without video, the stream is disabled and the window reattached; no position is applied.
        if (!hasVideo) {
            window.streamInfo.setEnabled(false);
            window.reattach();
        } else {
            // width stays -1 for paused streams and becomes one seventh of the board width
            // otherwise.
            int width = -1;
            if (!window.streamInfo.isPaused()) {
                window.streamInfo.setEnabled(true);
                width = (int) ((float) this.layout.whiteboardCardView.getWidth() / 7.0F);
            }
            if (x < 0.0F) {
                x = 0.0F;
            }
            if (y < 0.0F) {
                y = 0.0F;
            }

            // Paused streams are placed as one-seventh-width items; others use the widthHint last
            // stored on the window.
            int itemWidth = window.streamInfo.isPaused()?(int) ((float) this.layout.whiteboardCardView.getWidth() / 7.0F):window.widthHint;

            int leftMargin = (int) ((this.layout.whiteboardCardView.getWidth() - itemWidth) * y + this.getVideoLeft());
            int topMargin = (int) ((this.layout.whiteboardCardView.getHeight() - (float)itemWidth * 3.0F / 4.0F) * x + this.getVideoTop());
            window.updatePosition(true, leftMargin, topMargin, width);
        }
    }

    public void setWindowScale(String userId, float scale) {
        if (TextUtil.isEmpty(userId)) {
            return;
        }

        VideoItemView window = this.findWindow(userId);
        if (window != null) {
            this.scaleWindow(window, scale);
        }
    }

    public void scaleWindow(VideoItemView window, float scale) {
        // Only paused streams are scaled, and window.streamInfo must be non-null here.
        if (window == null || !window.streamInfo.isPaused()) {
            return;
        }

        if (scale < 0.0F) scale = 0.0F;

        // Base width is one seventh of the board times scale, capped so the 4:3 height fits the
        // board. On a 1400 x 900 board, scale 5 gives 1000 px (height 750 fits, fit-width turned
        // off); scale 7 gives 1400 px, whose 1050 px height is too tall, so width becomes 900 * 4
        // / 3 = 1200.
        float width = (float) this.layout.whiteboardCardView.getWidth() / 7.0F;
        width *= scale;
        if ((width * 3.0F / 4.0F) > this.layout.whiteboardCardView.getHeight()) {
            width = (float) (this.layout.whiteboardCardView.getHeight() * 4 / 3);
        } else {
            window.streamInfo.setFitWidth(false);
        }

        window.updatePosition(true, -1, -1, (int) width);


    }

    /**
     * The board's left edge relative to the root's screen x; 0 while the board is missing or
     * unmeasured.
     */
    public int getVideoLeft() {
        if (layout == null || layout.whiteboardCardView == null || layout.whiteboardCardView.getWidth() == 0) {
            return 0;
        }

        int[] loc = new int[2];
        layout.whiteboardCardView.getLocationOnScreen(loc);
        return loc[0] - screenOriginX;
    }

    /**
     * Top and bottom use raw screen y, with no root offset subtracted.
     */
    public int getVideoTop() {
        if (layout == null || layout.whiteboardCardView == null || layout.whiteboardCardView.getHeight() == 0) {
            return 0;
        }

        int[] loc = new int[2];
        layout.whiteboardCardView.getLocationOnScreen(loc);
        return loc[1];
    }

    public int getVideoWidth() {
        if (layout == null || layout.whiteboardCardView == null || layout.whiteboardCardView.getWidth() == 0) {
            return 0;
        }

        return layout.whiteboardCardView.getWidth();
    }

    /**
     * The board's right edge relative to the root's screen x, or 0 while the board is missing or
     * unmeasured.
     */
    public int getVideoRight() {
        if (layout == null || layout.whiteboardCardView == null || layout.whiteboardCardView.getWidth() == 0) {
            return 0;
        }

        int[] loc = new int[2];
        layout.whiteboardCardView.getLocationOnScreen(loc);
        return loc[0] + layout.whiteboardCardView.getWidth() - screenOriginX;
    }

    public int getVideoBottom() {
        if (layout == null || layout.whiteboardCardView == null || layout.whiteboardCardView.getHeight() == 0) {
            return 0;
        }

        int[] loc = new int[2];
        layout.whiteboardCardView.getLocationOnScreen(loc);
        return loc[1] + layout.whiteboardCardView.getHeight();
    }

    /**
     * Returns the first window whose bound stream reports online; windowList must be non-null.
     */
    public VideoItemView getActiveWindow() {
        for (VideoItemView window : this.windowList) {
            if (window == null || window.streamInfo == null || !window.streamInfo.isOnline()) {
                continue;
            }
            return window;
        }
        return null;
    }
}
