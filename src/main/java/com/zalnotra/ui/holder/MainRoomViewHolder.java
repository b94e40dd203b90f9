/*
 * Binds the widgets of the main classroom layout to public fields, so that other code can reach
 * them directly. The constructor stores the inflated root view and calls initViews. initViews
 * first runs the base lookups for the shared title bar, chat, tools and media widgets, then finds
 * the parts only this screen has: whiteboard containers, top status bar, teacher and student
 * placeholders, and status indicators. A separate layout can be attached once through
 * setZegoLayout and read back through getZegoLayout.
 */
package com.zalnotra.ui.holder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.talmeno.viewUi.DownloadProgressView;
import com.zalnotra.R;
import com.zalnotra.ui.menu.SideMenuView;
import com.talkcloud.room.RoomUser;

import java.util.List;

public class MainRoomViewHolder extends RoomViewHolder {

    //----------- 根布局 -----------
    public RelativeLayout rootLayout;

    //----------- 教室内容 -----------
    public SideMenuView sideMenu;
    public RelativeLayout studentsLayout;
    public View studentView;
    public RelativeLayout parentLayout;
    public RelativeLayout whiteboardLayout;
    public RelativeLayout whiteboardContainerLayout;
    public DownloadProgressView downloadProgressView;

    //----------- 状态栏 -----------
    public RelativeLayout topBarLayout;
    public TextView helpMeView;
    public TextView refreshView;
    public TextView classTimeView;

    //----------- 白板 -----------
    public CardView whiteboardCardView;
    public RelativeLayout whiteboardRootLayout;

    //----------- 学生列表 -----------
    public RecyclerView studentListView;

    //----------- 教师占位 -----------
    public RelativeLayout teacherPlaceholderLayout;
    public ImageView teacherPlaceholderView;
    public ImageView teacherOfflineView;
    public TextView teacherNameView;

    //----------- 学生占位 -----------
    public RelativeLayout studentPlaceholderLayout;
    public ImageView studentPlaceholderView;
    public ImageView studentOfflineView;
    public TextView studentNameView;
    public View selectNicknameView;
    public ImageView soundLevelView;
    public View maskView;
    public LottieAnimationView animationView;
    public View socketStateView;
    public TextView watermarkView;

    /**
     * Stays null until setZegoLayout is first called, and after that it is never replaced.
     */
    private RelativeLayout zegoLayout;

    /**
     * Nothing in this class assigns this list, so it stays null until a caller sets it.
     */
    public List<RoomUser> roomUsers;


    /**
     *
     * RoomViewHolder实例化时，初始化View
     *
     */
    public MainRoomViewHolder(View rootView) {

        // rootView has to be set before initViews runs, because every lookup in the base class and
        // in this class starts from it. RoomViewHolder has no constructor that sets it.
        this.rootView = rootView;
        initViews();
    }

    @Override
    protected void initViews() {
        // The base lookups run first. They call findViewById on containers such as the loading
        // layout and the title bar, so a layout without those containers throws
        // NullPointerException here, before any field of this class is set.
        super.initViews();

        // A missing id yields null, and casting null succeeds, so the field simply stays null and
        // only fails later when it is used.
        rootLayout = (RelativeLayout) rootView.findViewById(R.id.rl_root);
        studentsLayout = (RelativeLayout) rootView.findViewById(R.id.rel_students);
        studentView = rootView.findViewById(R.id.v_student);
        parentLayout = (RelativeLayout) rootView.findViewById(R.id.rel_parent);

        whiteboardLayout = (RelativeLayout) rootView.findViewById(R.id.rel_wb);
        whiteboardContainerLayout = (RelativeLayout) rootView.findViewById(R.id.rel_wb_container);
        FrameLayout whiteboardFrameLayout = (FrameLayout) rootView.findViewById(R.id.wb_container);
        FrameLayout wb_protogenesis = (FrameLayout) rootView.findViewById(R.id.wb_protogenesis);

        downloadProgressView = (DownloadProgressView) rootView.findViewById(R.id.fl_downloadprogress);

        topBarLayout = (RelativeLayout) rootView.findViewById(R.id.rl_top_bar);
        helpMeView = (TextView) rootView.findViewById(R.id.tv_helpme);
        refreshView = (TextView) rootView.findViewById(R.id.tv_refresh);
        classTimeView = (TextView) rootView.findViewById(R.id.tv_class_time);

        whiteboardCardView = (CardView) rootView.findViewById(R.id.cv_root_wb);
        // exitLayout is declared in RoomViewHolder, but the base initViews never looks it up, so
        // it is filled only here from rl_exit.
        exitLayout = (RelativeLayout) rootView.findViewById(R.id.rl_exit);
        whiteboardRootLayout = (RelativeLayout) rootView.findViewById(R.id.rl_white_borad_root);

        studentListView = (RecyclerView) rootView.findViewById(R.id.rv_student_list);

        teacherPlaceholderLayout = (RelativeLayout) rootView.findViewById(R.id.rl_placeholder_teacher);
        teacherPlaceholderView = (ImageView) rootView.findViewById(R.id.iv_placeholder_teacher);
        teacherOfflineView = (ImageView) rootView.findViewById(R.id.iv_offline_teacher);
        teacherNameView = (TextView) rootView.findViewById(R.id.tv_name_teacher);

        studentPlaceholderLayout = (RelativeLayout) rootView.findViewById(R.id.rl_placeholder_student);
        studentPlaceholderView = (ImageView) rootView.findViewById(R.id.iv_placeholder_student);
        studentOfflineView = (ImageView) rootView.findViewById(R.id.iv_offline_student);
        studentNameView = (TextView) rootView.findViewById(R.id.tv_name_student);


        selectNicknameView = rootView.findViewById(R.id.view_selectnickname);

        View socketStateView1 = rootView.findViewById(R.id.view_util);
        soundLevelView = (ImageView) rootView.findViewById(R.id.iv_sound_level);
        maskView = rootView.findViewById(R.id.view_mask);
        socketStateView = rootView.findViewById(R.id.v_socket_state);
        watermarkView = (TextView) rootView.findViewById(R.id.tv_watermark);
    }

    public RelativeLayout getZegoLayout() {
        // Returns null until setZegoLayout has been given a view.
        return zegoLayout;
    }

    public void setZegoLayout(RelativeLayout zegoLayout) {
        // Only the first call takes effect, and later calls are ignored even when they pass a
        // different layout. Passing null while nothing is stored throws NullPointerException at
        // setTag.
        if (this.zegoLayout != null) return;
        this.zegoLayout = zegoLayout;
        // The keyed setTag needs an application resource id as its key, which is why a string
        // resource id is used. The stored value is the literal "zego".
        zegoLayout.setTag(R.string.tag_zego, "zego");
    }
}
