/*
 * Shows a one-button message dialog as a DialogFragment that only its sure button can close. The
 * static factories remove any fragment tagged FLAG and pack the content, the button text and an
 * optional title into the arguments bundle. They then add the new fragment under that tag.
 * setArguments copies those values into fields, and onCreateDialog reads them to inflate either
 * the caller's layout (rootid non-zero) or the default dialog_alert layout. Content is rendered as
 * HTML in the view with id input_dialog_prompt_content, which both layouts must provide.
 */
package com.valvirex.android.utils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.valvirex.android.R;
import com.valvirex.android.view.dialog.NemoDialogBuilder;
import com.valvirex.android.view.dialog.NemoSocketDialogBuilder;

/**
 * 有提示的Dialog
 */

public class NemoAlertDialog extends DialogFragment{

    /**
     * SignAlertDialog uses the same tag value, so showing either dialog through one
     * FragmentManager removes whichever one currently holds the tag.
     */
    public static final String FLAG = "dialog_prompt";

    private String content;
    private TextView contentText;
    /**
     * A string resource id passed to Button.setText(int), so it must name a real string; 0 or an
     * unknown id makes setText throw Resources.NotFoundException.
     */
    private int okButtonText;
    /**
     * Layout resource used by onCreateDialog; 0 selects the built-in dialog_alert layout.
     */
    private int rootid;
    private String title;


    /**
     * Leaves rootid at 0, so onCreateDialog uses the default dialog_alert layout.
     */
    public static DialogFragment newInstance(FragmentManager fragmentManager,
            String content,
            int okButtonText) {
        // Removing the old fragment and adding the new one in a single transaction keeps these
        // factories from stacking dialogs under FLAG.
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Fragment prev = fragmentManager.findFragmentByTag(
                FLAG);
        if (prev != null) {
            ft.remove(prev);
        }
        NemoAlertDialog newFragment = new NemoAlertDialog();
        Bundle bundle = new Bundle();
        bundle.putString(
                "content",
                content);
        bundle.putInt("okButtonText", okButtonText);

        newFragment.setArguments(bundle);
        ft.add(newFragment, FLAG);
        // commitAllowingStateLoss does not throw when the activity has already saved its state,
        // but the change can then be lost if the activity is restored.
        ft.commitAllowingStateLoss();
        return newFragment;
    }

    public NemoAlertDialog() {
    }

    @SuppressLint("ValidFragment")
    public NemoAlertDialog(int rootid) {
        this.rootid = rootid;
    }

    /**
     * Like newInstance but with a custom layout; no title is stored, so a title view in that
     * layout gets empty text.
     */
    public static DialogFragment showPopDialog(FragmentManager fragmentManager,
            int rootid,String content,int okButtonText){
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Fragment prev = fragmentManager.findFragmentByTag(
                FLAG);
        if (prev != null) {
            ft.remove(prev);
        }
        NemoAlertDialog newFragment = new NemoAlertDialog(rootid);
        Bundle bundle = new Bundle();
        bundle.putString(
                "content",
                content);
        bundle.putInt("okButtonText", okButtonText);

        newFragment.setArguments(bundle);
        ft.add(newFragment, FLAG);
        ft.commitAllowingStateLoss();
        return newFragment;
    }


    /**
     * Adds a title, which is shown only when the custom layout has a view with id title.
     */
    public static DialogFragment showPopDialog(FragmentManager fragmentManager,
            int rootid,String title,String content,int okButtonText){
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Fragment prev = fragmentManager.findFragmentByTag(
                FLAG);
        if (prev != null) {
            ft.remove(prev);
        }
        NemoAlertDialog newFragment = new NemoAlertDialog(rootid);
        Bundle bundle = new Bundle();
        bundle.putString(
                "content",
                content);
        bundle.putInt("okButtonText", okButtonText);
        bundle.putString("title", title);

        newFragment.setArguments(bundle);
        ft.add(newFragment, FLAG);
        ft.commitAllowingStateLoss();
        return newFragment;
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // Every factory calls this before adding the fragment, so these fields are filled by the
        // time onCreateDialog runs; title reads as null when the bundle has none.
        content = args.getString(
                "content");
        okButtonText = args.getInt("okButtonText");
        title = args.getString("title");
    }

    public interface DialogCallback {
        public void onButtonClicked();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View layout;
        Dialog dialog;

        // In both branches the dialog is non-cancelable, ignores outside touches and consumes the
        // Back key, so only btn_sure dismisses it.
        if(rootid!=0){
            layout = inflater.inflate(rootid, null);
            TextView titleText = (TextView) layout.findViewById(R.id.title);
            if(titleText != null) {
                titleText.setText(title);
            }
            Button button = (Button) layout.findViewById(R.id.btn_sure);
            button.setText(okButtonText);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getDialog().dismiss();

                }
            });
            dialog = new NemoSocketDialogBuilder(getActivity(),3).setView(layout).create();
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Returning true marks Back as handled, so it never reaches the dialog's
                    // default cancel handling; other keys pass through.
                    if(keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    } else {
                        return false;
                    }
                }
            });
        }else{
            // This layout's title view is never looked up, so a title in the arguments is not
            // shown on this path.
            layout = inflater.inflate(R.layout.dialog_alert, null);

            ((Button) layout.findViewById(R.id.btn_sure)).setText(okButtonText);
            layout.findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    getDialog().dismiss();
                }
            });
            dialog = new NemoDialogBuilder(getActivity(),3).setView(layout).create();
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if(keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    } else {
                        return false;
                    }
                }
            });
        }
        contentText = (TextView) layout.findViewById(R.id.input_dialog_prompt_content);
        contentText.setText(Html.fromHtml(content));
        // The two-argument Html.fromHtml exists from API 24 (N); older versions fall back to the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            contentText.setText(Html.fromHtml(content, Html.FROM_HTML_MODE_COMPACT));
        } else {
            contentText.setText(Html.fromHtml(content));
        }

        // Removes the window title bar so that only the inflated layout is shown.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        return dialog;

    }

}
