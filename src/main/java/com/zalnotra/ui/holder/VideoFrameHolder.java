/*
 * Builds one video window per instance. It inflates a video frame layout without a parent,
 * prepares its SurfaceViewRenderer, and keeps references to the name bar, mic, volume, pen and
 * gift widgets. All instances share one static EglBase that the first window creates, and each
 * renderer sets up its own context against it. The caller takes rootLayout and adds it to a
 * container.
 */
package com.zalnotra.ui.holder;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnotra.R;
import com.zalnotra.ui.AutoFitTextView;
import com.zalnotra.ui.VolumeView;

import org.tkwebrtc.EglBase;
import org.tkwebrtc.RendererCommon;
import org.tkwebrtc.SurfaceViewRenderer;

public class VideoFrameHolder {

    /**
     * Starts as an empty string rather than null, so comparisons against it cannot throw before a
     * caller assigns it.
     */
    public String userId = "";
    
    //----------- 根布局 -----------
    public LinearLayout rootLayout;

    //----------- 缩放divider -----------
    public LinearLayout retractLayout;
    public ImageView retractView;

    //----------- 内容布局 -----------
    public SurfaceViewRenderer videoRenderer;
    public RelativeLayout backgroundLayout;
    public TextView homeView;

    //----------- 窗口名称条 -----------
    public RelativeLayout nameLabelLayout;
    public RelativeLayout groupLayout;
    public ImageView videoBackView;
    public ImageView bgVideoBackView;
    public ImageView micView;
    public VolumeView volumeView;
    public ImageView penView;
    public AutoFitTextView nameView;

    //----------- 课堂礼物展示条 -----------
    public RelativeLayout giftLayout;
    public ImageView gifIconView;
    public AutoFitTextView giftNumView;

    /**
     * One EGL root shared by every window's renderer, so windows do not each leave a context behind.
     */
    private static EglBase eglBase;


    /**
     *
     * VideoFrameHolder实例化时，初始化View
     *
     */
    public VideoFrameHolder(Activity activity) {

        // The activity is used only as the context for the LayoutInflater.
        initView(activity);
    }

    private void initView(Activity activity) {

        // With a null parent, the inflater returns the layout's root unattached, and the root's
        // layout_* attributes are not applied until the caller adds it to a parent.
        rootLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.tk_item_video_frame_many, null);

        retractLayout = (LinearLayout) rootLayout.findViewById(R.id.ll_retract);
        retractView = (ImageView) rootLayout.findViewById(R.id.iv_retract);

        videoRenderer = (SurfaceViewRenderer) rootLayout.findViewById(R.id.sf_video);
        // The renderer makes its own context, shared with the one EGL root. An exception from init
        // is not caught and leaves the constructor.
        if (eglBase == null) {
            // Created by the first window constructed. Because the field is static, every later
            // window in the process reuses the same root.
            eglBase = EglBase.create();
        }
        videoRenderer.init(eglBase.getEglBaseContext(), null);
        // Puts this surface above other media surfaces in the window, so a window that overlaps
        // another video still shows.
        videoRenderer.setZOrderMediaOverlay(true);
        // Frames are scaled to fit inside the view with their aspect kept, so they are letterboxed
        // rather than cropped.
        videoRenderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT);

        nameLabelLayout = (RelativeLayout) rootLayout.findViewById(R.id.rel_video_label);


        groupLayout = (RelativeLayout) rootLayout.findViewById(R.id.rel_group);
        videoBackView = (ImageView) rootLayout.findViewById(R.id.img_video_back);
        bgVideoBackView = (ImageView) rootLayout.findViewById(R.id.bg_video_back);
        micView = (ImageView) rootLayout.findViewById(R.id.img_mic);
        volumeView = (VolumeView) rootLayout.findViewById(R.id.volume);
        penView = (ImageView) rootLayout.findViewById(R.id.img_pen);
        nameView = (AutoFitTextView) rootLayout.findViewById(R.id.txt_name);

        giftLayout = (RelativeLayout) rootLayout.findViewById(R.id.lin_gift);
        gifIconView = (ImageView) rootLayout.findViewById(R.id.icon_gif);
        giftNumView = (AutoFitTextView) rootLayout.findViewById(R.id.txt_gift_num);
        nameLabelLayout = (RelativeLayout) rootLayout.findViewById(R.id.lin_name_label);
        View chooseSelectedView = rootLayout.findViewById(R.id.view_choose_selected);
        backgroundLayout = (RelativeLayout) rootLayout.findViewById(R.id.re_background);
        homeView = (TextView) rootLayout.findViewById(R.id.tv_home);
    }
}
