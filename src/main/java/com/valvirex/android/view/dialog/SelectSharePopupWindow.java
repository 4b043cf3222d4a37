/*
 * Shows a small popup with two share buttons; each click is forwarded to the caller's listener and
 * then closes the popup. The popup wraps its content size, takes focus and has a transparent
 * background, and touches that land above the menu box close it. When the stored meeting
 * preference for the current uid forbids screenshot recording, PopNoRecordUtils is applied to the
 * popup before its content is set up.
 */
package com.valvirex.android.view.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.valvirex.android.R;
import com.valvirex.android.utils.PopNoRecordUtils;
import com.jalrovik.meetingkit.session.MeetingPreferences;
import com.jalrovik.net.manager.UrlManager;

public class SelectSharePopupWindow extends PopupWindow {
    private View mMenuView;

    /**
     * Leaves the popup without a content view; only the two-argument constructor builds the menu.
     */
    public SelectSharePopupWindow(Context context) {
        super(context);
    }

    public SelectSharePopupWindow(Context context, View.OnClickListener itemsOnClick) {
        super(context);
        // The preference is read once here, so later changes to it do not affect a popup that is
        // already built.
        MeetingPreferences meetingPreferences = new MeetingPreferences(context, String.valueOf(UrlManager.getUid()));
        if (meetingPreferences.isForbidScreenshotRecording()) {
            PopNoRecordUtils.getInstance().noScreenRecord(this, true);
        }
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.popup_select_share, null);

        mMenuView.findViewById(R.id.button_select_friend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss and receives the clicked button, so it can tell
                // the two items apart by view id; a null itemsOnClick fails on the first click.
                itemsOnClick.onClick(v);
                dismiss();
            }
        });
        mMenuView.findViewById(R.id.button_select_circle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemsOnClick.onClick(v);
                dismiss();
            }
        });

        // 设置SelectSharePopupWindow的View
        this.setContentView(mMenuView);
        // 设置SelectSharePopupWindow弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置SelectSharePopupWindow弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置SelectSharePopupWindow弹出窗体可点击
        this.setFocusable(true);
        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // 设置SelectSharePopupWindow弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // On release, a y coordinate smaller than container_layout's top means the touch
                // fell in the area above the menu box, and the popup closes. Every touch is
                // consumed by returning true.
                int height = mMenuView.findViewById(R.id.container_layout)
                        .getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });

    }
}
