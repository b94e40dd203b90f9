/*
 * Small view helpers. The status bar height is read from the system dimension by name and is 0
 * when that resource is not found, and setText does nothing when the TextView is null.
 */
package com.zenvomex.corelib.util;

import android.content.Context;
import android.widget.TextView;

public class ViewUtil {
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** null shows as empty text. */
    public static void setText(TextView textView, String text) {
        if (textView != null) {
            textView.setText(text == null ? "" : text);
        }
    }
}
