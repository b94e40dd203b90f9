/*
 * Turns an EditText into one that shows a clear icon in the right compound-drawable slot only
 * while it has text, focus and is enabled, and empties the text when a tap is released over that
 * icon. Text edits, focus changes and the first layout pass all call setDrawable, which decides
 * whether to show or hide the icon and how to size it. The icon comes from the clearIcon
 * attribute, or from a bundled drawable when none is set. Outside focus listeners are stored
 * rather than registered, and the internal focus listener forwards to them after updating the
 * icon.
 */
package com.zenvomex.rcmpt.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import androidx.appcompat.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import com.zenvomex.rcmpt.R;

public class ClearableEditText extends AppCompatEditText {

    private Context           mContext;
    /**
     * The icon shown in the right slot. setDrawable sets its bounds, and onTouchEvent reads those
     * bounds to size the tap area.
     */
    private Drawable         imgAble;
    private Drawable         imgdisable;
    /**
     * The caller's listener. It is kept here because setOnFocusChangeListener is overridden, and
     * it is called from the internal listener installed in init.
     */
    private OnFocusChangeListener mFocusListener;

    /**
     * This constructor skips parseAttrs, so init always falls back to the default icon.
     */
    public ClearableEditText(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        parseAttrs(attrs);
        init();
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        parseAttrs(attrs);
        init();
    }

    private void parseAttrs(AttributeSet attrs) {
        // If clearIcon is absent, imgAble stays null and init replaces it with the default
        // drawable.
        TypedArray t = mContext.obtainStyledAttributes(attrs, R.styleable.ClearableEditText);
        imgAble = t.getDrawable(R.styleable.ClearableEditText_clearIcon);
        t.recycle();
    }

    private void init() {
        if (imgAble == null) {
            imgAble = mContext.getResources().getDrawable(R.drawable.icon_edit_clear);
        }

        // After every edit the icon is re-evaluated, so it appears with the first character and
        // disappears once the field is emptied.
        addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                setDrawable();
            }
        });

        // The height is only known after layout, and setDrawable needs it for scaling. The
        // listener removes itself, so this runs once.
        this.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                setDrawable();
                ClearableEditText.this.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

        // Calling super bypasses the override below. Without it, this listener would only be
        // stored in mFocusListener and never registered.
        super.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                setDrawable();

                if (mFocusListener != null) {
                    mFocusListener.onFocusChange(v, hasFocus);
                }
            }
        });

        // 如果Gravity上支持右对齐，并且Padding为0，则设置为10dp
        if ((Gravity.HORIZONTAL_GRAVITY_MASK & getGravity()) == Gravity.RIGHT && getCompoundDrawablePadding() == 0) {
            // The 0.5 rounds the dp-to-pixel result. For example, at density 1.5 this gives 15 +
            // 0.5 = 15.5, which becomes 15 px.
            setCompoundDrawablePadding((int) (10 * getContext().getResources().getDisplayMetrics().density + 0.5f));
        }
    }

    // clear的图标显示
    private void setDrawable() {
        // Hiding puts null in slot 2 and keeps the left, top and bottom drawables.
        if (length() < 1 || !isFocused() || !isEnabled()) {
            Drawable[] drawes = getCompoundDrawables();
            setCompoundDrawablesWithIntrinsicBounds(drawes[0], drawes[1], null, drawes[3]);
        } else {
            // 让图标高度不超过输入框
            int hiddenH = getHeight() - getPaddingTop() - getPaddingBottom();
            // The icon is capped to the content height (view height minus vertical padding) while
            // keeping its aspect ratio. For example, a 48x48 icon in 32 px of content gives scale
            // 0.667 and bounds of 32x32.
            if (imgAble.getIntrinsicHeight() <= hiddenH) {
                imgAble.setBounds(0, 0, imgAble.getIntrinsicWidth(), imgAble.getIntrinsicHeight());
            } else {
                float scale = (float) hiddenH / imgAble.getIntrinsicHeight();
                imgAble.setBounds(0, 0, (int) (imgAble.getIntrinsicWidth() * scale), hiddenH);
            }

            Drawable[] drawes = getCompoundDrawables();
            // setCompoundDrawables keeps the bounds set just above, whereas the intrinsic-bounds
            // variant would reset them.
            setCompoundDrawables(drawes[0], drawes[1], imgAble, drawes[3]);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The test uses raw screen coordinates against getLocationOnScreen. For example, a view at
        // x=100, width 300, paddingRight 20, icon width 32 gives right=400-20=380, then left=348,
        // then right=400 again, so the tap zone spans 348..400 horizontally, inset by the top and
        // bottom padding.
        if (imgAble != null && event.getAction() == MotionEvent.ACTION_UP) {
            Drawable leftDrawable = getCompoundDrawables()[2];
            // An empty right slot means the icon is hidden, so the touch is handled normally.
            if (leftDrawable == null) {
                return super.onTouchEvent(event);
            }

            int eventX = (int) event.getRawX();
            int eventY = (int) event.getRawY();

            // 得到右边clear的图片位置
            int[] location = new int[2];
            this.getLocationOnScreen(location);
            Rect rect = new Rect(location[0], location[1], location[0] + this.getWidth(), location[1] + this.getHeight());
            rect.right = rect.right - getPaddingRight();
            rect.left = rect.right - imgAble.getBounds().width();
            rect.right += getPaddingRight();
            rect.top += this.getPaddingTop();
            rect.bottom -= this.getPaddingBottom();
            if (rect.contains(eventX, eventY)) {
                this.setText("");
                // The base handler receives a cancel instead of a release, so this tap is not
                // processed as an ordinary click on the field.
                event.setAction(MotionEvent.ACTION_CANCEL);
            }
        }

        return super.onTouchEvent(event);
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener listener) {
        // The listener is only stored. The internal focus listener calls it after the icon update.
        this.mFocusListener = listener;
    }
}
