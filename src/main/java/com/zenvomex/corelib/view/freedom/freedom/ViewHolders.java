/*
 * Holds only the item view; CardAdapter binds through itemView, so no child views are cached here.
 */
package com.zenvomex.corelib.view.freedom.freedom;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class ViewHolders {
    public static class CardHolder extends RecyclerView.ViewHolder {
        public CardHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
