/*
 * Binds the widgets of the simpler room layout. The constructor stores the root view and runs
 * initViews, which first fills the shared fields through RoomViewHolder and then finds the web
 * container, whiteboard container, menu, video switch button and download progress view.
 */
package com.zalnotra.ui.holder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talmeno.viewUi.DownloadProgressView;
import com.zalnotra.R;

public class SimpleRoomViewHolder extends RoomViewHolder {

    //----------- 根布局 -----------
    public RelativeLayout webLayout;
    public RelativeLayout whiteboardContainerLayout;

    public RelativeLayout menuLayout;
    public RelativeLayout videoChangeLayout;
    public ImageView videoChangeView;

    public DownloadProgressView downloadProgressView;

    /**
     *
     * SimpleRoomViewHolder实例化时，初始化View
     *
     */
    public SimpleRoomViewHolder(View rootView) {

        // This has to happen before initViews, because every base and subclass lookup starts from
        // rootView.
        this.rootView = rootView;
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();

        webLayout = (RelativeLayout) rootView.findViewById(R.id.rl_web);
        // The whiteboard container id here differs from the one MainRoomViewHolder uses.
        whiteboardContainerLayout = (RelativeLayout) rootView.findViewById(R.id.ll_wb_container);

        menuLayout = (RelativeLayout) rootView.findViewById(R.id.lin_menu);

        videoChangeLayout = (RelativeLayout) rootView.findViewById(R.id.rel_video_change);
        videoChangeView = (ImageView) rootView.findViewById(R.id.iv_video_change);


        downloadProgressView = (DownloadProgressView) rootView.findViewById(R.id.fl_downloadprogress);
        FrameLayout wb_protogenesis = (FrameLayout) rootView.findViewById(R.id.wb_protogenesis);

    }
}
