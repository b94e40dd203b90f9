/*
 * Called by CardAdapter for clicks that a card leaves unhandled.
 */
package com.zenvomex.corelib.view.freedom.freedom;

import android.view.View;

public interface CardClickListener {
    void onCardClick(View v, int position, ViewHolders.CardHolder holder);
}
