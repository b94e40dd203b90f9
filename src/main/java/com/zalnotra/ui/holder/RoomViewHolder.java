/*
 * Holds references to the widgets that room screens share: loading indicator, title bar with
 * clock, Wi-Fi and top-right buttons, audio player controls, bottom chat, full-screen video,
 * playback bar, drawing tools, page controls, remark and clock overlay. There is no constructor
 * that takes a view, so a subclass assigns rootView and then calls initViews. initViews looks up
 * each widget once and stores it in a public field that other code reads and changes directly.
 * Most children are found inside a container that was looked up first, so their ids are resolved
 * only within that subtree. exitLayout is declared here but filled only by a subclass.
 */
package com.zalnotra.ui.holder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zalnotra.R;
import com.zalnotra.ui.video.ExoView;

import org.tkwebrtc.SurfaceViewRenderer;

import pl.droidsonroids.gif.GifImageView;

public class RoomViewHolder {

    /**
     * Protected so that subclasses can assign it before calling initViews. Every lookup starts
     * from it, so initViews throws NullPointerException if it is still null.
     */
    protected View rootView;

    //----------- 加载异常 -----------
    public RelativeLayout loadingLayout;
    public ImageView loadingImageView;
    public TextView loadTextView;


    //----------- 标题+顶部工具栏 -----------
    public RelativeLayout titleBarLayout;

    //---------- 标题布局 ----------
    public LinearLayout topLayout;
    public ImageView backImageView;
    public TextView classBeginView;
    public TextView handUpView;

    //---------- 时钟+计时器 ----------
    public LinearLayout timeLayout; //UI中时间计时以及时钟布局
    public TextView hourView, minuteView, secondView;

    //---------- wifi布局 ----------
    public LinearLayout wifiLayout;
    public ImageView wifiImageView;
    public TextView wifiStatusView;
    public ImageView wifiDownView;

    //---------- 右上方按钮布局 ----------
    public LinearLayout topRightLayout;
    public RelativeLayout memberListLayout;
    public CheckBox memberListCheckBox;
    public ImageView handImageView;
    public TextView handContentView;
    public CheckBox choosePhotoCheckBox;
    public ImageView flipCameraView;
    public CheckBox mediaListCheckBox;
    public CheckBox toolCaseCheckBox;
    public CheckBox toolLayoutCheckBox;
    public CheckBox controlCheckBox;
    /**
     * initViews below does not assign this field, so it stays null unless a subclass fills it.
     */
    public RelativeLayout exitLayout;

    //----------- 音频控件布局 -----------
    public RelativeLayout controlLayout;
    public RelativeLayout audioControlLayout;

    //---------- 碟片播放布局 ----------
    public FrameLayout playDiskLayout;
    public GifImageView diskImage;
    public ImageView playImage;

    //---------- 音频进度条布局 ----------
    public LinearLayout audioSeekLayout;
    public TextView mediaNameView;
    public TextView mediaTimeView;
    public SeekBar mediaSeekBar;
    public ImageView mediaVoiceView;
    public SeekBar mediaVoiceSeekBar;
    public LinearLayout closeMp3Layout;

    //-------------- 底部聊天布局 --------------
    public RelativeLayout bottomChatLayout;
    public RelativeLayout messageLayout;
    public CheckBox messageCheckBox;
    public TextView unreadMessageCountView;
    public ImageView openInputView;
    public CheckBox shutChatCheckBox;
    public ListView chatListView;

    //----------- 全屏直播+卡通布局 -----------
    public RelativeLayout fullscreenVideoLayout;
    public ExoView cartoonView;
    public SurfaceViewRenderer fullscreenVideoRenderer;
    public ImageView fullscreenBgBackView;
    public ImageView fullscreenImgBackView;
    public RelativeLayout fullscreenBackgroundLayout;
    public TextView inBackView;

    //----------- 回放 -----------
    public RelativeLayout playBackLayout;

    //---------- back关闭布局 ----------
    public RelativeLayout playBackBarLayout;
    public RelativeLayout backLayout;
    public TextView backNameView;

    //-------------- tools布局 --------------
    public LinearLayout toolsLayout;
    public LinearLayout allToolsLayout;
    public ImageView toolsBottomLineView;
    public LinearLayout toolsTopLayout;
    public ImageView defaultToolView;
    public ImageView penToolView;
    public ImageView fontToolView;
    public ImageView formToolView;
    public ImageView eraserToolView;
    public ImageView topArrowsView;
    public ImageView openToolsView;
    public View blackboardView;
    public View toolsDivider1;
    public View toolsDivider2;
    public View toolsDivider7;
    public View toolsDivider8;

    //----------- page控件 -----------
    public LinearLayout pagesIncludeLayout;
    public LinearLayout pagesLayout;
    public ImageView pageLeftView;
    public TextView pageNumsView;
    public ImageView pageRightView;
    public ImageView pageLargeView;
    public ImageView pageSmallView;
    public ImageView pageFullScreenView;
    public ImageView pageRemarkView;

    //----------- 备注控件 ------------
    public LinearLayout remarkLayout;
    public TextView remarkView;

    //----------- video ------------
    public FrameLayout videoContainer;
    public RelativeLayout horologeLayout;
    public ImageView horologeImageView;
    public TextView horologeTextView;

    /**
     * The order matters. Each container (loading, title bar, audio control, bottom chat,
     * full-screen video, playback bar, tools, pages) is found before its children, because the
     * child lookups call findViewById on that container. A layout missing a container makes this
     * method throw rather than leave null fields.
     */
    protected void initViews() {

        loadingLayout = (RelativeLayout) rootView.findViewById(R.id.re_laoding);
        // Searching inside loadingLayout limits the match to that subtree, so a view with the same
        // id elsewhere under the root is not picked up.
        loadingImageView = (ImageView) loadingLayout.findViewById(R.id.loadingImageView);
        loadTextView = (TextView) loadingLayout.findViewById(R.id.tv_load);

        titleBarLayout = (RelativeLayout) rootView.findViewById(R.id.title_bar);

        // Everything from here to the flip-camera button is resolved inside title_bar, so those
        // ids have to sit within that include in the layout.
        topLayout = (LinearLayout) titleBarLayout.findViewById(R.id.ll_top);
        backImageView = (ImageView) titleBarLayout.findViewById(R.id.img_back);
        classBeginView = (TextView) titleBarLayout.findViewById(R.id.txt_class_begin);
        handUpView = (TextView) titleBarLayout.findViewById(R.id.txt_hand_up);

        timeLayout = (LinearLayout) titleBarLayout.findViewById(R.id.lin_time);
        TextView one = (TextView) titleBarLayout.findViewById(R.id.txt_mao_01);
        TextView two = (TextView) titleBarLayout.findViewById(R.id.txt_mao_02);
        hourView = (TextView) titleBarLayout.findViewById(R.id.txt_hour);
        minuteView = (TextView) titleBarLayout.findViewById(R.id.txt_min);
        secondView = (TextView) titleBarLayout.findViewById(R.id.txt_ss);

        wifiLayout = (LinearLayout) titleBarLayout.findViewById(R.id.lin_wifi);
        wifiImageView = (ImageView) titleBarLayout.findViewById(R.id.img_wifi);
        wifiStatusView = (TextView) titleBarLayout.findViewById(R.id.txt_wifi_status);
        wifiDownView = (ImageView) titleBarLayout.findViewById(R.id.img_wifi_down);

        topRightLayout = (LinearLayout) titleBarLayout.findViewById(R.id.re_top_right);
        memberListLayout = (RelativeLayout) titleBarLayout.findViewById(R.id.rl_member_list);
        memberListCheckBox = (CheckBox) titleBarLayout.findViewById(R.id.cb_member_list);
        handImageView = (ImageView) titleBarLayout.findViewById(R.id.iv_hand);
        handContentView = (TextView) titleBarLayout.findViewById(R.id.txt_hand_content);
        mediaListCheckBox = (CheckBox) titleBarLayout.findViewById(R.id.cb_file_person_media_list);
        toolCaseCheckBox = (CheckBox) titleBarLayout.findViewById(R.id.cb_tool_case);
        toolLayoutCheckBox = (CheckBox) titleBarLayout.findViewById(R.id.cb_tool_layout);
        controlCheckBox = (CheckBox) titleBarLayout.findViewById(R.id.cb_control);
        // The photo and camera buttons are also searched under the title bar, although they are
        // declared in the group after memberListLayout.
        choosePhotoCheckBox = (CheckBox)titleBarLayout.findViewById(R.id.cb_choose_photo);
        flipCameraView = (ImageView)titleBarLayout.findViewById(R.id.flip_camera);

        controlLayout = (RelativeLayout) rootView.findViewById(R.id.rel_control_layout);

        // The audio widgets depend on this container: all lookups up to closeMp3Layout search
        // inside it.
        audioControlLayout = (RelativeLayout) rootView.findViewById(R.id.lin_audio_control);
        playDiskLayout = (FrameLayout) audioControlLayout.findViewById(R.id.fl_play_disk);
        diskImage = (GifImageView) audioControlLayout.findViewById(R.id.img_disk);
        playImage = (ImageView) audioControlLayout.findViewById(R.id.img_play);

        // audioSeekLayout is found from the root, but the name, time, seek and volume widgets
        // below are searched inside audioControlLayout, so they must be descendants of
        // lin_audio_control.
        audioSeekLayout = (LinearLayout) rootView.findViewById(R.id.lin_audio_seek);
        mediaNameView = (TextView) audioControlLayout.findViewById(R.id.txt_media_name);
        mediaTimeView = (TextView) audioControlLayout.findViewById(R.id.txt_media_time);
        mediaSeekBar = (SeekBar) audioControlLayout.findViewById(R.id.sek_media);
        mediaVoiceView = (ImageView) audioControlLayout.findViewById(R.id.img_media_voice);
        mediaVoiceSeekBar = (SeekBar) audioControlLayout.findViewById(R.id.sek_media_voice);
        closeMp3Layout = (LinearLayout) audioControlLayout.findViewById(R.id.ll_close_mp3);

        bottomChatLayout = (RelativeLayout) rootView.findViewById(R.id.lin_bottom_chat);
        messageLayout = (RelativeLayout) bottomChatLayout.findViewById(R.id.rl_message);
        messageCheckBox = (CheckBox) bottomChatLayout.findViewById(R.id.cb_message);
        unreadMessageCountView = (TextView) bottomChatLayout.findViewById(R.id.tv_no_read_message_number);
        openInputView = (ImageView) bottomChatLayout.findViewById(R.id.iv_open_input);
        shutChatCheckBox = (CheckBox) bottomChatLayout.findViewById(R.id.cb_choose_shut_chat);
        chatListView = (ListView) bottomChatLayout.findViewById(R.id.lv_chat);

        // cartoonView is searched across the whole root, while the renderer and back images below
        // are searched only inside the full-screen video container.
        fullscreenVideoLayout = (RelativeLayout) rootView.findViewById(R.id.rel_fullscreen_videoitem);
        cartoonView = (ExoView) rootView.findViewById(R.id.exo_cartoon);
        fullscreenVideoRenderer = (SurfaceViewRenderer) fullscreenVideoLayout.findViewById(R.id.fullscreen_sf_video);
        fullscreenBgBackView = (ImageView) fullscreenVideoLayout.findViewById(R.id.fullscreen_bg_video_back);
        fullscreenImgBackView = (ImageView) fullscreenVideoLayout.findViewById(R.id.fullscreen_img_video_back);
        fullscreenBackgroundLayout = (RelativeLayout) fullscreenVideoLayout.findViewById(R.id.re_suf_background);
        inBackView = (TextView) fullscreenVideoLayout.findViewById(R.id.tv_inback);

        // Both playback containers come from the root. The back button and its label are then
        // searched inside the bar.
        playBackLayout = (RelativeLayout) rootView.findViewById(R.id.re_play_back);
        playBackBarLayout = (RelativeLayout) rootView.findViewById(R.id.rel_play_back_bar);

        backLayout = (RelativeLayout) playBackBarLayout.findViewById(R.id.re_back);
        backNameView = (TextView) playBackBarLayout.findViewById(R.id.tv_back_name);

        // toolsLayout scopes every tool lookup that follows. toolsTopLayout is not used as a
        // scope, so the tool buttons may sit anywhere inside tools_include.
        toolsLayout = (LinearLayout) rootView.findViewById(R.id.tools_include);
        allToolsLayout = (LinearLayout) toolsLayout.findViewById(R.id.ll_tools_all);
        toolsBottomLineView = (ImageView) toolsLayout.findViewById(R.id.tools_bottom_line);

        toolsTopLayout = (LinearLayout) toolsLayout.findViewById(R.id.tools_top);
        defaultToolView = (ImageView) toolsLayout.findViewById(R.id.tool_default);
        penToolView = (ImageView) toolsLayout.findViewById(R.id.tools_pen);
        fontToolView = (ImageView) toolsLayout.findViewById(R.id.tools_font);
        formToolView = (ImageView) toolsLayout.findViewById(R.id.tools_form);
        eraserToolView = (ImageView) toolsLayout.findViewById(R.id.tools_eraser);
        topArrowsView = (ImageView) toolsLayout.findViewById(R.id.iv_top_arrows);
        openToolsView = (ImageView) toolsLayout.findViewById(R.id.iv_open_tools);

        // The dividers are kept as plain View, so no cast can fail here whatever widget type the
        // layout uses for them.
        toolsDivider1 = toolsLayout.findViewById(R.id.view1);
        toolsDivider2 = toolsLayout.findViewById(R.id.view2);
        toolsDivider7 = toolsLayout.findViewById(R.id.view7);
        toolsDivider8 = toolsLayout.findViewById(R.id.view8);

        // The two page containers are separate ids found from the root. The page buttons are then
        // searched inside pages_include only.
        pagesIncludeLayout = (LinearLayout) rootView.findViewById(R.id.pages_include_ll);
        pagesLayout = (LinearLayout) rootView.findViewById(R.id.pages_include);
        pageLeftView = (ImageView) pagesLayout.findViewById(R.id.page_iv_left);
        pageNumsView = (TextView) pagesLayout.findViewById(R.id.page_tv_nums);
        pageRightView = (ImageView) pagesLayout.findViewById(R.id.page_iv_right);
        pageLargeView = (ImageView) pagesLayout.findViewById(R.id.page_iv_large);
        pageSmallView = (ImageView) pagesLayout.findViewById(R.id.page_iv_small);
        pageFullScreenView = (ImageView) pagesLayout.findViewById(R.id.page_iv_full_screen);
        pageRemarkView = (ImageView) pagesLayout.findViewById(R.id.page_iv_remark);

        remarkLayout = (LinearLayout) rootView.findViewById(R.id.remark_ll);
        remarkView = (TextView) rootView.findViewById(R.id.remark_tv);

        // There is no explicit cast because the generic findViewById infers FrameLayout from the
        // field. A different widget type under this id still throws ClassCastException here at
        // runtime.
        videoContainer = rootView.findViewById(R.id.video_container);
        blackboardView = rootView.findViewById(R.id.view_blackboard);

        // The clock overlay views are found from the root, not inside the title bar where the
        // other clock fields live.
        horologeLayout = (RelativeLayout) rootView.findViewById(R.id.rl_horologe);
        horologeImageView = (ImageView) rootView.findViewById(R.id.iv_horologe);
        horologeTextView = (TextView) rootView.findViewById(R.id.tv_horologe);


    }
}
