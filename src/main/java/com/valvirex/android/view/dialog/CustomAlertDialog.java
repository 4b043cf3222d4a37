package com.valvirex.android.view.dialog;

import android.content.Context;
import android.view.View;

/**
 * The chained alert of com.jalrovik.base.uikit.dialog.CustomAlertDialog under the name the call
 * screens and prompts use, where the message setter is called setMsg. Call builder() first, then
 * the setters, then show().
 */
public class CustomAlertDialog extends com.jalrovik.base.uikit.dialog.CustomAlertDialog {

    public CustomAlertDialog(Context context) {
        super(context);
    }

    @Override
    public CustomAlertDialog builder() {
        super.builder();
        return this;
    }

    @Override
    public CustomAlertDialog setTitle(String title) {
        super.setTitle(title);
        return this;
    }

    public CustomAlertDialog setMsg(String msg) {
        super.setMessage(msg);
        return this;
    }

    @Override
    public CustomAlertDialog setCancelable(boolean cancel) {
        super.setCancelable(cancel);
        return this;
    }

    @Override
    public CustomAlertDialog setPositiveButton(String text, View.OnClickListener listener) {
        super.setPositiveButton(text, listener);
        return this;
    }

    @Override
    public CustomAlertDialog setNegativeButton(String text, View.OnClickListener listener) {
        super.setNegativeButton(text, listener);
        return this;
    }
}
