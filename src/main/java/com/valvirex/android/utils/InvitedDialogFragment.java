/*
 * Bottom-anchored dialog offering an invitation by Weixin or cancel. onCreateDialog builds a
 * full-width, dimmed dialog at the bottom of the screen, and onCreateView inflates the two buttons
 * and binds their clicks. Each click logs an analytics event, and the invite click also calls the
 * registered listener.
 */
package com.valvirex.android.utils;

import android.app.Dialog;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvirex.android.R;
import com.jalrovik.analytics.AnalyticsHelper;

public class InvitedDialogFragment extends DialogFragment {
    private LinearLayout invitationByWeixin;
    private TextView tvCancel;
    /**
     * Read only in onCreateDialog, so showAnimation must be called before the dialog is shown.
     */
    private boolean mIsShowAnimation = true;

    public void showAnimation(boolean isShow){
        this.mIsShowAnimation = isShow;
    }

    public interface OnInviteJoinEnterpriseListener{
        void onInvaJoinEnterprise();
    }

    private OnInviteJoinEnterpriseListener mInviteJoinEnterpriseListener;

    public void setOnInviteJoinEnterpriseListener(OnInviteJoinEnterpriseListener listener){
        mInviteJoinEnterpriseListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_invited_weixin,container);
        invitationByWeixin = (LinearLayout) view.findViewById(R.id.invitation_by_weixin);
        tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        invitationByWeixin.setOnClickListener((view1)->{
            AnalyticsHelper.onEvent(getContext(),"contact_page_invitate_by_wx");
            // Without a listener the invite click only logs the event, and the dialog stays open.
            if (mInviteJoinEnterpriseListener != null) {
                mInviteJoinEnterpriseListener.onInvaJoinEnterprise();
                dismiss();
            }
        });

        tvCancel.setOnClickListener((view1)->{
            AnalyticsHelper.onEvent(getContext(),"contact_page_invitate_share_cancel");
            dismiss();
        });
        return view;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        final Dialog dlg = new Dialog(getActivity(),
                R.style.DatePickerBottomDialog);
        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The view returned by onCreateView is set as the content by DialogFragment later and
        // replaces this layout.
        dlg.setContentView(R.layout.dialog_date_time);

        // Outside touches do nothing, so the dialog closes only through its buttons or dismiss.
        dlg.setCanceledOnTouchOutside(false);
        Window window = dlg.getWindow();
        if (window != null) {
            if (mIsShowAnimation) {
                // Set on the same attributes object fetched next, so setAttributes applies the
                // animation as well.
                window.getAttributes().windowAnimations = R.style.DatePickerDialogAnim;
            }
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            // 0.35 dims the screen behind the dialog lightly, and takes effect with
            // FLAG_DIM_BEHIND.
            lp.dimAmount = 0.35f;
            window.setAttributes(lp);
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        return dlg;
    }
}
