/*
 * Tints the whole screen with one full-screen, translucent orange view added as an overlay window,
 * owned by a single shared instance. enable replaces any earlier overlay and disable removes it,
 * while the static enabled flag mirrors whether one is up.
 */
package com.zenvomex.classtable.manager;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;

import com.zenvomex.corelib.util.ToastUtils;

/**
 * 护眼模式：在应用上方盖一层暖色半透明的悬浮层，需要悬浮窗权限
 */
public class EyeProtectionManager {
    /**
     * Written only by enable and disable; it is static, so it can be read without the instance.
     */
    public static boolean enabled;

    private static final EyeProtectionManager INSTANCE = new EyeProtectionManager();

    private WindowManager windowManager;
    private View overlay;

    public static EyeProtectionManager getInstance() {
        return INSTANCE;
    }

    /**
     * level 越大颜色越深（1-5）。没有悬浮窗权限时不开启，返回 false。
     */
    public boolean enable(Context context, int level) {
        if (!Settings.canDrawOverlays(context)) {
            ToastUtils.show(context, "请先允许显示悬浮窗");
            return false;
        }
        // Clears any earlier overlay first, so calling enable again changes the shade instead of
        // stacking a second layer.
        disable();
        windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        overlay = new View(context.getApplicationContext());
        // Alpha is the capped level times 24: level 3 gives 72 of 255, and level 7 is held to 5
        // and gives 120.
        overlay.setBackgroundColor(Color.argb(Math.min(level, 5) * 24, 255, 140, 0));
        // The layer spans the full screen, and touches and focus pass through it to the app
        // beneath.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSLUCENT);
        windowManager.addView(overlay, params);
        enabled = true;
        return true;
    }

    public void disable() {
        if (overlay != null) {
            windowManager.removeView(overlay);
            overlay = null;
        }
        enabled = false;
    }
}
