/*
 * Builds and drives one video tile: it inflates the item_video layout, puts a VideoPlayerHolder at
 * the bottom of its root layout, and places the tile inside a RelativeLayout by its margins. The
 * shared state is the public streamInfo, posX/posY/widthHint and the ready flag, and many public
 * methods return early unless ready is true and streamInfo is set. updatePosition is the main
 * path: it decides whether the tile is on stage using bounds from VideoWindowManager, clamps
 * floating tiles, switches visibility and then calls updateLayoutSize. collapse shrinks the tile
 * to one pixel at anchorView's screen location and hides it. Every visibility change that goes
 * through setItemVisibility is reported to an optional VideoItemListener.
 */
package com.zalnotra.ui.video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvomex.corelib.util.TextUtil;
import com.zenvomex.rcmpt.base.AppConfig;
import com.zenvomex.rcmpt.common.TipStrings;
import com.zalnotra.R;
import com.zalnotra.lesson.FileBean;
import com.zalnotra.lesson.MedalInfo2;
import com.zalnotra.lesson.StreamInfo;
import com.zalnotra.tools.MedalManager;
import com.zalnotra.tools.VideoWindowManager;
import com.zalnotra.utils.ImageUtil;

public class VideoItemView {
    /**
     * View whose screen location collapse and restoreLocation use as the tile's resting spot, and
     * whose width is the fallback for negative widths; set only through setAnchorView, which
     * ignores null.
     */
    private View anchorView;
    private VideoPlayerHolder playerHolder;
    private Context context;
    /** 布局根实例 */
    public View itemRoot;
    public RelativeLayout rootLayout;
    private ImageView backImage;
    private ImageView closeImage;
    public RelativeLayout zegoParent;
    public ImageView micIcon, penIcon, penCloseIcon;
    public TextView nameText, homeText;
    public RelativeLayout giftParent;
    public TextView giftNumText;
    public LinearLayout medalList;
    private FileBean playerWindow;
    public StreamInfo streamInfo;
    /**
     * Passed to every VideoPlayerHolder that createPlayer builds, so recreatePlayer keeps the same
     * player type.
     */
    private int playerType = -1;

    public int position;
    /**
     * Last applied left margin, top margin and width, -1 until updatePosition or collapse stores
     * real values; updatePosition uses them in place of negative arguments and compares against
     * them to skip calls that change nothing.
     */
    public int posX = -1, posY = -1, widthHint = -1;

    private VideoItemListener listener;

    /**
     * While false, most methods return without touching the views or streamInfo.
     */
    public boolean ready = false;

    /**
     * onItemShown and onItemHidden fire on every setItemVisibility call, even when the visibility
     * is already that value; the two moved callbacks come only from updatePosition for role 0 or
     * the local user's tile.
     */
    public interface VideoItemListener {
        void onItemMovedLeft(VideoItemView item);

        void onItemMovedRight(VideoItemView item);

        void onItemShown(VideoItemView item);

        void onItemHidden(VideoItemView item);
    }

    /**
     * Layering is set through translationZ: the tile whose videoId equals AppConfig.getUserId() is
     * raised to 2 and shows zegoParent instead of the player, while other tiles stay at 1 and show
     * the player. videoId must not be null, because equals is called on it.
     */
    public VideoItemView(Context context, String videoId, int position, int playerType) {
        this.context = context;
        this.playerType = playerType;
        if (streamInfo != null) {
            streamInfo.setPeerId(videoId);
            streamInfo.setPosition(position);
        }
        this.position = position;
        initViews(position);

        itemRoot.setTranslationZ(1.0f);

        if (videoId.equals(AppConfig.getUserId())) {
            // 自己
            playerHolder.setVisibility(View.GONE);
            zegoParent.setVisibility(View.VISIBLE);
            itemRoot.setTranslationZ(2.0f);

        } else {
            if (streamInfo != null) {
                if (streamInfo.getRole() == 0) {
                    giftParent.setVisibility(View.GONE);
                    setItemVisibility(View.GONE);
                    itemRoot.setTranslationZ(3.0f);
                    streamInfo.setGiftEnabled(false);
                    nameText.setText(TipStrings.DEFAULT_NAME);
                    giftParent.setVisibility(View.GONE);
                }
            }
            playerHolder.setVisibility(View.VISIBLE);
            zegoParent.setVisibility(View.GONE);

        }
    }

    /**
     * Inflates with no parent, so itemRoot has no layout params until a container adds it;
     * updateLayoutSize and collapse cast those params to RelativeLayout.LayoutParams, so that
     * container is expected to be a RelativeLayout.
     */
    private void initViews(int position) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        itemRoot = inflater.inflate(R.layout.item_video, null);

        rootLayout = itemRoot.findViewById(R.id.rl_item_video_root);
        backImage = itemRoot.findViewById(R.id.iv_video_back);
        closeImage = itemRoot.findViewById(R.id.iv_close);
        zegoParent = itemRoot.findViewById(R.id.rl_zego_parent);
        micIcon = itemRoot.findViewById(R.id.iv_mic);
        penIcon = itemRoot.findViewById(R.id.iv_pen);
        penCloseIcon = itemRoot.findViewById(R.id.iv_pen_close);
        nameText = itemRoot.findViewById(R.id.tv_name);
        giftParent = itemRoot.findViewById(R.id.rl_gift_parent);
        giftNumText = itemRoot.findViewById(R.id.tv_gift_num);
        homeText = itemRoot.findViewById(R.id.tv_home);
        medalList = itemRoot.findViewById(R.id.ll_medal_list);

        // Visibility 0 is View.VISIBLE, so the first player starts visible.
        createPlayer(0, position);
    }

    /**
     * Pushes the name, gift count and the draw, audio and video flags into the views through the
     * matching setters, which write the same flags back to streamInfo; those setters still need
     * ready.
     */
    private void updateViews() {
        if (streamInfo == null) {
            return;
        }

        nameText.setText(streamInfo.getNickName());
        giftNumText.setText(String.valueOf(streamInfo.getGiftCount()));
        if (streamInfo.isDrawEnabled()) {
            showPenOpen();
        } else {
            showPenClosed();
        }
        if (streamInfo.isAudioOn()) {
            setVoiceOn();
        } else {
            setVoiceOff();
        }
        if (streamInfo.isVideoOn()) {
            showVideo();
        } else {
            hideVideo();
        }
    }

    public void setListener(VideoItemListener listener) {
        this.listener = listener;
    }

    /**
     * Any value other than VISIBLE, INVISIBLE included, reports onItemHidden.
     */
    public void setItemVisibility(int visibility) {
        itemRoot.setVisibility(visibility);
        if (visibility == View.VISIBLE && listener != null) {
            listener.onItemShown(this);
        } else if (listener != null) {
            listener.onItemHidden(this);
        }
    }

    public void setVoiceOff() {
        if (streamInfo == null || !ready) {
            return;
        }
        streamInfo.setAudioOn(false);
        micIcon.setImageResource(R.drawable.tk_icon_voice_close);
    }

    public void showPenClosed() {
        if (streamInfo == null || !ready) {
            return;
        }
        streamInfo.setDrawEnabled(false);
        penCloseIcon.setVisibility(View.VISIBLE);
        penIcon.setVisibility(View.GONE);
    }

    /**
     * Applies posX/posY as margins and a 4:3 box, so width 320 gives height 320*3/4 = 240, and
     * gives the player the same size at offset 0. A negative width takes anchorView's width; any
     * exception, such as missing or non-RelativeLayout params, is printed and swallowed.
     */
    public void updateLayoutSize(int width) {
        // 更新视图大小
        if (width < 0) {
            width = anchorView.getWidth();
        }
        try {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) itemRoot.getLayoutParams();
            params.leftMargin = posX;
            params.topMargin = posY;
            params.width = width;
            params.height = width * 3 / 4;
            itemRoot.setLayoutParams(params);
            itemRoot.requestLayout();

            RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) playerHolder.getLayoutParams();
            params2.leftMargin = 0;
            params2.topMargin = 0;
            params2.width = width;
            params2.height = width * 3 / 4;
            playerHolder.setLayoutParams(params2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Role 2 tiles are collapsed, returned to the anchor, detached and have their player view
     * cleared; restoreLocation must run before detachStream because detachStream sets streamInfo
     * to null and restoreLocation reads it. Other roles are shown at the anchor's window location
     * with width 1 through updatePosition with useAbsolute true.
     */
    public void reattach() {
        if (streamInfo == null || !ready) {
            return;
        }

        if (streamInfo.getRole() == 2) {
            collapse();
            restoreLocation();
            detachStream();
            playerHolder.clearView();
        } else {
            int[] loc = new int[2];
            anchorView.getLocationInWindow(loc);
            updatePosition(true, loc[0], loc[1], 1);
        }
    }

    public void restoreLocation() {
        if (!ready || anchorView == null) {
            return;
        }

        // Role 2 always ends with onStage and floating cleared; a non-floating tile already past
        // rightBound - widthHint stops here, e.g. rightBound 1000, widthHint 200 and posX 850 >
        // 800.
        if (streamInfo.getRole() == 2) {
            if (!streamInfo.isFloating() && posX > VideoWindowManager.getInstance().getRightBound() - widthHint) {
                streamInfo.setOnStage(false);
                streamInfo.setFloating(false);
                return;
            } else {
                streamInfo.setOnStage(false);
                streamInfo.setFloating(false);
            }
        }

        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        // useAbsolute false here makes updatePosition hide the tile at the anchor's screen spot.
        updatePosition(false, location[0], location[1], 1);
    }

    /**
     * 显示勋章
     */
    public void showMedals() {
        // Only role -1 tiles show medals, and the counts are read for AppConfig.getStudentId()
        // rather than for the stream's peer; each of the three slots is hidden when its count is
        // zero or negative and otherwise shows the number.
        if (streamInfo == null || streamInfo.getRole() != -1) {
            return;
        }

        MedalInfo2 medalInfo = MedalManager.getInstance().getMedalInfo(AppConfig.getStudentId());
        if (medalInfo == null) {
            medalList.setVisibility(View.GONE);
            return;
        }

        RelativeLayout layout1 = medalList.findViewById(R.id.rl_medal_1);
        if (medalInfo.getGoodCount() <= 0) {
            layout1.setVisibility(View.GONE);
        } else {
            TextView tv_1 = medalList.findViewById(R.id.tv_medal_1);
            tv_1.setText(String.valueOf(medalInfo.getGoodCount()));
            layout1.setVisibility(View.VISIBLE);
        }

        RelativeLayout layout2 = medalList.findViewById(R.id.rl_medal_2);
        if (medalInfo.getSuperStuCount() <= 0) {
            layout2.setVisibility(View.GONE);
        } else {
            TextView tv_2 = medalList.findViewById(R.id.tv_medal_2);
            tv_2.setText(String.valueOf(medalInfo.getSuperStuCount()));
            layout2.setVisibility(View.VISIBLE);
        }

        RelativeLayout layout3 = medalList.findViewById(R.id.rl_medal_3);
        if (medalInfo.getSuperGodCount() <= 0) {
            layout3.setVisibility(View.GONE);
        } else {
            TextView tv_3 = medalList.findViewById(R.id.tv_medal_3);
            tv_3.setText(String.valueOf(medalInfo.getSuperGodCount()));
            layout3.setVisibility(View.VISIBLE);
        }
    }
    public void showVideo() {
        if (streamInfo == null || !ready) {
            return;
        }

        View playerView;
        // The local user's tile reveals zegoParent, other tiles reveal the player view; if that
        // view is null, nothing changes, not even the videoOn flag.
        if (streamInfo.getPeerId().equals(AppConfig.getUserId())) {
            playerView = this.zegoParent;
        } else {
            playerView = playerHolder.getView();
        }

        if (playerView == null) {
            return;
        }

        streamInfo.setVideoOn(true);
        // 隐藏默认“视频”背景
        backImage.setVisibility(View.GONE);
        if (streamInfo.getRole() == 0) {
            closeImage.setVisibility(View.GONE);
        }
        // 显示播放界面
        playerView.setVisibility(View.VISIBLE);
    }
    public void setVoiceOn() {
        if (streamInfo == null || !ready) {
            return;
        }
        streamInfo.setAudioOn(true);
        micIcon.setImageResource(R.drawable.tk_icon_voice_1);
    }

    public void showPenOpen() {
        if (streamInfo == null || !ready) {
            return;
        }
        streamInfo.setDrawEnabled(true);
        penCloseIcon.setVisibility(View.GONE);
        penIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Only role 2 detaches; collapse runs while streamInfo is still set, because collapse returns
     * on null. After the stream is dropped, every method gated on streamInfo returns early.
     */
    public void detachStream() {
        if (streamInfo == null || streamInfo.getRole() != 2) {
            return;
        }

        setFullscreen(true);
        collapse();
        streamInfo = null;
        nameText.setText("");
        giftNumText.setText("0");
        playerHolder.stopPlay();
    }

    /**
     * The old visibility is read before the player is stopped and its view is removed, and the
     * replacement is created with that visibility at the given position.
     */
    public void recreatePlayer(int position) {
        int visibility = playerHolder.getVisibility();
        playerHolder.stopPlay();
        rootLayout.removeView(playerHolder.getView());
        playerHolder = null;
        createPlayer(visibility, position);
    }

    /**
     * These three pen icon setters check only ready, not streamInfo.
     */
    public void setPenIcon(int id_image) {
        if (!ready) {
            return;
        }
        ImageUtil.loadImage(penIcon, id_image);
    }

    public void setPenIconResource(int res) {
        if (!ready) {
            return;
        }
        penIcon.setImageResource(res);
    }

    public void setPenIconUrl(String imgUrl) {
        if (!ready) {
            return;
        }
        ImageUtil.loadImage(penIcon, imgUrl);
    }

    /**
     * The player view goes in at child index 0, so the overlay views from the layout draw above
     * it, and it fills the parent. The requested visibility is applied only when it differs from
     * the holder's current value.
     */
    private void createPlayer(int visibility, int position) {
        playerHolder = new VideoPlayerHolder(itemRoot.getContext(), playerType, position, this);
        rootLayout.addView(playerHolder.getView(), 0);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        playerHolder.setLayoutParams(params);

        if (playerHolder.getVisibility() != visibility) {
            playerHolder.setVisibility(visibility);
        }
    }

    /**
     * 显示默认“视频”背景
     */
    public void hideVideo() {
        if (streamInfo == null || !ready) {
            return;
        }

        // The local user's tile never switches to the background image.
        if (streamInfo.getPeerId().equals(AppConfig.getUserId())) {
            return;
        }

        streamInfo.setVideoOn(false);
        // videoOn is cleared at once, but the view swap is posted to the player view's queue; the
        // task checks streamInfo again because detachStream may have cleared it before the task
        // runs.
        playerHolder.post(() -> {
            // 隐藏播放界面
            backImage.setVisibility(View.VISIBLE);
            if (streamInfo != null && streamInfo.getRole() == 0) {
                closeImage.setVisibility(View.VISIBLE);
            }
            playerHolder.setVisibility(View.GONE);
        });
    }

    public void setFullscreen(boolean fullscreen) {
    }

    /**
     * 设置显示的姓名
     */
    public void setName(String name) {
        // TextUtil.isEmpty also rejects empty text, so the previous name stays.
        if (!ready || name == null || TextUtil.isEmpty(name)) {
            return;
        }

        nameText.setText(name);
    }

    public void setHomeVisible(boolean visible) {
        if (!ready) {
            return;
        }

        // homeText is shown only for role 2 but hidden for any role; showing needs streamInfo to
        // be set.
        if (visible) {
            if (streamInfo.getRole() == 2) {
                homeText.setVisibility(View.VISIBLE);
            }
        } else {
            homeText.setVisibility(View.GONE);
        }
    }

    public void setAnchorView(View anchorView) {
        if (anchorView == null) {
            return;
        }

        this.anchorView = anchorView;
    }

    /**
     * Moves and resizes the tile, with negative posX, posY or width keeping the stored values.
     * useAbsolute true asks to show the tile at the spot and false asks to hide it. Needs ready
     * and a non-null streamInfo, and also anchorView for role 0 or the local user's tile.
     */
    public void updatePosition(boolean useAbsolute, int posX, int posY, int width) {
        if (!ready) {
            return;
        }

        if (!streamInfo.isPublishing() && itemRoot.getVisibility() != View.GONE) {
            setItemVisibility(View.GONE);
            return;
        }

        // A stream that is not publishing reaches this point only while hidden, and it is then
        // ignored unless useAbsolute asks to show it.
        if (itemRoot.getVisibility() == View.GONE && !useAbsolute && !streamInfo.isPublishing()) {
            return;
        }

        posX = posX < 0 ? this.posX : posX;
        posY = posY < 0 ? this.posY : posY;
        width = width < 0 ? this.widthHint : width;

        // With rightBound 1000 and width 200, posX 820 > 800 moves the tile off stage, takes the
        // anchor's width and fires onItemMovedRight. posX 500 keeps it on stage, and there a width
        // equal to the anchor's becomes areaWidth/7 (1400 gives 200) before onItemMovedLeft.
        if (streamInfo.getRole() == 0 || streamInfo.getPeerId().equals(AppConfig.getUserId())) {
            if (posX > VideoWindowManager.getInstance().getRightBound() - width) {
                streamInfo.setOnStage(false);
                width = anchorView.getWidth();
                if (listener != null) {
                    listener.onItemMovedRight(this);
                }
            } else {
                streamInfo.setOnStage(true);
                if (width == anchorView.getWidth()) {
                    width = (int) (VideoWindowManager.getInstance().getAreaWidth() / 7f);
                }
                if (listener != null) {
                    listener.onItemMovedLeft(this);
                }
            }
        } else if (posX < VideoWindowManager.getInstance().getRightBound()) {
            streamInfo.setOnStage(true);
            updateViews();
        }

        // Role -1 shows the medal list only while it is off stage.
        if (streamInfo.getRole() == -1) {
            if (posX > VideoWindowManager.getInstance().getRightBound() - width) {
                streamInfo.setOnStage(false);
                medalList.setVisibility(View.VISIBLE);
            } else {
                streamInfo.setOnStage(true);
                medalList.setVisibility(View.GONE);
            }
        }

        // 限制在可用区域内
        if (streamInfo.isFloating()) {
            if (posX < VideoWindowManager.getInstance().getLeftBound()) {
                posX = VideoWindowManager.getInstance().getLeftBound();
            }
            if (posX > VideoWindowManager.getInstance().getRightBound() - width) {
                posX = VideoWindowManager.getInstance().getRightBound() - width;
            }
            if (posY < VideoWindowManager.getInstance().getTopBound()) {
                posY = VideoWindowManager.getInstance().getTopBound();
            }
        }

        if (streamInfo.isFloating()) {
            // The bottom clamp uses the 4:3 height, so bottomBound 700 and width 200 cap posY at
            // 700 - 150 = 550.
            if (posY > VideoWindowManager.getInstance().getBottomBound() - width * 3 / 4) {
                posY = VideoWindowManager.getInstance().getBottomBound() - width * 3 / 4;
            }
        }

        // Counts as a change when the visible state disagrees with useAbsolute (hidden while asked
        // to show, or shown while asked to hide) or when position or width differs; otherwise
        // nothing is stored or laid out.
        boolean hasChanged = (itemRoot.getVisibility() == View.GONE) == useAbsolute
            || this.posX != posX || this.posY != posY || widthHint != width;
        if (!hasChanged) {
            return;
        }

        this.posX = posX;
        this.posY = posY;
        this.widthHint = width;

        // First pass: show when useAbsolute is true and the stream is publishing, hide when
        // useAbsolute is false.
        if (useAbsolute && itemRoot.getVisibility() != View.VISIBLE
            && streamInfo.isPublishing()) {
            setItemVisibility(View.VISIBLE);
            playerHolder.setVisibility(View.VISIBLE);
        } else if (!useAbsolute && itemRoot.getVisibility() != View.GONE) {
            setItemVisibility(View.GONE);
            playerHolder.setVisibility(View.GONE);
        }

        // Second pass wins: a non-floating role 2 tile stays hidden, while any other publishing
        // tile is shown again even after the first pass hid it, so the listener can get
        // onItemHidden and then onItemShown.
        if (streamInfo.getRole() == 2 && !streamInfo.isFloating()) {
            if (itemRoot.getVisibility() != View.GONE) {
                setItemVisibility(View.GONE);
                playerHolder.setVisibility(View.GONE);
            }
        } else if (itemRoot.getVisibility() != View.VISIBLE
            && streamInfo.isPublishing()) {
            setItemVisibility(View.VISIBLE);
            playerHolder.setVisibility(View.VISIBLE);
        }

        // Layout is applied with the clamped width even when the tile ends hidden.
        updateLayoutSize(width);
    }

    public void collapse() {
        // Runs without ready only for role 2, which lets detachStream and reattach collapse those
        // tiles; anchorView must be set.
        if (streamInfo == null
            || (!ready && streamInfo.getRole() != 2)) {
            return;
        }

        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);

        posX = location[0];
        posY = location[1];
        // widthHint 1 and height 1 park the tile as a 1x1 box at the anchor, and the stored values
        // feed updatePosition's change check.
        widthHint = 1;

        // 更新视图大小
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) itemRoot.getLayoutParams();
        params.leftMargin = posX;
        params.topMargin = posY;
        params.width = widthHint;
        params.height = 1;
        itemRoot.setLayoutParams(params);
        itemRoot.requestLayout();

        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) playerHolder.getLayoutParams();
        params2.leftMargin = 0;
        params2.topMargin = 0;
        params2.width = widthHint;
        params2.height = 1;
        playerHolder.setLayoutParams(params2);

        setItemVisibility(View.GONE);
        playerHolder.setVisibility(View.GONE);
    }

    /**
     * A non-floating tile whose current screen x is left of the right bound is collapsed, e.g. x
     * 300 with rightBound 1000.
     */
    public void checkOnScreen() {
        if (streamInfo == null || streamInfo.isFloating()) {
            return;
        }

        int screenX = VideoWindowManager.getInstance().getRightBound();
        int[] location = new int[2];
        itemRoot.getLocationOnScreen(location);
        if (location[0] < screenX) {
            collapse();
        }
    }

    /**
     * The stored FileBean is returned only while the player reports playing, otherwise null.
     */
    public FileBean getPlayerWindow() {
        return playerHolder.isPlay() ? playerWindow : null;
    }

    public void setPlayerWindow(FileBean playerWindow) {
        this.playerWindow = playerWindow;
    }
}
