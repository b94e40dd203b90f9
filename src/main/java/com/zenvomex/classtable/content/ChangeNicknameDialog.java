/*
 * Dialog that edits one child's nickname. It opens showing the current name; submit trims and
 * checks the input, sends it through changeNickname, and on success shows a toast, passes the new
 * name to the listener and dismisses. The pending request is kept so that dismissing the dialog
 * disposes it.
 */
package com.zenvomex.classtable.content;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.zenvomex.classtable.R;
import com.zenvomex.classtable.api.ClassTableApi;
import com.zenvomex.corelib.net.ApiFactory;
import com.zenvomex.corelib.net.request.RequestSubscriber;
import com.zenvomex.corelib.util.ToastUtils;
import com.zenvomex.rcmpt.base.AppConfig;
import com.zenvomex.rcmpt.net.ResponseTransformer;

import butterknife.ButterKnife;
import io.reactivex.disposables.Disposable;

/**
 * 修改孩子昵称：保存到服务器后通知监听者
 */
public class ChangeNicknameDialog extends Dialog {
    /**
     * Package-visible and filled by ButterKnife.bind in the constructor; it is null before that
     * call.
     */
    EditText et_nickname;

    private final String stuId;
    private OnNicknameChangedListener listener;
    private Disposable request;

    public ChangeNicknameDialog(Context context, String stuId, String stuName) {
        super(context);
        this.stuId = stuId;
        View view = View.inflate(context, R.layout.dialog_change_nickname, null);
        setContentView(view);
        ButterKnife.bind(this, view);
        et_nickname.setText(stuName);
        setOnDismissListener(dialog -> {
            if (request != null) request.dispose();
        });
    }

    public void setOnNicknameChangedListener(OnNicknameChangedListener listener) {
        this.listener = listener;
    }

    void submit() {
        // The input is trimmed, so "  ab " is saved as "ab" and input of only spaces counts as
        // empty.
        final String nickname = et_nickname.getText().toString().trim();
        if (nickname.isEmpty()) {
            ToastUtils.show(getContext(), "请输入昵称");
            return;
        }
        // Only success is handled in this class; on failure, nothing here dismisses the dialog.
        request = ApiFactory.create(ClassTableApi.class)
                .changeNickname(AppConfig.getUserId(), stuId, nickname)
                .compose(ResponseTransformer.<String>create())
                .subscribeWith(new RequestSubscriber<String>() {
                    @Override
                    public void onSuccess(@Nullable String s) {
                        ToastUtils.show(getContext(), "昵称修改成功");
                        // The listener gets the trimmed name that was sent, and the server's
                        // string payload is not read.
                        if (listener != null) {
                            listener.onNicknameChanged(nickname);
                        }
                        dismiss();
                    }
                });
    }

    public interface OnNicknameChangedListener {
        void onNicknameChanged(String nickname);
    }
}
