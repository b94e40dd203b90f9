/*
 * Builds and shows a singleton popup menu of up to five tool entries, datiqi, zhuanpan, jishiqi,
 * qiangda and xiaobaiban, each a clickable row with a checkbox. attachActivity stores the context
 * and inflates the views through initView, which hides the rows the settings turn off. Clicking a
 * row checks its box, disables both box and row, fires that tool's message or controller call and
 * closes the popup. The lock methods set that same state from outside and the unlock methods clear
 * it. showAt places the popup under an anchor view and keeps its arrow over the anchor near the
 * right screen edge.
 */
package com.zalnotra.toolsmenu;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.talmeno.tools.ScreenScale;
import com.zalnotra.R;
import com.zalnotra.config.ClassroomConfig;
import com.zalnotra.config.ToolAvailability;
import com.zalnotra.message.ClassroomMessageSender;
import com.zalnotra.ui.DismissablePopupWindow;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@NBSInstrumented
public class ToolsPopup implements View.OnClickListener {

    public PopupWindow popupWindow;
    private View rootView;

    private ImageView arrowView;
    private LinearLayout datiqiLayout;
    private LinearLayout zhuanpanLayout;
    private LinearLayout jishiqiLayout;
    private LinearLayout qiangdaLayout;

    private LinearLayout xiaobaibanLayout;


    private CheckBox datiqiBox;
    private CheckBox zhuanpanBox;
    private CheckBox jishiqiBox;
    private CheckBox qiangdaBox;

    private CheckBox xiaobaibanBox;


    /**
     * Set only by attachActivity and used by initView to inflate the layout and create the window.
     */
    private Context context;

    private static ToolsPopup instance;

    /**
     * Synchronized so concurrent first calls get one instance; the views are built later, by
     * attachActivity.
     */
    public static synchronized ToolsPopup getInstance() {
        if (instance == null) {
            instance = new ToolsPopup();
        }
        return instance;
    }

    /**
     * Rebuilding the views discards the checked and disabled state of the previous boxes, so
     * earlier locks are lost until the lock methods run again.
     */
    public void attachActivity(Activity activity) {
        context = activity;
        initView();
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public void initView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.tk_layout_tools_pop, null);
        ScreenScale.scaleView(rootView, "AllActionUtils");
        arrowView = rootView.findViewById(R.id.up_arr);
        datiqiLayout = rootView.findViewById(R.id.ll_tools_datiqi);
        zhuanpanLayout = rootView.findViewById(R.id.ll_tools_zhuanpan);
        jishiqiLayout = rootView.findViewById(R.id.ll_tools_jishiqi);
        qiangdaLayout = rootView.findViewById(R.id.ll_tools_qiangda);
        xiaobaibanLayout = rootView.findViewById(R.id.ll_tools_xiaobaiban);
        datiqiLayout.setOnClickListener(this);
        zhuanpanLayout.setOnClickListener(this);
        jishiqiLayout.setOnClickListener(this);
        qiangdaLayout.setOnClickListener(this);
        xiaobaibanLayout.setOnClickListener(this);
        datiqiBox = rootView.findViewById(R.id.cb_tools_datiqi);
        zhuanpanBox = rootView.findViewById(R.id.cb_tools_zhuanpan);
        jishiqiBox = rootView.findViewById(R.id.cb_tools_jishiqi);
        qiangdaBox = rootView.findViewById(R.id.cb_tools_qiangda);
		xiaobaibanBox = rootView.findViewById(R.id.cb_tools_xiaobaiban);
        popupWindow = new DismissablePopupWindow(context);

        popupWindow.setContentView(rootView);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Not focusable, so key focus stays with the activity; outsideTouchable lets touches
        // outside the content reach the window.
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(true);

        // These rules only hide rows: qiangda goes if the tools mode is 0 or its flag is off, and
        // each rebuild starts again from freshly inflated rows.
        if (ClassroomConfig.getInstance().getToolsMode() == 0) {
            qiangdaLayout.setVisibility(View.GONE);
        }

        if (!ToolAvailability.isDatiqiEnabled()) {
            datiqiLayout.setVisibility(View.GONE);
        }
        if (!ToolAvailability.isZhuanpanEnabled()) {
            zhuanpanLayout.setVisibility(View.GONE);
        }
        if (!ToolAvailability.isJishiqiEnabled()) {
            jishiqiLayout.setVisibility(View.GONE);
        }
        if (!ToolAvailability.isQiangdaEnabled()) {
            qiangdaLayout.setVisibility(View.GONE);
        }
		if (!ToolAvailability.isXiaobaibanEnabled()) {
            xiaobaibanLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 锁定答题器
     */
    public void lockDatiqi() {
        if (datiqiBox != null) {
            // Acts only on an unchecked box, so a repeated lock does nothing; an unchecked,
            // enabled box is what marks the tool as selectable.
            if (!datiqiBox.isChecked()) {
                datiqiBox.setChecked(true);
                datiqiBox.setEnabled(false);
                datiqiLayout.setEnabled(false);
            }
        }
    }

    /**
     * 解锁答题器
     */
    public void unlockDatiqi() {
        if (datiqiBox != null) {
            // Only a checked box is reset, and both the box and its row are re-enabled so the row
            // accepts clicks again.
            if (datiqiBox.isChecked()) {
                datiqiBox.setChecked(false);
                datiqiBox.setEnabled(true);
                datiqiLayout.setEnabled(true);
            }
        }
    }

    /**
     * 锁定转盘
     */
    public void lockZhuanpan() {
        if (zhuanpanBox != null) {
            if (!zhuanpanBox.isChecked()) {
                zhuanpanBox.setChecked(true);
                zhuanpanBox.setEnabled(false);
                zhuanpanLayout.setEnabled(false);
            }
        }
    }

    /**
     * 解锁转盘
     */
    public void unlockZhuanpan() {
        if (zhuanpanBox != null) {
            if (zhuanpanBox.isChecked()) {
                zhuanpanBox.setChecked(false);
                zhuanpanBox.setEnabled(true);
                zhuanpanLayout.setEnabled(true);
            }
        }
    }

    /**
     * 锁定抢答器
     */
    public void lockQiangda() {
        if (qiangdaBox != null) {
            if (!qiangdaBox.isChecked()) {
                qiangdaBox.setChecked(true);
                qiangdaBox.setEnabled(false);
                qiangdaLayout.setEnabled(false);
            }
        }
    }

    /**
     * 解锁抢答器
     */
    public void unlockQiangda() {
        if (qiangdaBox != null) {
            if (qiangdaBox.isChecked()) {
                qiangdaBox.setChecked(false);
                qiangdaBox.setEnabled(true);
                qiangdaLayout.setEnabled(true);
            }
        }
    }

    /**
     * 禁用计时器
     */
    public void lockJishiqi() {
        if (jishiqiBox != null) {
            if (!jishiqiBox.isChecked()) {
                jishiqiBox.setChecked(true);
                jishiqiBox.setEnabled(false);
                jishiqiLayout.setEnabled(false);
            }
        }
    }


    /**
     * 禁用小白板
     */
    public void lockXiaobaiban() {
        if (xiaobaibanBox != null) {
            if (!xiaobaibanBox.isChecked()) {
                xiaobaibanBox.setChecked(true);
                xiaobaibanBox.setEnabled(false);
                xiaobaibanLayout.setEnabled(false);
            }
        }
    }


    /**
     * 解除禁用计时器
     */
    public void unlockJishiqi() {
        if (jishiqiBox != null) {
            if (jishiqiBox.isChecked()) {
                jishiqiBox.setChecked(false);
                jishiqiBox.setEnabled(true);
                jishiqiLayout.setEnabled(true);
            }
        }
    }


    /**
     * 解除禁用小白板
     */
    public void unlockXiaobaiban() {
        // Mirrors unlockDatiqi for the xiaobaiban box and row; a box that is already unchecked is
        // left alone.
        if (xiaobaibanBox != null) {
            if (xiaobaibanBox.isChecked()) {
                xiaobaibanBox.setChecked(false);
                xiaobaibanBox.setEnabled(true);
                xiaobaibanLayout.setEnabled(true);
            }
        }
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The enter call pairs with the exit call at the end, so any new early return must still
        // reach the exit and the tracking call.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The row ids set up in initView decide the tool; a click on a view with any other id only
        // hides the popup.
        int i = v.getId();
        if (i == R.id.ll_tools_datiqi) {
            // The row is checked and disabled before the message is sent, matching lockDatiqi, so
            // the disabled row gets no further clicks until unlockDatiqi runs.
            datiqiBox.setChecked(true);
			datiqiBox.setEnabled(false);
			datiqiLayout.setEnabled(false);
            ClassroomMessageSender.getInstance().sendAnswerCard();
        } else if (i == R.id.ll_tools_zhuanpan) {
			zhuanpanBox.setChecked(true);
			zhuanpanBox.setEnabled(false);
			zhuanpanLayout.setEnabled(false);
            ZhuanpanController.getInstance().toggleZhuanpan(true, true);

        } else if (i == R.id.ll_tools_jishiqi) {
			jishiqiBox.setChecked(true);
            jishiqiBox.setEnabled(false);
			jishiqiLayout.setEnabled(false);
            ClassroomMessageSender.getInstance().sendTimer();
        } else if (i == R.id.ll_tools_qiangda) {
			qiangdaBox.setChecked(true);
			qiangdaBox.setEnabled(false);
            qiangdaLayout.setEnabled(false);
            ClassroomMessageSender.getInstance().sendRush();
        } else if (i == R.id.ll_tools_xiaobaiban) {
            xiaobaibanBox.setChecked(true);
            xiaobaibanBox.setEnabled(false);
            xiaobaibanLayout.setEnabled(false);
            ClassroomMessageSender.getInstance().sendSmallBlackboard();
        }
        // Every branch, and an unmatched id, ends by closing the popup.
        hide();
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void showAt(View v) {
        if (popupWindow == null) {
            initView();
        }
        // Measuring with 0 specs (UNSPECIFIED) gives the content's natural width, which the code
        // below needs before the popup has been laid out.
        rootView.measure(0, 0);
        int windowPos[] = new int[2];
        v.getLocationInWindow(windowPos);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) arrowView.getLayoutParams();
        // When the anchor's centre is nearer the right screen edge than half the popup width W,
        // the arrow gets a left margin of x + W + vw/4 − S. For example, with screen width S 1920,
        // W 400, anchor x 1800 and anchor width vw 80, the centre 1840 is 80 from the edge, under
        // 200, so the margin is 300.
        if (ScreenScale.getScreenWidth() - (windowPos[0] + v.getWidth() / 2) < rootView.getMeasuredWidth() / 2) {
            // This treats the popup's left edge as S − W, so the arrow lands at 1820, a quarter of
            // the anchor's width into it.
            params.setMargins((windowPos[0] + rootView.getMeasuredWidth() / 2 + v.getWidth() / 4) - (ScreenScale.getScreenWidth() - rootView.getMeasuredWidth() + rootView.getMeasuredWidth() / 2), 0, 0, 0);
            params.removeRule(RelativeLayout.CENTER_HORIZONTAL);
        } else {
            // Otherwise the arrow is centred over the popup, which xOff in turn centres under the
            // anchor.
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }
        arrowView.setLayoutParams(params);
        // Shifts the popup left by half the width difference; with vw 80 and W 400 the offset is
        // −160.
        int xOff = v.getWidth() / 2 - rootView.getMeasuredWidth() / 2;

        if (popupWindow != null) {
            popupWindow.showAsDropDown(v, xOff, 0, Gravity.BOTTOM);
        }
    }

    /**
     * Does nothing if the window was never built or is already closed, so onClick can call it on
     * every path.
     */
    public void hide() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

}
