package com.valvirex.android.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.jalrovik.base.uikit.view.FastSideBar;

/**
 * The letter index bar the contact group layouts name (fragment_contact_group, fragment_contact_group_item,
 * activity_enterprise_contact). It is the uikit FastSideBar under the name those layouts inflate.
 */
public class SideBar extends FastSideBar {

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
