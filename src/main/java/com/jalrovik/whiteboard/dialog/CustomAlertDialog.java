/*
 * Builds and shows a styled alert dialog with an optional title, message and up to two buttons,
 * one chained call at a time. builder() must run first: it inflates the layout, hides every text
 * view and button, and creates the Dialog that the setters write into. Each setter fills a view
 * and raises a flag. show() then reads those flags in setLayout() to decide which views become
 * visible, so every setter must be called before show().
 */
package com.jalrovik.whiteboard.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrovik.whiteboard.R;

public class CustomAlertDialog {

    private Context context;
    private Dialog dialog;
    private LinearLayout layout;
    private TextView txt_title;
    private TextView txt_msg;
    private Button btn_neg;
    private Button btn_pos;
    private Display display;

    /**
     * 标题是否可见
     */
    private boolean hasTitle = false;
    /**
     * 消息文字是否可见
     */
    private boolean hasMsg = false;
    /**
     * 确定按钮是否可见
     */
    private boolean hasPosBtn = false;
    /**
     * 取消按钮是否可见
     */
    private boolean hasNegBtn = false;

    /**
     * Keeps the display only so builder() can size the dialog box.
     */
    public CustomAlertDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Turns the flags into visibility just before showing. With neither title nor message, a fixed
     * default title is shown so the box is never empty. With no button set, the positive button is
     * shown with default text and a listener that only dismisses. Otherwise just the buttons whose
     * setters were called become visible.
     */
    private void setLayout() {

        if (!hasTitle && !hasMsg) {
            txt_title.setText("提示");
            txt_title.setVisibility(View.VISIBLE);
        }

        if (hasTitle) {
            txt_title.setVisibility(View.VISIBLE);
        }

        if (hasMsg) {
            txt_msg.setVisibility(View.VISIBLE);
        }

        if (!hasPosBtn && !hasNegBtn) {
            btn_pos.setText("确定");
            btn_pos.setVisibility(View.VISIBLE);
            btn_pos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
        }

        if (hasPosBtn && hasNegBtn) {
            btn_pos.setVisibility(View.VISIBLE);
            btn_neg.setVisibility(View.VISIBLE);
        }

        if (hasPosBtn && !hasNegBtn) {
            btn_pos.setVisibility(View.VISIBLE);
        }

        if (!hasPosBtn && hasNegBtn) {
            btn_neg.setVisibility(View.VISIBLE);
        }
    }

    public CustomAlertDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.whiteboard_view_alertdialog, null);

        // 获取自定义Dialog布局中的控件
        layout = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        txt_title = (TextView) view.findViewById(R.id.txt_title);
        // Every element starts hidden; setLayout() shows only the ones that were set.
        txt_title.setVisibility(View.GONE);
        txt_msg = (TextView) view.findViewById(R.id.txt_msg);
        txt_msg.setVisibility(View.GONE);
        btn_neg = (Button) view.findViewById(R.id.btn_neg);
        btn_neg.setVisibility(View.GONE);
        btn_pos = (Button) view.findViewById(R.id.btn_pos);
        btn_pos.setVisibility(View.GONE);

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.whiteboardAlertDialogStyle);
        dialog.setContentView(view);

        // 调整dialog背景大小
        layout.setLayoutParams(new FrameLayout.LayoutParams((int) (Math.max(display.getWidth(), display.getHeight()) * 0.45), ViewGroup.LayoutParams.WRAP_CONTENT));

        return this;
    }

    /**
     * An empty title is replaced by placeholder text. The views exist only after builder(), so
     * call this after it.
     */
    public CustomAlertDialog setTitle(String title) {
        hasTitle = true;
        if ("".equals(title)) {
            txt_title.setText("标题");
        } else {
            txt_title.setText(title);
        }
        return this;
    }

    public CustomAlertDialog setMessage(String msg) {
        hasMsg = true;
        if ("".equals(msg)) {
            txt_msg.setText("内容");
        } else {
            txt_msg.setText(msg);
        }

        return this;
    }

    public CustomAlertDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    /**
     * The wrapper calls the given listener, which may be null, and then always dismisses the
     * dialog, so the listener runs while the dialog is still showing. Empty text falls back to a
     * default label.
     */
    public CustomAlertDialog setPositiveButton(String text, final View.OnClickListener listener) {
        hasPosBtn = true;
        if ("".equals(text)) {
            btn_pos.setText("确定");
        } else {
            btn_pos.setText(text);
        }

        btn_pos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != listener) {
                    listener.onClick(view);
                }

                dialog.dismiss();
            }
        });
        return this;
    }

    /**
     * Works like the positive button: the optional listener runs first, then the dialog is
     * dismissed, and empty text gets a default label.
     */
    public CustomAlertDialog setNegativeButton(String text, final View.OnClickListener listener) {
        hasNegBtn = true;
        if ("".equals(text)) {
            btn_neg.setText("取消");
        } else {
            btn_neg.setText(text);
        }

        btn_neg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != listener) {
                    listener.onClick(view);
                }
                dialog.dismiss();
            }
        });
        return this;
    }

    public void show() {
        // setLayout must come before dialog.show() so visibility reflects every setter called so
        // far.
        setLayout();
        dialog.show();
    }
}
