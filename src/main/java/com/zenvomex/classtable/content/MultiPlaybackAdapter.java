/*
 * Lists one row per playback item, labelled by its position counted from 1 (position 0 reads "回放
 * 1"). Taps go to an optional listener with the row's current adapter position, which callers use
 * as an index into the same list.
 */
package com.zenvomex.classtable.content;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvomex.classtable.R;
import com.zalnotra.lesson.PlaybackList;

import java.util.List;

/**
 * 多路回放：回放 1、回放 2……
 */
public class MultiPlaybackAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    /**
     * Kept by reference; only its size is read, so the row count follows this list.
     */
    private final List<PlaybackList.PlaybackItem> playbacks;
    private OnItemClickListener listener;

    public MultiPlaybackAdapter(Context context, List<PlaybackList.PlaybackItem> playbacks) {
        this.context = context;
        this.playbacks = playbacks;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the constructor's context. onBindViewHolder casts the root view itself to
        // TextView, so the root of item_playback must be one.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_playback, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText("回放 " + (position + 1));
        // Taps made before a listener is set are ignored. The position is read at tap time rather
        // than captured at bind time, so a holder that has been rebound reports its current row.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return playbacks.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }
}
