/*
 * Dialog listing the children as horizontal cards. Tapping a card dismisses the dialog and reports
 * that child's id; the rename link opens ChangeNicknameDialog; logout clears the session before
 * telling the callback. The adapter reads the children list directly, so a rename edits the item
 * in place and refreshes the list instead of rebuilding it. Only a rename of the current child is
 * passed on as onNameChanged.
 */
package com.zenvomex.classtable.content;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zenvomex.classtable.R;
import com.zenvomex.classtable.model.HomeData;
import com.zenvomex.corelib.util.TextUtil;
import com.zenvomex.rcmpt.base.AppConfig;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;

/**
 * 切换孩子：点孩子切换，"改名"修改昵称，退出登录，关闭
 */
public class ChooseChildDialog extends Dialog {
    RecyclerView rv_cards;

    private final List<HomeData.StudentItem> children;
    private Callback callback;

    public ChooseChildDialog(Context context, List<HomeData.StudentItem> children) {
        super(context);
        // A null list becomes an empty one, so the adapter shows no cards and does not fail in
        // getItemCount.
        this.children = children == null ? new ArrayList<>() : children;
        View view = View.inflate(context, R.layout.dialog_choose_child, null);
        setContentView(view);
        ButterKnife.bind(this, view);
        rv_cards.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        rv_cards.setAdapter(new ChildAdapter());
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    void logout() {
        // AppConfig.logout runs before dismiss and the callback, so the callback sees the
        // logged-out state.
        AppConfig.logout();
        dismiss();
        if (callback != null) {
            callback.onLogout();
        }
    }

    void closeDialog() {
        dismiss();
    }

    private void rename(HomeData.StudentItem child) {
        ChangeNicknameDialog dialog = new ChangeNicknameDialog(getContext(), child.getStuId(), child.getStuName());
        dialog.setOnNicknameChangedListener(nickname -> {
            // Changes the shared StudentItem, so the change also shows in the list the caller
            // passed in.
            child.setStuName(nickname);
            rv_cards.getAdapter().notifyDataSetChanged();
            // Renames of other children stay inside the dialog; only the current child's rename is
            // passed to the host.
            if (child.isCurrent() && callback != null) {
                callback.onNameChanged(nickname);
            }
        });
        dialog.show();
    }

    public interface Callback {
        void onChildSelected(String stuId);

        void onLogout();

        void onNameChanged(String newName);
    }

    private class ChildAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract; views are
            // looked up again on every bind.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_child, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            HomeData.StudentItem child = children.get(position);
            ImageView avatar = holder.itemView.findViewById(R.id.iv_child_avatar);
            // A missing avatar URL shows the default drawable, which also replaces any image left
            // on a recycled card.
            if (TextUtil.isEmpty(child.getStuAvatar())) {
                avatar.setImageResource(R.drawable.bg_index_avatar);
            } else {
                Glide.with(getContext()).load(child.getStuAvatar()).into(avatar);
            }
            ((TextView) holder.itemView.findViewById(R.id.tv_child_name)).setText(child.getStuName());
            holder.itemView.findViewById(R.id.tv_rename).setOnClickListener(v -> rename(child));
            holder.itemView.setOnClickListener(v -> {
                // Dismisses before reporting, so the callback runs while the dialog is already
                // closing.
                dismiss();
                if (callback != null) {
                    callback.onChildSelected(child.getStuId());
                }
            });
        }

        @Override
        public int getItemCount() {
            return children.size();
        }
    }
}
