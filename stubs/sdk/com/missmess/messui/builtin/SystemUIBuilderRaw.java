// Stand-in for the messui page builder kit (not served): the status bar settings a page asks
// for, applied to its window.
package com.missmess.messui.builtin;

import android.app.Activity;
import android.view.View;
import android.view.Window;

public class SystemUIBuilderRaw {
    private Setting setting;

    public Setting enable() {
        setting = new Setting();
        return setting;
    }

    /** Applies what enable() set; nothing when the page did not enable it. */
    public void apply(Activity activity) {
        if (setting == null) {
            return;
        }
        Window window = activity.getWindow();
        window.setStatusBarColor(setting.statusBarColor);
        // overlap 0: the content starts below the status bar; otherwise it draws under it
        if (setting.overlap != 0) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    public static class Setting {
        int overlap;
        int statusBarColor;

        public Setting overlap(int overlap) {
            this.overlap = overlap;
            return this;
        }

        public Setting statusBarColor(int color) {
            this.statusBarColor = color;
            return this;
        }
    }
}
