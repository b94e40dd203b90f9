/*
 * Builds the AlertDialog once in the constructor, so show can be called again. The single button
 * has no listener, so pressing it just dismisses the dialog.
 */
package com.zenvomex.corelib.view;

import android.app.AlertDialog;
import android.content.Context;

/**
 * A tip with a title, a message and one button that closes it.
 */
public class TipDialog {
    private final AlertDialog dialog;

    public TipDialog(Context context, String title, String msg) {
        dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton("我知道了", null)
                .create();
    }

    public void show() {
        dialog.show();
    }
}
