/*
 * Holds one bottom tab's icon resources and label, all fixed by the constructor. Its view fields
 * are package-private and never set here, so code in the same package attaches the inflated views
 * later.
 */
package com.zenvomex.classtable.content.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 底部按钮：图标、点亮图标、名称和它的视图
 */
public class TabItem {
    View itemView;
    ImageView iv_icon;
    ImageView iv_icon_light;
    TextView tv_text;

    private final int iconResource;
    private final int iconLightResource;
    private final String text;

    public TabItem(int iconResource, int iconLightResource, String text) {
        this.iconResource = iconResource;
        this.iconLightResource = iconLightResource;
        this.text = text;
    }

    public int getIconResource() {
        return iconResource;
    }

    public int getIconLightResource() {
        return iconLightResource;
    }

    public String getText() {
        return text;
    }
}
