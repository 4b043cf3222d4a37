/*
 * Shows a one-button alert that cannot be cancelled, with HTML content rendered into a TextView,
 * hosted in a DialogFragment under the tag FLAG. The static factories remove any fragment already
 * under that tag and put content, button text and, for the pop variants, a layout id and title
 * into arguments before committing. setArguments copies those values into fields. onCreateDialog
 * then picks a layout: a caller-supplied rootid layout built with NemoSocketDialogBuilder, or
 * dialog_alert built with NemoDialogBuilder. In this code, only a click on btn_sure dismisses it.
 */
package com.valvirex.android.view.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.valvirex.android.R;

@SuppressLint("ValidFragment")
public class NemoAlertDialog extends DialogFragment {

    /**
     * Tag shared by every factory, so showing a new alert replaces one still held under it.
     */
    public static final String FLAG = "dialog_prompt";
    private String content;

    private int okButtonText;
    private TextView contentText;
    private int rootid;
    private String title;

    /**
     * Removing the old fragment and adding the new one happen in a single transaction; commit
     * throws IllegalStateException if the manager has already saved its state. okButtonText is a
     * string resource id.
     */
    public static DialogFragment newInstance(FragmentManager fragmentManager, String content, int okButtonText) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Fragment prev = fragmentManager.findFragmentByTag(FLAG);
        if (prev != null) {
            ft.remove(prev);
        }
        NemoAlertDialog nameDialog = new NemoAlertDialog();
        Bundle args = new Bundle();
        args.putString("content", content);
        args.putInt("okButtonText", okButtonText);
        nameDialog.setArguments(args);
        ft.add(nameDialog, FLAG);
        ft.commit();
        return nameDialog;
    }

    //带 rootid 的方法为了拓展只带确定的不规则弹窗
    public static DialogFragment showPopDialog(FragmentManager fragmentManager,int rootid, String content, int okButtonText) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Fragment prev = fragmentManager.findFragmentByTag(FLAG);
        if (prev != null) {
            ft.remove(prev);
        }
        NemoAlertDialog nameDialog = new NemoAlertDialog(rootid);
        Bundle args = new Bundle();
        args.putInt("rootid", rootid);
        args.putString("content", content);
        args.putInt("okButtonText", okButtonText);
        nameDialog.setArguments(args);
        ft.add(nameDialog, FLAG);
        ft.commit();
        return nameDialog;
    }
    /**
     * Adds a title, which appears in the layout's R.id.title view when that view exists.
     */
    public static DialogFragment showPopDialog(FragmentManager fragmentManager, int rootid , String title, String content, int okButtonText) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Fragment prev = fragmentManager.findFragmentByTag(FLAG);
        if (prev != null) {
            ft.remove(prev);
        }
        NemoAlertDialog nameDialog = new NemoAlertDialog(rootid);
        Bundle args = new Bundle();
        args.putString("content", content);
        args.putInt("okButtonText", okButtonText);
        args.putString("title",title);
        args.putInt("rootid", rootid);
        nameDialog.setArguments(args);
        ft.add(nameDialog, FLAG);
        ft.commit();
        return nameDialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        View dialogView = null;
        Dialog dialog = null;
        // rootid 0 selects dialog_alert; any other value must name a layout with a btn_sure
        // button, since that lookup is used without a null check.
        if (rootid != 0) {
            dialogView = layoutInflater.inflate(rootid, null);
            TextView t = (TextView) dialogView.findViewById(R.id.title);
            if (t != null) {
                t.setText(title);
            }
            Button sure = (Button) dialogView.findViewById(R.id.btn_sure);
            sure.setText(okButtonText);
            sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getDialog().dismiss();
                }
            });
            dialog = new NemoSocketDialogBuilder(getActivity(), AlertDialog.THEME_HOLO_LIGHT).setView(dialogView)
                    .create();
            // These run after create, so they replace the cancelable and touch-outside settings
            // that the builder's create turns on.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Returning true consumes the back key, so back never closes the dialog; other
                    // keys fall through to the default handling.
                    return keyCode == KeyEvent.KEYCODE_BACK;
                }
            }); // 点击返回键不取消

        } else {
            dialogView = layoutInflater.inflate(R.layout.dialog_alert, null);
            ((Button) dialogView.findViewById(R.id.btn_sure)).setText(okButtonText);
            dialogView.findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getDialog().dismiss();
                }
            });
            dialog = new NemoDialogBuilder(getActivity(), AlertDialog.THEME_HOLO_LIGHT).setView(dialogView)
                    .create();
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return keyCode == KeyEvent.KEYCODE_BACK;
                }
            }); // 点击返回键不取消

        }
        // Both layouts must contain input_dialog_prompt_content, because the lookup is used
        // without a check.
        contentText = (TextView) dialogView.findViewById(R.id.input_dialog_prompt_content);
        contentText.setText(Html.fromHtml(content));
        // On API 24 and later, these flags end each div, heading, list, list item, paragraph and
        // blockquote with a single newline instead of the default blank line; earlier versions use
        // the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            contentText.setText(Html.fromHtml(content,Html.FROM_HTML_SEPARATOR_LINE_BREAK_DIV | Html.FROM_HTML_SEPARATOR_LINE_BREAK_HEADING | Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST | Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST_ITEM
                    | Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH | Html.FROM_HTML_SEPARATOR_LINE_BREAK_BLOCKQUOTE));
        } else {
            contentText.setText(Html.fromHtml(content));
        }
        // Removes the window title bar while the dialog is still unshown, before DialogFragment
        // displays it.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    /**
     * Caches the arguments as fields. A missing "title" gives null and a missing int gives 0,
     * except "rootid", which keeps its current value.
     */
    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        this.content = args.getString("content");
        this.okButtonText = args.getInt("okButtonText");
        this.title = args.getString("title");
        // For example, newInstance never stores rootid, so its dialog keeps 0 from the no-argument
        // constructor and uses dialog_alert.
        this.rootid = args.getInt("rootid", rootid);
    }

    public NemoAlertDialog() {
    }

    public NemoAlertDialog(int rootid) {
        this.rootid = rootid;
    }

    public interface DialogCallback {
        public void onButtonClicked();
    }
}
