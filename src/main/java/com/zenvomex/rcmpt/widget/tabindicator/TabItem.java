/*
 * Holds a tab's title and weight for TabIndicator, which stores TabItem children in its list
 * instead of adding them as views. The fields are package-private and read directly there.
 */
package com.zenvomex.rcmpt.widget.tabindicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.zenvomex.rcmpt.R;

public final class TabItem extends View {

    CharSequence mText;
    float mWeight;

    public TabItem(Context context) {
        this(context, null);
    }

    public TabItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TabItem);
        mText = a.getText(R.styleable.TabItem_android_text);
        // This reads android:layout_weight and defaults to 1.0, so tabs built in code get equal
        // weight.
        mWeight = a.getFloat(R.styleable.TabItem_android_layout_weight, 1.0f);
        a.recycle();
    }

    public void setText(CharSequence text) {
        this.mText = text;
    }

    public void setWeight(float weight) {
        this.mWeight = weight;
    }
}
