/*
 * Shows a list of Card objects and uses each card's layout id as the view type, so
 * onCreateViewHolder can inflate that id directly. Binding delegates to Card.bind and installs a
 * click listener that asks the card first and only then notifies the context.
 */
package com.zenvomex.corelib.view.freedom.freedom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * 卡片列表。卡片自己不处理的点击交给 context（它是 CardClickListener 时）。
 */
public class CardAdapter extends RecyclerView.Adapter<ViewHolders.CardHolder> {
    private final Context context;
    private final List<Card> cards;

    public CardAdapter(Context context, List<Card> cards) {
        this.context = context;
        this.cards = cards;
    }

    @Override
    public int getItemViewType(int position) {
        // Cards that share a layout share recycled holders, so bind must overwrite every view it
        // touches.
        return cards.get(position).getLayoutId();
    }

    @NonNull
    @Override
    public ViewHolders.CardHolder onCreateViewHolder(@NonNull ViewGroup parent, int layoutId) {
        return new ViewHolders.CardHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolders.CardHolder holder, int position) {
        Card card = cards.get(position);
        card.bind(holder.itemView);
        holder.itemView.setOnClickListener(v -> {
            // The position is read when the click happens, not captured at bind time, so it stays
            // correct after items move. A holder that is being removed reports NO_POSITION and is
            // ignored.
            int at = holder.getAdapterPosition();
            if (at == RecyclerView.NO_POSITION || cards.get(at).onClick(v)) {
                return;
            }
            if (context instanceof CardClickListener) {
                ((CardClickListener) context).onCardClick(v, at, holder);
            }
        });
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }
}
