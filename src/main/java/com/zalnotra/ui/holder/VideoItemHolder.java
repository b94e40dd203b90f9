/*
 * Builds one video tile for a one-to-many left/right layout. It inflates the tile, sets up its
 * renderer against a static shared EglBase, and keeps the name, mic, volume, pen, gift and medal
 * views. It also holds per-tile state fields that calling code reads and writes. showVideo and
 * hideVideo switch between the live renderer and an optional player view, which
 * getOrCreateVideoView builds on first use inside aiLayout. updateMedals fills the medal rows only
 * on the tile whose userId matches the current user.
 */
package com.zalnotra.ui.holder;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvomex.rcmpt.base.AppConfig;
import com.zalnotra.R;
import com.zalnotra.config.MirrorConfig;
import com.zalnotra.lesson.MedalInfo2;
import com.zalnotra.tools.MedalManager;
import com.zalnotra.ui.VolumeView;
import com.zalnotra.ui.video.VideoPlayerHolder;

import org.tkwebrtc.EglBase;
import org.tkwebrtc.RendererCommon;
import org.tkwebrtc.SurfaceViewRenderer;

public class VideoItemHolder {

    public ViewGroup rootView;

    /**
     * An empty string rather than null, so userId.equals in updateMedals cannot throw before a
     * caller sets the id.
     */
    public String userId = "";
    /**
     * Stays -1 until the caller sets it. The value is handed to the player when
     * getOrCreateVideoView first builds it, so it has to be set before that call.
     */
    public int position = -1;

    //----------- 根布局 -----------
    public RelativeLayout videoRootLayout;

    public SurfaceViewRenderer videoRenderer;
    public VideoPlayerHolder aiVideoView;
    public RelativeLayout aiLayout;
    public RelativeLayout backgroundLayout;
    public TextView homeView;

    //----------- 窗口名称条 -----------
    public RelativeLayout videoLabelLayout;
    public ImageView videoBackView;
    public ImageView micView;
    public VolumeView volumeView;
    public ImageView penView;

    //----------- 课堂礼物展示条 -----------
    public TextView nameView;
    public RelativeLayout giftLayout;
    public ImageView gifIconView;
    public TextView giftNumView;


    public LinearLayout medalListLayout;

    public ImageView closeView;
    public ImageView penCloseView;
    public RelativeLayout nameLabelLayout;
    public boolean selected = false;


    public boolean hidden = false;
    /**
     * -1 marks "not set"; this class neither reads nor writes the field after that.
     */
    public int savedState = -1;
    public int index;
    public int lastIndex = -1;
    public boolean pinned = false;

    /**
     * Only setRenderEnabled changes this flag, and no method in this class checks it.
     */
    public boolean renderEnabled = true;

    /**
     * One EGL root shared by every tile's renderer, so tiles do not each leave a context behind.
     */
    private static EglBase eglBase;

    /**
     *
     * VideoItemHolder实例化时，初始化View
     *
     */
    public VideoItemHolder(Activity activity) {

        initView(activity);
    }

    private void initView(Activity activity) {

        rootView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.tk_item_video_frame_one_to_many_left_right, null);
        videoRootLayout = (RelativeLayout) rootView.findViewById(R.id.rl_item_video_root);

        videoRenderer = (SurfaceViewRenderer) rootView.findViewById(R.id.sf_video);
        closeView = rootView.findViewById(R.id.iv_close);

        // Unlike VideoFrameHolder, a failure while creating the EGL root or initialising the
        // renderer is caught and printed, so the tile is still built and the renderer calls below
        // still run.
        try {
            if (eglBase == null) {
                eglBase = EglBase.create();
            }
            videoRenderer.init(eglBase.getEglBaseContext(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        videoRenderer.setZOrderMediaOverlay(true);
        videoRenderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT);
        // The mirror setting is read once, at construction, so a later change to
        // MirrorConfig.mirrorEnabled does not reach tiles that already exist.
        videoRenderer.setMirror(MirrorConfig.mirrorEnabled);

        // getOrCreateVideoView adds the player view to this container.
        aiLayout = (RelativeLayout) rootView.findViewById(R.id.rl_ai_video);

        videoLabelLayout = (RelativeLayout) rootView.findViewById(R.id.rel_video_label);

        RelativeLayout groupLayout = (RelativeLayout) rootView.findViewById(R.id.rel_group);
        videoBackView = (ImageView) rootView.findViewById(R.id.img_video_back);
        ImageView bgVideoBackView = (ImageView) rootView.findViewById(R.id.bg_video_back);
        RelativeLayout micPenBar = rootView.findViewById(R.id.rl_mic_pen_bar);
        micView = (ImageView) rootView.findViewById(R.id.img_mic);
        volumeView = (VolumeView) rootView.findViewById(R.id.volume);
        penView = (ImageView) rootView.findViewById(R.id.img_pen);
        penCloseView = (ImageView) rootView.findViewById(R.id.img_pen_close);
        nameView = (TextView) rootView.findViewById(R.id.txt_name);

        giftLayout = (RelativeLayout) rootView.findViewById(R.id.lin_gift);
        gifIconView = (ImageView) rootView.findViewById(R.id.icon_gif);
        giftNumView = (TextView) rootView.findViewById(R.id.txt_gift_num);
        nameLabelLayout = (RelativeLayout) rootView.findViewById(R.id.lin_name_label);
        backgroundLayout = (RelativeLayout) rootView.findViewById(R.id.re_background);
        homeView = (TextView) rootView.findViewById(R.id.tv_home);

        medalListLayout = (LinearLayout) rootView.findViewById(R.id.ll_medal_list);
    }


    /**
     * GONE also removes the renderer from the layout pass. If no player has been created yet,
     * nothing replaces it and the tile's video area goes empty.
     */
    public void hideVideo() {
        if (videoRenderer != null) {
            videoRenderer.setVisibility(View.GONE);
        }

        if (aiVideoView != null) {
            aiVideoView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns at once for other users' tiles and leaves their medal views as they are. A null
     * lookup hides the whole list. Each medal row is hidden for a count of zero or less and shows
     * the count otherwise. For example, a count of 3 shows "3", and 0 hides the row. Once the
     * info is there the list is shown again.
     */
    public void updateMedals() {
        // A null current user id does not match, so the method returns without touching the medal
        // views.
        if (!userId.equals(AppConfig.getUserId())) return;
        MedalInfo2 medalInfo = MedalManager.getInstance().getMedalInfo(AppConfig.getLessonId());
        if (medalInfo == null) {
            medalListLayout.setVisibility(View.GONE);
            return;
        }
        medalListLayout.setVisibility(View.VISIBLE);

        // The rows and their texts are looked up on every call rather than cached in fields.
        RelativeLayout rl_medal_1 = medalListLayout.findViewById(R.id.rl_medal_1);
        if (medalInfo.getGoodCount() <= 0) {
            rl_medal_1.setVisibility(View.GONE);
        } else {
            TextView tv_medal_1 = medalListLayout.findViewById(R.id.tv_medal_1);
            tv_medal_1.setText(String.valueOf(medalInfo.getGoodCount()));
            rl_medal_1.setVisibility(View.VISIBLE);
        }

        RelativeLayout rl_medal_2 = medalListLayout.findViewById(R.id.rl_medal_2);
        if (medalInfo.getSuperStuCount() <= 0) {
            rl_medal_2.setVisibility(View.GONE);
        } else {
            TextView tv_medal_2 = medalListLayout.findViewById(R.id.tv_medal_2);
            tv_medal_2.setText(String.valueOf(medalInfo.getSuperStuCount()));
            rl_medal_2.setVisibility(View.VISIBLE);
        }

        RelativeLayout rl_medal_3 = medalListLayout.findViewById(R.id.rl_medal_3);
        if (medalInfo.getSuperGodCount() <= 0) {
            rl_medal_3.setVisibility(View.GONE);
        } else {
            TextView tv_medal_3 = medalListLayout.findViewById(R.id.tv_medal_3);
            tv_medal_3.setText(String.valueOf(medalInfo.getSuperGodCount()));
            rl_medal_3.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The reverse of hideVideo: the renderer is shown and the player, if one exists, is removed
     * from layout.
     */
    public void showVideo() {
        if (videoRenderer != null) {
            videoRenderer.setVisibility(View.VISIBLE);
        }

        if (aiVideoView != null) {
            aiVideoView.setVisibility(View.GONE);
        }
    }

    public String getUserId() {
        return userId;
    }

    public void setRenderEnabled(boolean renderEnabled) {
        this.renderEnabled = renderEnabled;
    }

    /**
     * The first call builds the player with the current position and attaches it. Later calls
     * return that same instance and ignore the context passed in, so a change to position after
     * the first call does not reach the player.
     */
    public VideoPlayerHolder getOrCreateVideoView(Context context) {
        if (aiVideoView == null) {
            aiVideoView = new VideoPlayerHolder(context, 0, 2, position);
            // Adding at index getChildCount() puts the player last, so it draws above the earlier
            // children of aiLayout.
            aiLayout.addView(aiVideoView.getView(), aiLayout.getChildCount());
            // The parameters are set after addView, replacing the defaults that addView applied,
            // so the player fills aiLayout in both directions.
            aiVideoView.setLayoutParams(new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            ));
            // A new player is made visible at once, even while the renderer is still visible;
            // showVideo or hideVideo decides which of the two stays on screen.
            aiVideoView.setVisibility(View.VISIBLE);
        }

        return aiVideoView;
    }


}
