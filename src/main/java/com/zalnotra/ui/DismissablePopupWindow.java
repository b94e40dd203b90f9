/*
 * A PopupWindow set up on creation to wrap its content, use the dialog animation, pan for the soft
 * keyboard, take focus and close on outside touches. The background drawable is kept in a field
 * and handed to the base class only while the popup is outside touchable, so setBackgroundDrawable
 * and setOutsideTouchable both route through that rule. Each content view is measured and given a
 * key listener that dismisses the popup on Back.
 */
package com.zalnotra.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class DismissablePopupWindow extends PopupWindow {

    /**
     * Background held here and applied to the base class only while outside touchable; it becomes
     * a transparent ColorDrawable if none was set.
     */
    private Drawable backgroundDrawable;

    public DismissablePopupWindow(Context context) {
        initDefaults();
    }

    private void initDefaults() {
        setAnimationStyle(android.R.style.Animation_Dialog);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setOutsideTouchable(true);
        setFocusable(true);
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        this.backgroundDrawable = background;
        // Re-running the touchable setter passes the new drawable to the base class only if
        // outside touches are currently on.
        this.setOutsideTouchable(isOutsideTouchable());
    }

    @Override
    public void setContentView(View contentView) {

        // A null view is ignored, so any earlier content stays in place.
        if (contentView != null) {
            // Zero specs are MeasureSpec.UNSPECIFIED, so the view measures to its natural size and
            // its measured width and height are known before the popup is shown.
            contentView.measure(0, 0);

            super.setContentView(contentView);
            attachBackKeyListener(contentView);
        }
    }

    @Override
    public void setOutsideTouchable(boolean touchable) {
        super.setOutsideTouchable(touchable);

        if (touchable) {
            if (backgroundDrawable == null)
                backgroundDrawable = new ColorDrawable(0x00000000);

            super.setBackgroundDrawable(backgroundDrawable);
        } else {
            super.setBackgroundDrawable(null);
        }
    }

    private void attachBackKeyListener(View contentView) {
        if (contentView != null) {
            // The view must be focusable in both modes to receive the Back key event at all.
            contentView.setFocusable(true);
            contentView.setFocusableInTouchMode(true);
            contentView.setOnKeyListener(new View.OnKeyListener() {

                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            dismiss();
                            return true;
                    }
                    // Other keys return false so their normal handling continues.
                    return false;
                }
            });
        }
    }
}
