/*
 * Shows the account page of the main pager: the current student's name and avatar, a version line,
 * an eye-protection switch, and entries for orders, lessons, supervision, customer service, the
 * agreement pages and logout. The host pushes student data in through updateStudentInfo, which
 * stores it in studentInfo and redraws. The click handlers then read and change that same object
 * and copy id and name changes into AppConfig. Switching the student and logging out are reported
 * to the host as Message codes 2 and 4 through the handler given to setMessageHandler. Each click
 * handler ends by reporting the click to the analytics helper, also on its early-return paths.
 */
package com.zenvomex.classtable.content.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zenvomex.classtable.R;
import com.zenvomex.classtable.content.ChangeNicknameDialog;
import com.zenvomex.classtable.content.CustomServiceActivity;
import com.zenvomex.classtable.content.GiveClassActivity;
import com.zenvomex.classtable.content.ParentSuperviseActivity;
import com.zenvomex.classtable.content.order.OrderActivity;
import com.zenvomex.classtable.manager.EyeProtectionManager;
import com.zenvomex.classtable.model.HomeData;
import com.zenvomex.corelib.util.TextUtil;
import com.zenvomex.corelib.util.ToastUtils;
import com.zenvomex.corelib.util.ViewUtil;
import com.zenvomex.rcmpt.BuildInfo;
import com.zenvomex.rcmpt.base.AppConfig;
import com.zenvomex.rcmpt.base.BaseFragment;
import com.zenvomex.rcmpt.content.h5.AppH5Activity;
import com.zenvomex.rcmpt.analytics.AppLogger;
import com.bumptech.glide.Glide;
import com.missmess.messui.BuilderKit;
import com.missmess.messui.builtin.LoadViewBuilderRaw;
import com.missmess.messui.builtin.RefreshBuilderRaw;
import com.missmess.messui.builtin.SystemUIBuilderRaw;
import com.missmess.messui.builtin.TitleBuilderRaw;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * @description 设置
 */

public class MineFragment extends BaseFragment {

    /**
     * Created lazily by getInstance and kept in a static field, so the pager adapter receives the
     * same fragment object every time it asks.
     */
    private static MineFragment instance;
    /**
     * Student data last passed to updateStudentInfo. It is null until then and again after
     * onDestroy, and each click handler that reads it checks for null first.
     */
    private HomeData studentInfo;
    @BindView(R.id.space_status_bar)
    Space           space_status_bar;
    @BindView(R.id.iv_honeybee)
    ImageView       iv_honeybee;
    @BindView(R.id.ll_nickname_root)
    LinearLayout ll_nickname_root;
    @BindView(R.id.iv_change_children)
    ImageView       iv_change_children;
    @BindView(R.id.tv_nickname)
    TextView        tv_nickname;
    @BindView(R.id.iv_avatar)
    ImageView       iv_avatar;
    @BindView(R.id.tv_info)
    TextView        tv_info;
    @BindView(R.id.rl_order)
    RelativeLayout  rl_order;
    @BindView(R.id.rl_study)
    RelativeLayout  rl_study;
    @BindView(R.id.view_line_study)
    View            view_line_study;
    @BindView(R.id.rl_eye_protection)
    RelativeLayout  rl_eye_protection;
    @BindView(R.id.sb_eye_protection)
    Switch          sb_eye_protection;
    @BindView(R.id.rl_parent_supervise)
    RelativeLayout  rl_parent_supervise;
    @BindView(R.id.rl_custom_service)
    RelativeLayout  rl_custom_service;
    @BindView(R.id.btn_logout)
    Button          btn_logout;
    @BindView(R.id.tv_user_protocol)
    TextView tv_user_protocol;
    @BindView(R.id.tv_privacy_agreement)
    TextView tv_privacy_agreement;

    //ui传递消息到activity的handler
    private Handler messageHandler;

    /**
     * The first call creates the fragment with an empty arguments bundle. Later calls return that
     * same object, including after it has been destroyed.
     */
    public static MineFragment getInstance() {
        if (instance == null) {
            Bundle bundle = new Bundle();
            instance = new MineFragment();
            instance.setArguments(bundle);
        }
        return instance;
    }

    /**
     * Makes the placeholder space as tall as the status bar so the content below it clears the
     * bar. The height is written into the space's existing layout params object.
     */
    private void adjustStatusBarHeight() {
        ViewGroup.LayoutParams params = space_status_bar.getLayoutParams();
        params.height = ViewUtil.getStatusBarHeight(getContext());
    }

    private void setupListeners() {

        // Posted so it runs after layout, when the button has a real width. The image is shifted
        // right by half that width and then made fully opaque; for example, a 600 px button moves
        // it 300 px. The null check covers the button being unbound before the posted task runs.
        btn_logout.post(() -> {
            if (btn_logout != null) {
                float distance = btn_logout.getWidth() / 2f;
                iv_honeybee.setTranslationX(distance);
                iv_honeybee.setAlpha(1f);
            }
        });

        // Version line. Only one distribution channel gets an extra contact line and 1.3x line
        // spacing.
        String info = "V " + BuildInfo.version + "  ©示例公司";
        if ("vivo".equals(BuildInfo.channel)) {
            info += "\n电话：010-12345678";
            tv_info.setLineSpacing(0, 1.3f);
        }
        tv_info.setText(info);

        // The manager instance is obtained before its static enabled flag is read to preset the
        // switch.
        EyeProtectionManager.getInstance();
        // The switch is preset here, before its change listener is attached below, so restoring
        // the saved state does not call enable or disable.
        sb_eye_protection.setChecked(EyeProtectionManager.enabled);

        //修改孩子
        iv_change_children.setOnClickListener(this::onChangeChildrenClick);

        //修改昵称
        ll_nickname_root.setOnClickListener(this::onNicknameClick);

        //订单列表
        rl_order.setOnClickListener(this::onOrderClick);
        rl_study.setOnClickListener(this::onStudyClick);

        //护眼模式
        rl_eye_protection.setOnClickListener(this::onEyeProtectionClick);

        //家长监督
        rl_parent_supervise.setOnClickListener(this::onParentSuperviseClick);

        //联系客服
        rl_custom_service.setOnClickListener(this::onCustomServiceClick);

        //退出登录
        btn_logout.setOnClickListener(this::onLogoutClick);

        tv_user_protocol.setOnClickListener(this::onUserProtocolClick);

        tv_privacy_agreement.setOnClickListener(this::onPrivacyClick);

        // A tap on the row and a tap on the switch both end in this listener, because the row
        // handler only flips the checked state.
        sb_eye_protection.setOnCheckedChangeListener(this::onEyeProtectionCheckedChange);

    }

    /**
     * 刷新孩子界面视图
     */
    private void refreshStudentView() {

        // Draws only when both the views are bound and data is present. An updateStudentInfo call
        // that arrives before binding only stores the data, and the next call after binding draws
        // it.
        if (tv_nickname != null && studentInfo != null) {
            //昵称
            ViewUtil.setText(tv_nickname, studentInfo.getStuName());

            //头像
            if (TextUtil.isEmpty(studentInfo.getStuAvatar())) {
                // Falls back to the bundled placeholder avatar when the student has no avatar
                // address.
                iv_avatar.setImageResource(R.drawable.bg_index_avatar);
            } else {
                Glide.with(getContext()).load(studentInfo.getStuAvatar()).into(iv_avatar);
            }

            //切换孩子箭头
            if (iv_change_children.getVisibility() == View.GONE) {
                // This and the alpha check below undo the hiding done in onDestroy, so the switch
                // arrow and the name row reappear once data arrives again.
                iv_change_children.setVisibility(View.VISIBLE);
            }

            //昵称
            if (ll_nickname_root.getAlpha() == 0) {
                ll_nickname_root.setAlpha(1);
            }
        }

    }


    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        setPageTitle("我的");
        adjustStatusBarHeight();
        setupListeners();
    }

    @Override
    public void onDestroy() {
        // Clears the student data and returns the name label, name row and switch arrow to their
        // hidden state, because the same static instance can be handed out again.
        super.onDestroy();
        studentInfo = null;
        if (tv_nickname != null) {
            tv_nickname.setText("");
        }
        if (ll_nickname_root != null) {
            ll_nickname_root.setAlpha(0);
        }
        if (iv_change_children != null) {
            iv_change_children.setVisibility(View.GONE);
        }
    }

    /**
     * 更新孩子信息
     */
    public void updateStudentInfo(HomeData info) {
        // Stores the data first so the redraw and the click handlers all work on the same object.
        // The caller must pass non-null data, because its lesson flag is read right after.
        studentInfo = info;
        refreshStudentView();

        //是否显示学习入口
        if (studentInfo.getIsShowGiveLessonButton() == 1) {
            // A flag value of exactly 1 shows the lesson row and its divider, and any other value
            // hides both. Each view is null-checked because this can run before the views are
            // bound.
            if (rl_study != null) rl_study.setVisibility(View.VISIBLE);
            if (view_line_study != null) view_line_study.setVisibility(View.VISIBLE);
        } else {
            if (rl_study != null) rl_study.setVisibility(View.GONE);
            if (view_line_study != null) view_line_study.setVisibility(View.GONE);
        }
    }

    /**
     * 切换孩子
     */
    @SensorsDataInstrumented
    private void onChangeChildrenClick(View view) {
        // Without data there is no list to cycle, so only the click is recorded.
        if (studentInfo == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }

        // A one-child list gets a toast instead of a switch.
        if (studentInfo.getStuList().size() == 1) {
            ToastUtils.show(getContext(), "没有其他孩子可以切换哦");
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }

        // Finds the current student's entry by id and moves the selection to the next entry,
        // wrapping from the last to the first. Example: with three children and the current one at
        // index 2, index becomes 3, which equals the size, so the first child is chosen.
        for (int i = 0; i < studentInfo.getStuList().size(); i++) {
            HomeData.StudentItem item = studentInfo.getStuList().get(i);
            if (item.getStuId().equals(studentInfo.getStuId())) {
                item.setCurrent(false);

                int index = i + 1;
                if (index >= studentInfo.getStuList().size()) {
                    index = 0;
                }

                //被选中的孩子
                HomeData.StudentItem newItem = studentInfo.getStuList().get(index);
                newItem.setCurrent(true);
                // The shared data object takes the new child's id, name and avatar, so later
                // handlers act on the newly selected child.
                studentInfo.setStuId(newItem.getStuId());

                studentInfo.setStuName(newItem.getStuName());
                studentInfo.setStuAvatar(newItem.getStuAvatar());

                // For both id and name, the in-memory current value and the saved copy are
                // updated.
                AppConfig.setCurrentStuId(newItem.getStuId());
                AppConfig.saveStuId(newItem.getStuId());
                AppConfig.setCurrentStuName(newItem.getStuName());
                AppConfig.saveStuName(newItem.getStuName());

                if (TextUtil.isEmpty(newItem.getStuAvatar())) {
                    iv_avatar.setImageResource(R.drawable.bg_index_avatar);
                } else {
                    Glide.with(getContext()).load(newItem.getStuAvatar()).into(iv_avatar);
                }
                tv_nickname.setText(newItem.getStuName());

                // Code 2 tells the host activity that the selected student changed. With no
                // handler set, only this page is updated.
                if (messageHandler != null) {
                    Message message = new Message();
                    message.what = 2;
                    messageHandler.sendMessage(message);
                }
                // Stops at the first id match, so the selection moves by exactly one step. If no
                // entry matches the current id, nothing changes except the click tracking.
                break;
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);

    }

    /**
     * 修改昵称
     */
    @SensorsDataInstrumented
    private void onNicknameClick(View view) {
        if (studentInfo == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        // The dialog gets the current id and name. Its callback, run when a new nickname is
        // reported, updates the label, the shared data and both stored name values.
        ChangeNicknameDialog changeNicknameDialog = new ChangeNicknameDialog(getContext(), studentInfo.getStuId(), studentInfo.getStuName());
        changeNicknameDialog.setOnNicknameChangedListener(nickname -> {
            tv_nickname.setText(nickname);
            studentInfo.setStuName(nickname);
            AppConfig.setCurrentStuName(nickname);
            AppConfig.saveStuName(nickname);
        });
        changeNicknameDialog.show();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 订单列表
     */
    @SensorsDataInstrumented
    private void onOrderClick(View view) {
        Intent intent = new Intent(getContext(), OrderActivity.class);
        getContext().startActivity(intent);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 学习
     */
    @SensorsDataInstrumented
    private void onStudyClick(View view) {
        // Needs both data and a non-empty lesson address; otherwise the tap is only tracked.
        if (studentInfo == null || TextUtil.isEmpty(studentInfo.getGiveLessonUrl())) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }

        // The user id and a platform marker are appended as query parameters, with the platform
        // value inside literal double quotes. Example: for user id 42, the address ends in
        // ?userId=42&app="android".
        String url = studentInfo.getGiveLessonUrl() + "?userId=" + AppConfig.getUserId() + "&app=\"android\"";
        Intent intent = new Intent(getContext(), GiveClassActivity.class);
        intent.putExtra("url", url);
        getContext().startActivity(intent);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 护眼模式
     */
    @SensorsDataInstrumented
    private void onEyeProtectionClick(View view) {
        // Flipping the switch fires its change listener, which does the actual enabling or
        // disabling.
        sb_eye_protection.setChecked(!sb_eye_protection.isChecked());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 护眼模式选择改变
     */
    @SensorsDataInstrumented
    public void onEyeProtectionCheckedChange(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // Enabling can fail. The switch is then unchecked again, which re-enters this listener
            // with false and runs the disable branch.
            boolean isSuccess = EyeProtectionManager.getInstance().enable(getContext(), 2);
            if (!isSuccess) {
                sb_eye_protection.setChecked(false);
            }
        } else {
            EyeProtectionManager.getInstance().disable();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);

    }

    /**
     * 家长监督
     */
    @SensorsDataInstrumented
    private void onParentSuperviseClick(View view) {
        startActivity(new Intent(getContext(), ParentSuperviseActivity.class));
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    /**
     * 联系客服
     */
    @SensorsDataInstrumented
    private void onCustomServiceClick(View view) {
        startActivity(new Intent(getContext(), CustomServiceActivity.class));
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 退出登录
     */
    @SensorsDataInstrumented
    private void onLogoutClick(View view) {
        // Login state is cleared before the login route is opened.
        AppLogger.log("退出登录");
        AppConfig.logout();

        //跳转到登录界面
        ARouter.getInstance().build("/login/login").navigation();

        // Code 4 lets the host activity close itself. With no handler set, the fragment finishes
        // its own activity.
        if (messageHandler != null) {
            Message message = new Message();
            message.what = 4;
            messageHandler.sendMessage(message);
        } else {
            getActivity().finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 跳转到用户协议
     */
    @SensorsDataInstrumented
    private void onUserProtocolClick(View view) {
        AppH5Activity.start(getContext(), "http://www.app.example/static/agreement.html");
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 隐私协议
     */
    @SensorsDataInstrumented
    private void onPrivacyClick(View view) {
        AppH5Activity.start(getContext(), "http://www.app.example/static/privacy.html");
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * The host sets this to receive codes 2 and 4. Until it is set, switching the student updates
     * only this page and logout finishes the activity directly.
     */
    public void setMessageHandler(Handler messageHandler) {
        this.messageHandler = messageHandler;
    }
    /**
     * Leaves the title, loading, refresh and system UI builders unconfigured.
     */
    @Override
    public void buildLayout(BuilderKit<TitleBuilderRaw, LoadViewBuilderRaw, RefreshBuilderRaw, SystemUIBuilderRaw> builder) {}
}
