/*
 * Singleton that shows a call overlay above the room screen of a given activity. show binds the
 * activity, inflates the popup into the parent of the room root layout and posts a sizing pass.
 * That pass moves the shared content layout into the "my" card and then animates the two cards and
 * a timer in. hide marks the popup inactive, slides it out, restores room audio and runs queued
 * tasks. When the slide-out ends, the content layout goes back into the user's own video tile and
 * the popup view is removed. state, the bound views and the pending task list are shared by all of
 * these steps and are rebound on every show.
 */
package com.zalnotra.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvomex.corelib.util.TextUtil;
import com.zenvomex.corelib.util.ToastUtils;
import com.zenvomex.rcmpt.base.AppConfig;
import com.blankj.utilcode.util.q;
import com.talmeno.manage.ServiceRoom;
import com.talmeno.utils.SoundPlayUtils;
import com.talmeno.utils.TKRoomUtil;
import com.zalnotra.R;
import com.zalnotra.tools.VideoWindowManager;
import com.zalnotra.ui.holder.MainRoomViewHolder;
import com.zalnotra.ui.holder.VideoItemHolder;
import com.zalnotra.ui.video.VideoItemView;

import java.util.ArrayList;
import java.util.List;

import org.tkwebrtc.RendererCommon;

public class TeacherCallPopupManager {

    /**
     * Created lazily by getInstance; one instance serves every activity passed to show, so its
     * view fields always refer to the most recently inflated popup.
     */
    public static TeacherCallPopupManager instance;
    private OneToManyLeftRightActivity activity;
    private MainRoomViewHolder viewHolder;

    private View popupView;
    private View rootLayout;

    private View teacherCard;
    private RelativeLayout teacherLayout;
    private TextView teacherText;

    private View myCard;
    private RelativeLayout myLayout;
    private TextView myText;

    private Chronometer timer;
    private RelativeLayout contentLayout;
    /**
     * Tasks queued by addPendingTask, run in insertion order by hide and discarded by reset.
     */
    private List<Runnable> pendingTasks;

    // 1 while the call popup is shown, 2 otherwise
    private int state = 2;

    private TeacherCallPopupManager() {
    }

    public static TeacherCallPopupManager getInstance() {
        if (instance == null) {
            instance = new TeacherCallPopupManager();
        }
        return instance;
    }

    /**
     * The popup fades after a 150 ms delay while the cards slide half a width outward. The "my"
     * card's end listener is the completion point that re-parents the content and detaches the
     * popup. The timer stops right away, even though its slide-down is still running.
     */
    private void animateOut() {
        popupView.animate()
                .alpha(0)
                .setDuration(250)
                .setStartDelay(150);

        teacherCard.animate()
                .alpha(0)
                .translationX(teacherCard.getWidth() / 2)
                .setDuration(350)
                .setInterpolator(new AnticipateInterpolator(1.3f));

        myCard.animate()
                .alpha(0)
                .translationX(-myCard.getWidth() / 2)
                .setDuration(350)
                .setInterpolator(new AnticipateInterpolator(1.3f))
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        moveContentToRoom();
                        ((ViewGroup) (popupView.getParent())).removeView(popupView);
                    }
                });

        // Alpha stays 1 because the whole popup is already fading out. The timer just drops 3.5 of
        // its heights back to its starting offset.
        timer.animate()
                .alpha(1)
                .translationY(timer.getHeight() * 3.5f)
                .setDuration(250)
                .setStartDelay(0)
                .setInterpolator(new AnticipateInterpolator(2));
        timer.stop();

    }

    /**
     * The popup is added to the parent of the room root layout. layoutPopup casts its params to
     * FrameLayout.LayoutParams, so that parent has to be a FrameLayout.
     */
    private void inflatePopup() {
        popupView = LayoutInflater.from(activity).inflate(R.layout.popup_call, null, false);
        popupView.setAlpha(0);
        rootLayout = popupView.findViewById(R.id.rl_root);

        timer = (Chronometer) popupView.findViewById(R.id.chr_time);

        teacherCard = popupView.findViewById(R.id.cv_teacher);
        teacherLayout = (RelativeLayout) popupView.findViewById(R.id.rl_teacher);
        teacherText = (TextView) popupView.findViewById(R.id.tv_teacher);

        myCard = popupView.findViewById(R.id.cv_my);
        myLayout = (RelativeLayout) popupView.findViewById(R.id.rl_my);
        myText = (TextView) popupView.findViewById(R.id.tv_my);

        ((ViewGroup) viewHolder.rootLayout.getParent()).addView(popupView);
        // A clickable root consumes touches so they do not fall through to the room views
        // underneath.
        rootLayout.setClickable(true);
        // Sizing is posted to a later UI-thread pass instead of running during inflation.
        popupView.post(() -> layoutPopup());
    }

    private void layoutPopup() {
        ViewGroup.LayoutParams rootParams = popupView.getLayoutParams();
        ((FrameLayout.LayoutParams) rootParams).width = FrameLayout.LayoutParams.MATCH_PARENT;
        ((FrameLayout.LayoutParams) rootParams).height = FrameLayout.LayoutParams.MATCH_PARENT;
        ((FrameLayout.LayoutParams) rootParams).topMargin = viewHolder.topBarLayout.getHeight();
        popupView.setLayoutParams(rootParams);

        float parentWidth = viewHolder.rootLayout.getWidth();
        float parentHeight = viewHolder.rootLayout.getHeight() - viewHolder.topBarLayout.getHeight();

        // Cards are 4:3 and 40% of the free height. With a width of 1000 and a height of 600, each
        // card is 320 by 240 with a top margin of 150. The teacher card's left margin is (1000 -
        // 800) / 2 = 100 and the "my" card's is 580, so the two cards and a 160 gap span 2.5 card
        // widths, centered.
        float cardHeight = parentHeight * 0.4f;
        float cardWidth = cardHeight / 3 * 4;
        float cardTopMargin = parentHeight * 0.25f;

        float teacherLeftMargin = (parentWidth - (2.5f * cardWidth)) / 2;
        float myLeftMargin = teacherLeftMargin + (1.5f * cardWidth);

        // The timer sits at 45% of the card top margin, for example (int) 67.5 = 67. It starts 3.5
        // of its heights lower and counts elapsed time from now.
        float timerTopMargin = cardTopMargin * 0.45f;
        ViewGroup.LayoutParams timeParams = timer.getLayoutParams();
        ((RelativeLayout.LayoutParams) timeParams).topMargin = (int) timerTopMargin;
        timer.setTranslationY(timer.getHeight() * 3.5f);
        timer.setFormat("与辅导老师通话中  %s");
        timer.setBase(SystemClock.elapsedRealtime());


        ViewGroup.LayoutParams teacherCardParams = teacherCard.getLayoutParams();
        // Truncated card sizes are kept so the "my" card gets exactly the same integer size and
        // margin as the teacher card.
        int tempCardWidth = 0;
        int tempCardHeight = 0;
        int tempCardTopMargin = 0;
        ((RelativeLayout.LayoutParams) teacherCardParams).height =
                tempCardHeight = (int) cardHeight;
        ((RelativeLayout.LayoutParams) teacherCardParams).width =
                tempCardWidth = (int) cardWidth;
        ((RelativeLayout.LayoutParams) teacherCardParams).topMargin =
                tempCardTopMargin = (int) cardTopMargin;
        ((RelativeLayout.LayoutParams) teacherCardParams).leftMargin = (int) teacherLeftMargin;
        // Each card starts one card width off its slot, teacher to the right and "my" to the left,
        // and animateIn returns both to zero.
        teacherCard.setTranslationX(cardWidth);

        // A view can have only one parent, so the content must be detached before it is added to
        // myLayout; otherwise addView throws IllegalStateException.
        if (contentLayout.getParent() != null) {
            ((ViewGroup) contentLayout.getParent()).removeView(contentLayout);
        }


        ViewGroup.LayoutParams myCardParams = myCard.getLayoutParams();
        ((RelativeLayout.LayoutParams) myCardParams).width = tempCardWidth;
        ((RelativeLayout.LayoutParams) myCardParams).height = tempCardHeight;
        ((RelativeLayout.LayoutParams) myCardParams).topMargin = tempCardTopMargin;
        ((RelativeLayout.LayoutParams) myCardParams).leftMargin = (int) myLeftMargin;
        myCard.setTranslationX(-cardWidth);
        myText.setText(AppConfig.getUserName());

        ViewGroup.LayoutParams myContentParams = contentLayout.getLayoutParams();
        ((RelativeLayout.LayoutParams) myContentParams).width = ViewGroup.LayoutParams.MATCH_PARENT;
        ((RelativeLayout.LayoutParams) myContentParams).height = ViewGroup.LayoutParams.MATCH_PARENT;
        // Index 0 draws the content behind the other children of myLayout.
        myLayout.addView(contentLayout, 0);

        // The slide-in is posted so it runs after the new sizes and offsets have been applied.
        myLayout.post(() -> animateIn());

    }

    /**
     * Picks a target in the room: in offline mode it is the small window's root, otherwise the
     * video tile whose userId matches the current user, with the last match winning. If no target
     * is found, the content stays in its current parent.
     */
    private void moveContentToRoom() {
        RelativeLayout targetLayout = null;
        if (TKRoomUtil.getInstance().isOfflineOn()) {
            VideoItemView windowItem = VideoWindowManager.getInstance().getSmallWindow();
            if (windowItem != null) {
                targetLayout = windowItem.rootLayout;
            }
        } else {
            for (VideoItemHolder holder : activity.videoItems) {
                if (holder.userId.equals(AppConfig.getUserId())) {
                    targetLayout = holder.videoRootLayout;
                }
            }
        }

        if (targetLayout == null) {
            return;
        }


        try {
            if (contentLayout.getParent() != null) {
                ((ViewGroup) (contentLayout.getParent())).removeView(contentLayout);
            }

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
            params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            params.height = RelativeLayout.LayoutParams.MATCH_PARENT;

            // The content goes in as child 2 of the tile, or as child 1 in offline mode, so the
            // target must already have at least that many children.
            int index = 2;
            if (TKRoomUtil.getInstance().isOfflineOn()) {
                index = 1;
            }

            targetLayout.addView(contentLayout, index);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    private void animateIn() {
        // An elevation of 20 keeps the popup drawn above siblings with lower elevation.
        popupView.setElevation(20);
        popupView.animate()
                .alpha(1)
                .setDuration(300);

        teacherCard.animate()
                .alpha(1)
                .translationX(0)
                .setDuration(450)
                .setInterpolator(new OvershootInterpolator(1.3f));

        myCard.animate()
                .alpha(1)
                .translationX(0)
                .setDuration(450)
                .setInterpolator(new OvershootInterpolator(1.3f))
                .setListener(null);

        timer.animate()
                .alpha(1)
                .translationY(0)
                .setDuration(250)
                .setStartDelay(100)
                .setInterpolator(new OvershootInterpolator(2));
        timer.start();
    }

    public RelativeLayout getTeacherLayout() {
        return teacherLayout;
    }

    public boolean isActive() {
        return state == 1;
    }

    /**
     * Does nothing unless an activity is bound, the popup is active and content exists. Otherwise
     * it pulls the content from wherever it is and puts it back at the bottom of myLayout, filling
     * it.
     */
    public void returnContentToMyLayout() {
        if (activity == null || !isActive() || contentLayout == null) {
            return;
        }

        if (contentLayout.getParent() != null) {
            ((ViewGroup) (contentLayout.getParent())).removeView(contentLayout);
        }

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        params.height = RelativeLayout.LayoutParams.MATCH_PARENT;

        myLayout.addView(contentLayout, 0);
    }

    /**
     * Each show rebinds to the given activity and takes the layout returned by its view holder's
     * getZegoLayout as the content to move.
     */
    private void bindActivity(OneToManyLeftRightActivity o) {
        this.activity = o;
        this.viewHolder = activity.viewHolder;
        this.contentLayout = viewHolder.getZegoLayout();

        inflatePopup();
    }

    /**
     * state is set before binding, so a second show while active returns at once. Opening the
     * popup mutes room audio.
     */
    public void show(OneToManyLeftRightActivity o) {
        if (isActive()) {
            return;
        }
        this.state = 1;
        bindActivity(o);
        applyAudioState(true);
    }

    /**
     * In offline mode the players are only told to refresh their volume type. Otherwise the remote
     * volume for the activity's mediaId is set to 0 or 1.0. Each member's audio is stopped when
     * clearing, and restored along with video rendering when not. The sound player is paused only
     * when clearing, and nothing here resumes it.
     */
    private void applyAudioState(boolean clear) {
        if (TKRoomUtil.getInstance().isOfflineOn()) {
            viewHolder.videoPlayer.updataVolumeType();
            if (!TextUtil.isEmpty(VideoWindowManager.getInstance().windowList)) {
                for (VideoItemView itemView : VideoWindowManager.getInstance().windowList) {
                    itemView.playerHolder.updateVolumeType();
                }
            }
        } else {
            ServiceRoom.getInstance().setRemoteAudioVolume(clear ? 0 : 1.0, activity.mediaId, 2);
            if (!TextUtil.isEmpty(activity.videoItems)) {
                for (VideoItemHolder holder : activity.videoItems) {
                    if (clear) {
                        ServiceRoom.getInstance().unPlayAudio(holder.userId);
                    } else {
                        ServiceRoom.getInstance().playAudio(holder.userId);
                        ServiceRoom.getInstance().playVideo(holder.userId, holder.videoRenderer, RendererCommon.ScalingType.SCALE_ASPECT_BALANCED);
                    }
                    if (holder.aiVideoView != null) {
                        holder.aiVideoView.updateVolumeType();
                    }

                }
            }
        }
        if (clear) {
            if (SoundPlayUtils.getInstance().mSoundPlayer != null) {
                SoundPlayUtils.getInstance().mSoundPlayer.autoPause();
            }

        }

    }

    /**
     * state changes before the audio restore, so anything checking isActive already sees the popup
     * as closed. The queued tasks run synchronously now, well before the slide-out animation ends.
     */
    public void hide() {
        if (!isActive()) {
            return;
        }
        this.state = 2;

        animateOut();
        applyAudioState(false);

        if (!TextUtil.isEmpty(pendingTasks)) {
            // Size is checked on every pass, so a task added while the queue is draining also
            // runs. Null entries are skipped but still removed.
            while (pendingTasks.size() > 0) {
                Runnable task = pendingTasks.get(0);
                if (task != null) {
                    task.run();
                }
                pendingTasks.remove(0);
            }
        }
    }

    /**
     * Marks the popup inactive and drops queued tasks without animating, moving content or
     * restoring audio.
     */
    public void reset() {
        this.state = 2;
        if (!TextUtil.isEmpty(pendingTasks)) {
            pendingTasks.clear();
        }
    }

    /**
     * This writes to the current popup's teacher label, so show must have inflated a popup first.
     */
    public void setTeacherText(String nickname) {
        teacherText.setText(nickname);
    }


    /**
     * Returns quietly if no popup was ever inflated. Otherwise the toast is posted through the
     * popup view so it runs on the UI thread.
     */
    public void showPoorNetwork(int streamType) {
        if (popupView == null) {
            return;
        }

        popupView.post(() -> ToastUtils.show(q.a(), "网络不佳，已结束连线"));

    }

    /**
     * The list is created on first use. Null tasks are accepted and later skipped by hide.
     */
    public void addPendingTask(Runnable task) {
        if (pendingTasks == null) {
            pendingTasks = new ArrayList();
        }
        pendingTasks.add(task);
    }
}
