/*
 * Builds a dialog from an inflated layout through a chain of calls. The constructor only reads the
 * default display. builder() must run before any setter, because it creates the views and the
 * Dialog that every setter uses. Each setter sets a has-flag and a text. show() then calls
 * setLayout, which reveals only the parts that were set and fills fallbacks: a default title when
 * neither title nor message was given, and a dismiss-only positive button when no button was
 * given.
 */
package com.jalrovik.base.uikit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrovik.base.uikit.R;

public class CustomAlertDialog {
    private Context context;
    private Dialog dialog;
    private LinearLayout lLayout_bg;
    private TextView txt_title;
    private TextView txt_msg;
    private Button btn_neg;
    private Button btn_pos;
    private Display display;
    private boolean hasTitle = false;
    private boolean hasMsg = false;
    private boolean hasPositive = false;
    private boolean hasNegative = false;

    public CustomAlertDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        // The display is used only in builder(), to size the dialog background.
        display = windowManager.getDefaultDisplay();
    }

    public CustomAlertDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(
                R.layout.uikit_view_alertdialog, null);

        // 获取自定义Dialog布局中的控件
        lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        txt_title = (TextView) view.findViewById(R.id.txt_title);
        // All four parts start hidden; setLayout shows only the parts whose setter ran.
        txt_title.setVisibility(View.GONE);
        txt_msg = (TextView) view.findViewById(R.id.txt_msg);
        txt_msg.setVisibility(View.GONE);
        btn_neg = (Button) view.findViewById(R.id.btn_neg);
        btn_neg.setVisibility(View.GONE);
        btn_pos = (Button) view.findViewById(R.id.btn_pos);
        btn_pos.setVisibility(View.GONE);

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        // The background width set below is 45% of the longer screen side, so the width does not
        // change with orientation. For example, on a 1080x2340 display the width is
        // (int)(2340*0.45) = 1053 px, and the height wraps its content.
        dialog.setContentView(view);

        // 调整dialog背景大小（根据屏幕区域大小）
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams((int) (Math
                .max(display.getWidth(), display.getHeight()) * 0.45), ViewGroup.LayoutParams.WRAP_CONTENT));

        return this;
    }

    /**
     * 弹窗标题
     */
    public CustomAlertDialog setTitle(String title) {
        this.hasTitle = true;
        // A null or empty title gets placeholder text, and hasTitle is set either way, so the
        // title row is still shown.
        if (TextUtils.isEmpty(title)) {
            txt_title.setText("标题");
        } else {
            txt_title.setText(title);
        }
        return this;
    }

    /**
     * 弹窗内容
     */
    public CustomAlertDialog setMessage(String msg) {
        this.hasMsg = true;

        if (TextUtils.isEmpty(msg)) {
            txt_msg.setText("内容");
        } else {
            txt_msg.setText(msg);
        }
        return this;
    }

    /**
     * 弹窗是否可以取消
     *
     * @param cancel true or false
     */
    public CustomAlertDialog setCancelable(boolean cancel) {
        // Needs builder() to have run first, because that call creates the dialog.
        dialog.setCancelable(cancel);
        return this;
    }

    /**
     * 弹窗积极按钮
     *
     * @param listener 按钮监听事件
     */
    public CustomAlertDialog setPositiveButton(String text,
                                               final View.OnClickListener listener) {
        this.hasPositive = true;

        if (TextUtils.isEmpty(text)) {
            btn_pos.setText("确定");
        } else {
            btn_pos.setText(text);
        }

        // The wrapper calls the caller's listener first and then always dismisses, so a null
        // listener gives a button that only closes the dialog.
        btn_pos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dialog.dismiss();
            }
        });
        return this;
    }

    /**
     * 弹窗消极按钮
     *
     * @param listener 按钮监听事件
     */
    public CustomAlertDialog setNegativeButton(String text,
                                               final View.OnClickListener listener) {
        this.hasNegative = true;
        // Only an exact empty string gets the default label; a null text is passed to setText as
        // it is.
        if ("".equals(text)) {
            btn_neg.setText("取消");
        } else {
            btn_neg.setText(text);
        }
        btn_neg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dialog.dismiss();
            }
        });
        return this;
    }

    /**
     * 输出弹窗
     *
     */
    public void show() {
        // setLayout must run before showing so that visibility matches the setters that were
        // called.
        setLayout();
        dialog.show();
    }

    /**
     * 根据控件是否可见，设置弹窗布局
     */
    private void setLayout() {
        // With neither title nor message set, the title row shows a fallback text so the dialog is
        // not blank.
        if ((!hasTitle) && (!hasMsg)) {
            txt_title.setText("提示");
            txt_title.setVisibility(View.VISIBLE);
        }
        if (hasTitle) {
            txt_title.setVisibility(View.VISIBLE);
        }

        if (hasMsg) {
            txt_msg.setVisibility(View.VISIBLE);
        }

        // With no buttons set, the positive button gets a default label and a listener that only
        // dismisses, so the user can always close the dialog.
        if ((!hasPositive) && (!hasNegative)) {
            btn_pos.setText("确定");
            btn_pos.setVisibility(View.VISIBLE);
            btn_pos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }

        // The three cases below show exactly the buttons whose setters were called.
        if (hasPositive && hasNegative) {
            btn_pos.setVisibility(View.VISIBLE);
            btn_neg.setVisibility(View.VISIBLE);
        }

        if (hasPositive && (!hasNegative)) {
            btn_pos.setVisibility(View.VISIBLE);
        }

        if ((!hasPositive) && hasNegative) {
            btn_neg.setVisibility(View.VISIBLE);
        }

    }
}
